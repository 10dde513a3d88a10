package com.calverex.sdk.ble.core.bean;

/** The encoded bytes of one data point's value. */
public class RequestPackage {
    private final byte[] data;

    public RequestPackage(int length) {
        this(new byte[length]);
    }

    public RequestPackage(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
