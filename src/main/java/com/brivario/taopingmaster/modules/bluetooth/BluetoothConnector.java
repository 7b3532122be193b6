/*
 * Sends Wi-Fi credentials to a bound device over a Bluetooth RFCOMM socket and shows progress in a
 * dialog. connect stores the network name and password, makes sure the adapter is on, then starts
 * ConnectThread, which opens the socket and posts outcome codes to the handler. On success the
 * handler sends the credentials through a ConnectedThread, whose single reply comes back as code
 * 4. Failed attempts are retried every 5 seconds until the retry count passes 4. The constructor
 * registers a local broadcast receiver, so unregister must be called once the owner is done with
 * this object.
 */
package com.brivario.taopingmaster.modules.bluetooth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.brivario.taopingmaster.activity.ChooseWifiActivity;
import com.brivario.taopingmaster.bean.device.DeviceBind;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothConnector {
    private static final String TAG = "BluetoothConnector";
    private BluetoothAdapter bluetoothAdapter = null;
    private BluetoothDevice device = null;
    private BluetoothSocket socket = null;
    private boolean connected;
    private int retryCount;
    private boolean connecting;
    private DeviceBind deviceBind;
    private String wifiName;
    private String wifiPassword;
    private ConnectedThread connectedThread;
    private Activity activity;

    private ProgressDialog progressDialog;

    /**
     * Bound to the looper of the thread that builds this object, so building it on the main thread
     * lets the cases touch the dialog and toasts. Codes: 1 means a failed connect that will be
     * retried, 2 connected, 3 give up, 4 a reply from the device, 5 a stream failure.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Shows the current count, then drops the pairing and socket so the next
                    // attempt starts fresh, and schedules another try 5 seconds later.
                    progressDialog.setMessage("正在建立蓝牙连接..." + retryCount + "次");
                    removeBond();
                    closeSocket();
                    handler.postDelayed(retryRunnable, 5000);
                    break;
                case 2:
                    progressDialog.setMessage("蓝牙连接成功,正在连接网络...");
                    handler.removeCallbacks(retryRunnable);
                    sendWifiInfo(wifiName, wifiPassword);
                    break;
                case 3:
                    progressDialog.dismiss();
                    handler.removeCallbacks(retryRunnable);

                    Toast.makeText(activity, "蓝牙连接失败", Toast.LENGTH_SHORT).show();
                    retryCount = 1;
                    removeBond();
                    closeSocket();
                    break;
                case 4:
                    closeSocket();
                    Object obj = msg.obj;
                    String rMsg = obj.toString();
                    Log.d("BluetoothService", obj.toString());
                    // The reply is split on ':' and its second field decides the result; for
                    // example "x:1" counts as success and "x:0" as failure.
                    if ("1".equals(rMsg.split(":")[1])) {
                        Log.d("BluetoothService", "联网成功"
                        );
                        progressDialog.dismiss();
                        Toast.makeText(activity, "联网成功", Toast.LENGTH_SHORT).show();

                        //结束本Activity
                        activity.finish();

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(activity, "联网失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5:
                    Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Runs 5 seconds after each failure. retryCount starts at 0 and connectSocket raises it on
     * every failure, so after the fifth failed attempt it is 5 and code 3 ends the attempts
     * instead of starting another ConnectThread.
     */
    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (retryCount > 4) {
                handler.sendEmptyMessage(3);
            } else {
                new ConnectThread().start();
            }
        }
    };

    public BluetoothConnector(Activity activity, DeviceBind deviceBind) {
        this.activity = activity;
        this.deviceBind = deviceBind;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //获取远程设备 (没有蓝牙的手机由startConnecting提示)
        if (bluetoothAdapter != null)
            device = bluetoothAdapter.getRemoteDevice(deviceBind.getBlueAddress());
        //解除配对
        removeBond();
        //注册广播 (只收本应用内的广播)
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ACTION_SEND_MESSAGE);
        mFilter.addAction(ACTION_CLOSE_SOCKET);
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, mFilter);
    }

    /**
     * Background thread for the blocking steps: it creates the socket from the UUID stored in
     * deviceBind, then calls connectSocket. Each retry starts a new instance.
     */
    private class ConnectThread extends Thread {

        @Override
        public void run() {
            connecting = true;
            connected = false;
            // Discovery is cancelled first because an ongoing scan slows down a connection
            // attempt.
            bluetoothAdapter.cancelDiscovery();

            // If the UUID string is malformed or the socket cannot be created, the error text is
            // shown on the UI thread and run returns without a retry, since there is no socket to
            // connect.
            try {
                //创建socket连接
                socket = device.createRfcommSocketToServiceRecord(UUID.fromString(deviceBind.getUuid()));
            } catch (final Exception e) {
                // 提示在主线程显示, 没有socket就不再连接
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            //连接socket
            connectSocket();
        }

        public void closeSocket() {
            try {
                socket.close();
                socket = null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                connecting = false;
            }
        }
    }

    /**
     * 开启连接
     */
    public void connect(String wifiName, String wifiPassword) {
        // Kept in fields so the handler can send them once the socket connects.
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
        startConnecting();
    }

    /**
     * 初始化连接和连接socket流程
     */
    private void startConnecting() {
        if (bluetoothAdapter == null) {
            Toast.makeText(activity, "无法打开手机蓝牙，请确认手机是否有蓝牙功能！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (bluetoothAdapter.isEnabled()) {
            connectSocketThread();
        } else {
            // When Bluetooth is off, the user is asked to turn it on and no connection starts
            // here; the answer comes back to the activity's onActivityResult under
            // ChooseWifiActivity.REQUEST_ENABLE_BLUETOOTH.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            activity.startActivityForResult(enableBtIntent, ChooseWifiActivity.REQUEST_ENABLE_BLUETOOTH);
        }
    }

    /**
     * 连接socket
     */
    private void connectSocketThread() {
        //连接装置socket线程
        new ConnectThread().start();

        // The dialog is created after the thread starts. When this runs on the handler's thread,
        // messages are handled only after it returns, so the dialog exists before any case uses
        // it. Back cancels it; a touch outside does not.
        progressDialog = ProgressDialog.show(activity, null, "正在建立蓝牙连接...", true, true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 发送wifi连接信息
     */
    private void sendWifiInfo(String wifiName, String wifiPassword) {
        // Builds a length-prefixed payload. Name "Home" with an empty password gives
        // "wifi_connect;4;Home;0", and with password "abc123" it gives
        // "wifi_connect;4;Home;1;6;abc123". The lengths count chars.
        StringBuffer msg = new StringBuffer();
        msg.append("wifi_connect");
        msg.append(";");
        msg.append(wifiName.length());
        msg.append(";");
        msg.append(wifiName);

        if (wifiPassword.equals("")) {
            msg.append(";0");
        } else {
            msg.append(";1");
            msg.append(";");
            msg.append(wifiPassword.length());
            msg.append(";");
            msg.append(wifiPassword);
        }

        // A new ConnectedThread wraps the current socket on every send. Its run waits for one
        // reply and posts it as code 4, while sendData writes from the calling thread.
        connectedThread = new ConnectedThread(handler, socket);
        connectedThread.start();
        connectedThread.sendData(msg.toString());
    }

    /**
     * 连接socket流程
     */
    protected void connectSocket() {
        // Runs on ConnectThread. socket.connect blocks until it succeeds or fails; success is
        // reported as code 2, and failure as code 1 after retryCount is raised.
        try {
            socket.connect();
            connected = true;
            handler.sendEmptyMessage(2);
        } catch (IOException e) {
            retryCount++;
            connected = false;
            handler.sendEmptyMessage(1);
        } finally {
            connecting = false;
        }
    }

    /**
     * 删除该配对
     */
    private void removeBond() {
        // The method is looked up and invoked by reflection by its name, and any exception is
        // caught and logged.
        try {
            Method m = device.getClass().getMethod("removeBond",
                    (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 关闭socket
     */
    private void closeSocket() {

        // The field is cleared only after a successful close, so a failed close leaves the
        // reference in place.
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "Cannot close connection when connection failed");
            }
        }
    }

    public final static String ACTION_SEND_MESSAGE = "action.blue.sendmessage";
    public final static String ACTION_CLOSE_SOCKET = "action.blue.closeSocket";

    /**
     * 接收广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SEND_MESSAGE)) {
                String wifiName = intent.getStringExtra("wifiName");
                String password = intent.getStringExtra("password");
                sendWifiInfo(wifiName, password);
            } else if (action.equals(ACTION_CLOSE_SOCKET)) {
                closeSocket();
            }
        }

    };

    /**
     * Pairs with the registration in the constructor; until it is called, the broadcast manager
     * keeps the receiver, and with it this object and its activity, referenced.
     */
    public void unregister() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }


}
