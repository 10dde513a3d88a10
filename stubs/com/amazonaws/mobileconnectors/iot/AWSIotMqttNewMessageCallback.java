package com.amazonaws.mobileconnectors.iot;

/** Stand-in for the AWS IoT SDK's message callback: called on the main thread by standin.AwsIot. */
public interface AWSIotMqttNewMessageCallback {
  void onMessageArrived(String topic, byte[] data);
}
