package com.calverex.smart.sweepe.p2p.bean;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): one piece of P2P stream data (type 0 map, 1 path). */
public class SweeperP2PBean {
    private final int type;
    private final byte[] data;

    public SweeperP2PBean(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
