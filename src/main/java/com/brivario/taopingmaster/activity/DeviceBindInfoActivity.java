/*
 * Collects a name, an address and a device group for a device, then drives the bind. It looks up
 * the device by unique id and sends the DeviceBind over XMPP. It then waits for either a
 * "bind_info_resp" message or a polled manager id before adding the device to the chosen group.
 * The address returns through onActivityResult; the group and incoming messages arrive through
 * callbacks registered with requestData. pollSubscription and groupAddDone are shared by the
 * message callback, the poller and the group step, so whichever path succeeds first cancels
 * polling and the group request is made once.
 */
package com.brivario.taopingmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardetro.mylibrary.gallery.JsonUtil;
import com.gardetro.mylibrary.modules.data.DataManager;
import com.gardetro.mylibrary.modules.chat.XmppManager;
import com.gardetro.mylibrary.ui.ConsumeEditorActionListener;
import com.gardetro.mylibrary.ui.TextFilter;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.bean.app.AppActivityRefresh;
import com.brivario.taopingmaster.bean.area.BDAddressInfo;
import com.brivario.taopingmaster.bean.device.DeviceBind;
import com.brivario.taopingmaster.bean.device.DeviceDetail;
import com.brivario.taopingmaster.bean.message.HMessage;
import com.brivario.taopingmaster.bean.oper.OnSelectedDevGroup;
import com.brivario.taopingmaster.modules.eventbus.NotificationHelper;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.DeviceApi;
import com.brivario.taopingmaster.modules.network.http.retry.RetryWhenHandler;
import com.brivario.taopingmaster.modules.network.http.subscriber.EmptySubscriber;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;
import com.brivario.taopingmaster.util.ToastUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DeviceBindInfoActivity extends BaseActivity {

    @BindView(R.id.et_device_bindinfo_name) EditText et_name;
    @BindView(R.id.tv_device_bindinfo_address) TextView tv_address;
    @BindView(R.id.tv_device_bindinfo_devgroup) TextView tv_devgroup;

    /**
     * Request code for the address picker, checked in onActivityResult.
     */
    private static final int REQUEST_CODE_ADDRESS = 10;
    private DeviceBind deviceBind;
    private BDAddressInfo bdAddress;
    private OnSelectedDevGroup selectedDevGroup;
    private Subscription pollSubscription;
    /**
     * Becomes true the first time the group step runs; later triggers from the poller or the reply
     * message return early.
     */
    private boolean groupAddDone;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bindinfo);
        deviceBind = getIntent().getParcelableExtra("deviceBind");
        // The user id is set before the DeviceBind is sent anywhere.
        deviceBind.setUserId(UserPrefs.getInstance().getUserId());

        // TextFilter runs first, then names are capped at 20 characters.
        et_name.setFilters(new InputFilter[]{
                new TextFilter(),
                new InputFilter.LengthFilter(20)
        });
        et_name.setOnEditorActionListener(new ConsumeEditorActionListener());
        NotificationHelper.getInstance().startPushService(this);
        // The group callback fills selectedDevGroup; the message callback watches for the device's
        // bind reply.
        requestData(OnSelectedDevGroup.class, devGroupCallback);
        requestData(HMessage.class, bindMessageCallback);
    }

    @OnClick(R.id.tv_device_bindinfo_address)
    public void selAddress() {
        Intent intent = new Intent(this, SelectAddressActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ADDRESS);
    }

    @OnClick(R.id.tv_device_bindinfo_devgroup)
    public void selDevGroup() {
        Intent intent = new Intent(this, SelectDeviceGroupActivity.class);
        // This screen is started without a result code; selectedDevGroup is set only by
        // devGroupCallback.
        startActivity(intent);
    }

    @OnClick(R.id.tv_device_bindinfo_finish)
    public void toBind() {
        String name = et_name.getText().toString();
        // The fields are checked in order: name, then address, then group. Only the first one
        // missing is reported.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast("请输入终端名称");
        } else if (bdAddress == null) {
            ToastUtils.showShortToast("请选择终端地址");
        } else if (selectedDevGroup == null) {
            ToastUtils.showShortToast("请选择点位");
        } else {
            deviceBind.setDeviceName(name);
            showLoading("正在绑定...");
            pollDeviceList(0);
        }
    }

    com.gardetro.mylibrary.base.BaseActivity.ResultCallback<OnSelectedDevGroup> devGroupCallback = new com.gardetro.mylibrary.base.BaseActivity.ResultCallback<OnSelectedDevGroup>() {
        @Override public void onResult(OnSelectedDevGroup result) {
            selectedDevGroup = result;
            String groupname = selectedDevGroup.getDeviceGroup().getGroupname();
            // A group named "暂无组织" is shown as "未分组", and a null name is shown as empty text.
            if (groupname != null && groupname.equals("暂无组织")) {
                groupname = "未分组";
            }
            tv_devgroup.setText(groupname == null ? "" : groupname);
        }
    };

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves any earlier address and location in place.
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == RESULT_OK) {
            bdAddress = data.getParcelableExtra("bdAddressInfo");
            tv_address.setText(bdAddress.getAddress());

            deviceBind.setLocationInfo(
                    bdAddress.getName(),
                    bdAddress.getAddress(),
                    bdAddress.getLongitude(),
                    bdAddress.getLatitude(),
                    bdAddress.getProvince(),
                    bdAddress.getCity(),
                    bdAddress.getDistrict(),
                    bdAddress.getStreet(),
                    bdAddress.getStreetNumber()
            );
        }
    }

    com.gardetro.mylibrary.base.BaseActivity.ResultCallback<HMessage> bindMessageCallback = new com.gardetro.mylibrary.base.BaseActivity.ResultCallback<HMessage>() {
        @Override public void onResult(HMessage result) {
            // Messages are ignored until pollDeviceList step 0 has set the device id, and also
            // when they come from any other sender.
            if (deviceBind.getId() == null) {
                return;
            }
            if (deviceBind.getId().longValue() != result.getSenderid().longValue()) {
                return;
            }
            if (result.getMsgtype() != null
                    && result.getMsgtype().equals("bind_info_resp")) {
                // A reply ends the wait, so the timeout poller is cancelled before the result is
                // read.
                dismissLoading();
                if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
                    pollSubscription.unsubscribe();
                }
                boolean rst = JsonUtil.getJsonBoolean(result.getMsgcontent(), "result");
                if (rst) {
                    addToGroupIfNeeded();
                } else {
                    String note = JsonUtil.getJsonString(result.getMsgcontent(), "note");
                    // On failure the server's note is shown, or "绑定失败" if the note is empty.
                    ToastUtils.showShortToast(TextUtils.isEmpty(note) ? "绑定失败" : note);
                }
            }
        }
    };

    /**
     * step 0 is the first lookup: it records the device id and starts the bind. step 1 is a
     * periodic check of whether the device now has a manager id. Each call replaces the inherited
     * subscription reference. An error shows a toast only at step 0; at step 1 it just dismisses
     * the loading view.
     */
    private void pollDeviceList(final int step) {
        subscription = ApiClient.create(DeviceApi.class).findDevicesByUniqueId(deviceBind.getUniqueId())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new NetworkSubscriber() {
                    @Override public void onNext(Object s) {
                        handleDevices((List<DeviceDetail>) s);
                    }
                    @Override public void onError(Throwable error) {
                        dismissLoading();
                        if (step == 0) {
                            ToastUtils.showShortToast("终端没有注册");
                        }
                    }

                    void handleDevices(List<DeviceDetail> deviceDetails) {
                        if (step == 0) {
                            // The first device returned for the unique id is taken as the one
                            // being bound.
                            deviceBind.setId(deviceDetails.get(0).getId());
                            startBind();
                        } else if (1 == step) {
                            // A non-null manager id is treated as proof that the bind took effect,
                            // even if no reply message has arrived.
                            if (deviceDetails.get(0).getManagerid() != null) {
                                dismissLoading();
                                if (!groupAddDone) {
                                    addToGroupIfNeeded();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The interval ticks at 6, 12, 18, 24 and 30 seconds, and each tick polls with step 1. take(5)
     * ends the stream after the fifth tick, and last() passes on only that tick. So "终端未响应"
     * appears about 30 seconds after the bind starts, unless the reply or the group step
     * unsubscribes first.
     */
    private void startBind() {
        pollSubscription = Observable.interval(6, 6, TimeUnit.SECONDS)
                .take(5)
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Log.d("dev", "device bind, getDeviceList, aLong = " + aLong);
                        pollDeviceList(1);
                    }
                })
                .last()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Log.d("dev", "last, aLong = " + aLong);
                        dismissLoading();
                        ToastUtils.showShortToast("终端未响应");
                    }
                });

        // Sends the DeviceBind addressed by the device id, on the IO scheduler, retrying through
        // RetryWhenHandler. Its result is ignored; success is detected by the reply or the poller
        // instead.
        XmppManager.getInstance().sendMessage(String.valueOf(deviceBind.getId()), deviceBind)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .retryWhen(new RetryWhenHandler())
                .subscribe(new EmptySubscriber() {});
    }

    /**
     * synchronized covers only the posting of the runnable. The check and set of groupAddDone run
     * inside the runnable on the UI thread, where calls from the reply and the poller run one
     * after another.
     */
    private synchronized void addToGroupIfNeeded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (groupAddDone) {
                    return;
                }
                groupAddDone = true;
                if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
                    pollSubscription.unsubscribe();
                }
                addDeviceToGroup(selectedDevGroup.getDeviceGroup().getId(), deviceBind.getId());
            }
        });
    }

    private void addDeviceToGroup(Long groupId, Long deviceId) {
        showLoading("正在添加到组");
        subscription = ApiClient.create(DeviceApi.class).bindDeviceToGroup(groupId, deviceId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new NetworkSubscriber<Object>() {
                    @Override
                    public void onError(Throwable error) {
                        dismissLoading();
                        ToastUtils.showShortToast("添加到组失败, 终端自动到未分组");
                        finish();
                    }
                    @Override
                    public void onNext(Object s) {
                        dismissLoading();
                        ToastUtils.showShortToast("添加成功");
                        // Only a root group triggers the "devGroupRootUpdate" refresh post. The
                        // screen closes after either success or failure.
                        if (selectedDevGroup.isRoot()) {
                            DataManager.getInstance().post(new AppActivityRefresh("devGroupRootUpdate"));
                        }
                        finish();
                    }
                });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops the poller so that no further polls or timeout toast fire after the screen is
        // gone.
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
    }
}
