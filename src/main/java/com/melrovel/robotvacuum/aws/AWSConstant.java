package com.melrovel.robotvacuum.aws;

/**
 * AWS IoT endpoint and the static credentials MyAWSCredentialsProvider hands out. Placeholders:
 * the IoT stand-in needs no real endpoint or keys.
 */
public class AWSConstant {
    public static final String IOT_ENDPOINT = "iot-endpoint.example.com";
    public static final String AWS_ACCESS_KEY = "ACCESS_KEY_PLACEHOLDER";
    public static final String AWS_SECRET_KEY = "SECRET_KEY_PLACEHOLDER";
}
