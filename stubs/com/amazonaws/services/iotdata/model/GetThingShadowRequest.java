package com.amazonaws.services.iotdata.model;

/** Stand-in for the AWS IoT data-plane GetThingShadow request: thing name and shadow name. */
public class GetThingShadowRequest {
  private String thingName;
  private String shadowName;

  public String getThingName() {
    return thingName;
  }

  public void setThingName(String thingName) {
    this.thingName = thingName;
  }

  public String getShadowName() {
    return shadowName;
  }

  public void setShadowName(String shadowName) {
    this.shadowName = shadowName;
  }
}
