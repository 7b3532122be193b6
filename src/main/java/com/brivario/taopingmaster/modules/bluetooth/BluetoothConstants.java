/*
 * Holds the standard Bluetooth serial-port service UUID as a shared constant.
 */
package com.brivario.taopingmaster.modules.bluetooth;

import java.util.UUID;

public class BluetoothConstants {

    /**
     * 串口服务 (SPP) UUID
     */
    public static final UUID SERVICE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
