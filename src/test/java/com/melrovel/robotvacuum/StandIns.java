package com.melrovel.robotvacuum;

import cn.dlc.commonlibrary.utils.PrefUtil;

import org.junit.rules.ExternalResource;

import standin.ApiServer;
import standin.AwsIot;

/** Test rule: fresh AWS IoT state and a running HTTP API stand-in that the app points at. */
public class StandIns extends ExternalResource {
  @Override
  protected void before() throws Exception {
    AwsIot.reset();
    PrefUtil.getDefault().saveString("apiBaseUrl", ApiServer.start());
  }

  @Override
  protected void after() {
    ApiServer.stop();
  }
}
