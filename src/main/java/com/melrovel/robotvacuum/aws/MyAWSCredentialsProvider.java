package com.melrovel.robotvacuum.aws;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;

import cn.dlc.commonlibrary.utils.PrefUtil;

/**
 * Hands out the credentials of the settings "awsAccessKey" and "awsSecretKey" (none are built
 * into the app), building a new object on each call.
 */
public class MyAWSCredentialsProvider implements AWSCredentialsProvider {
  @Override
  public AWSCredentials getCredentials() {
    return new BasicAWSCredentials(PrefUtil.getDefault().getString("awsAccessKey", ""), PrefUtil.getDefault().getString("awsSecretKey", ""));
  }
  
  /**
   * Nothing to reload, since each call reads the settings.
   */
  @Override
  public void refresh() {}
}
