/*
 * Holds one registered PC's name, MAC and creation time, each set once by the constructor as
 * given, without checks, and only read back through the getters.
 */
package com.dalvotia.bppt;

/**
 * A registered PC as stored in the preferences file "bppt": its name, Bluetooth MAC address and
 * the time it was registered.
 */
public class Device {

    private final String name;
    private final String mac;
    private final String createTime;

    public Device(String name, String mac, String createTime) {
        this.name = name;
        this.mac = mac;
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public String getCreateTime() {
        return createTime;
    }
}
