package com.melrovel.robotvacuum;

import cn.dlc.commonlibrary.utils.PrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

import standin.ApiServer;
import standin.AwsIot;

/**
 * Test rule: fresh AWS IoT state, a running HTTP API stand-in that the app points at, and a new
 * default EventBus, so the screens of earlier tests (never destroyed) hear no events of this one.
 */
public class StandIns extends ExternalResource {
  @Override
  protected void before() throws Exception {
    java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
    bus.setAccessible(true);
    bus.set(null, null);
    AwsIot.reset();
    PrefUtil.getDefault().saveString("apiBaseUrl", ApiServer.start());
  }

  @Override
  protected void after() {
    ApiServer.stop();
  }
}
