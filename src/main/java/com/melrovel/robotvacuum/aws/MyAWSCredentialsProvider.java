package com.melrovel.robotvacuum.aws;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;

/**
 * Hands out fixed credentials from AWSConstant, building a new object on each call.
 */
public class MyAWSCredentialsProvider implements AWSCredentialsProvider {
  @Override
  public AWSCredentials getCredentials() {
    return new BasicAWSCredentials(AWSConstant.AWS_ACCESS_KEY, AWSConstant.AWS_SECRET_KEY);
  }
  
  /**
   * Nothing to reload, since the values are constants.
   */
  @Override
  public void refresh() {}
}
