package com.amazonaws.mobileconnectors.iot;

import android.os.Handler;
import android.os.Looper;
import com.amazonaws.auth.AWSCredentialsProvider;
import standin.AwsIot;

/**
 * Stand-in for the AWS IoT SDK's MQTT client: no broker can be reached here, so it talks to the
 * in-memory broker standin.AwsIot. A topic subscribed again by the same manager replaces the
 * earlier callback, as the SDK does.
 */
public class AWSIotMqttManager {
  /** clientId and endpoint name the real broker connection; the in-memory broker needs neither. */
  public AWSIotMqttManager(String clientId, String endpoint) {}

  /** Reports Connected on the main thread. */
  public void connect(AWSCredentialsProvider credentialsProvider, final AWSIotMqttClientStatusCallback callback) {
    credentialsProvider.getCredentials();
    new Handler(Looper.getMainLooper()).post(() -> callback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected, null));
  }

  /** Closes the connection: this client's subscriptions receive nothing more. */
  public boolean disconnect() {
    AwsIot.unsubscribeAll(this);
    return true;
  }

  public void subscribeToTopic(String topic, AWSIotMqttQos qos, AWSIotMqttNewMessageCallback callback) {
    AwsIot.subscribe(this, topic, callback);
  }

  public void publishString(String str, String topic, AWSIotMqttQos qos) {
    AwsIot.publish(topic, str);
  }
}
