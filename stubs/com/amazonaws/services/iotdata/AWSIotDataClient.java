package com.amazonaws.services.iotdata;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.services.iotdata.model.GetThingShadowRequest;
import com.amazonaws.services.iotdata.model.GetThingShadowResult;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import standin.AwsIot;

/**
 * Stand-in for the AWS IoT data-plane client (the served 2.15.2 SDK has no named shadows): reads
 * shadows from the in-memory shadow store standin.AwsIot.
 */
public class AWSIotDataClient {
  private final AWSCredentialsProvider credentialsProvider;

  public AWSIotDataClient(AWSCredentialsProvider credentialsProvider) {
    this.credentialsProvider = credentialsProvider;
  }

  /** The in-memory store is the only endpoint. */
  public void setEndpoint(String endpoint) {}

  /** The shadow document as stored; a missing shadow fails with 404 as the service does. */
  public GetThingShadowResult getThingShadow(GetThingShadowRequest request) {
    credentialsProvider.getCredentials();
    String document = AwsIot.shadow(request.getThingName(), request.getShadowName());
    if (document == null) {
      AmazonServiceException e = new AmazonServiceException("No shadow exists with name: '" + request.getShadowName() + "'");
      e.setStatusCode(404);
      throw e;
    }
    GetThingShadowResult result = new GetThingShadowResult();
    result.setPayload(ByteBuffer.wrap(document.getBytes(StandardCharsets.UTF_8)));
    return result;
  }
}
