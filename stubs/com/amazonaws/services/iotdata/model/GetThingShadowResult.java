package com.amazonaws.services.iotdata.model;

import java.nio.ByteBuffer;

/** Stand-in for the AWS IoT data-plane GetThingShadow result: the shadow document's bytes. */
public class GetThingShadowResult {
  private ByteBuffer payload;

  public ByteBuffer getPayload() {
    return payload;
  }

  public void setPayload(ByteBuffer payload) {
    this.payload = payload;
  }
}
