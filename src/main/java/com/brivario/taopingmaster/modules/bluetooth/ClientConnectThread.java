/*
 * Opens an RFCOMM connection to a device on BluetoothConstants.SERVICE_UUID in the background and
 * reports to the given handler: message 3 with no object on failure, or message 2 carrying the
 * connected socket on success.
 */
package com.brivario.taopingmaster.modules.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

/**
 * 蓝牙连接线程
 */
public class ClientConnectThread extends Thread {

    private BluetoothDevice device;
    private BluetoothSocket socket;
    private Handler handler;

    public ClientConnectThread(Handler handler, BluetoothDevice device) {
        this.handler = handler;
        this.device = device;

    }

    public void run() {
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        try {

            socket = device.createRfcommSocketToServiceRecord(BluetoothConstants.SERVICE_UUID);

            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();

            // 连接
            socket.connect();

        } catch (Exception e) {

            // socket 创建失败时为 null
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            System.out.println("BluetoothClientConnThread，e=" + e.getMessage());

            handler.obtainMessage(3).sendToTarget();
            return;

        }

        // The connected socket leaves in msg.obj and this class never closes it afterwards, so the
        // handler side is responsible for it.
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = socket;
        msg.sendToTarget();
    }

}
