/*
 * Wraps a connected Bluetooth socket in data streams. sendData writes one string with writeUTF,
 * while run blocks for a single readUTF reply, posts it as message 4 and then ends. Stream setup
 * and read errors are posted as message 5, and closeStreams releases the streams and socket.
 */
package com.brivario.taopingmaster.modules.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 通过已连接的蓝牙socket收发数据
 */
public class ConnectedThread extends Thread {

    public boolean running = true;
    private BluetoothSocket socket;
    private DataOutputStream outputStream;
    private DataInputStream inputStream;
    private Handler handler;


    public ConnectedThread(Handler handler, BluetoothSocket socket) {
        this.handler = handler;
        this.socket = socket;

        try {
            this.outputStream = new DataOutputStream(socket.getOutputStream());
            inputStream = new DataInputStream(socket.getInputStream());
        } catch (Exception e) {
            try {
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // When the streams cannot be opened, the socket is closed and code 5 posted, and both
            // stream fields stay null.
            handler.obtainMessage(5).sendToTarget();
            e.printStackTrace();
        }
    }

    public void run() {

        try {

            // readUTF expects a two-byte length followed by modified UTF-8 bytes, so the device
            // must frame its reply the same way. Only one reply is read per thread.
            String revMsg = inputStream.readUTF();//一旦无数据来则阻塞
            Message msg = handler.obtainMessage();
            msg.what = 4;
            msg.obj = revMsg;
            msg.sendToTarget();

        } catch (Exception e) {

            handler.obtainMessage(5).sendToTarget();

            e.printStackTrace();
        }
    }


    public void sendData(String msg) {
        Log.d("lwl", "BlueService, data = " + msg);
        try {
            outputStream.flush();
            // writeUTF sends a two-byte length first, so a string whose encoding exceeds 65535
            // bytes fails with an IOException, which is only printed here.
            outputStream.writeUTF(msg);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 资源回收：关闭输入输出流和socket
     */
    public void closeStreams() {
        System.out.println("........close......");

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (socket != null && socket.isConnected()) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
