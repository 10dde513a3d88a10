package com.amazonaws.mobileconnectors.iot;

/** Stand-in for the AWS IoT SDK's MQTT quality-of-service levels (the served SDK lacks named shadows; see standin.AwsIot). */
public enum AWSIotMqttQos {
  QOS1
}
