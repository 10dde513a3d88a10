package com.melrovel.robotvacuum.aws;

/**
 * AWS IoT endpoint. A placeholder: the IoT stand-in needs no real endpoint. The credentials are
 * settings (MyAWSCredentialsProvider).
 */
public class AWSConstant {
    public static final String IOT_ENDPOINT = "iot-endpoint.example.com";
}
