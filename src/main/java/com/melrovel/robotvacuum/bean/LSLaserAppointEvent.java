package com.melrovel.robotvacuum.bean;

/**
 * The LS laser robot reported its appointments: data point "32" as a hex frame.
 */
public class LSLaserAppointEvent {
    private final String data;

    public LSLaserAppointEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
