/*
 * Loads one device by id and draws its programmes on a ScreenProgramView. onCreate reads the "id"
 * and "name" extras, sets the title and starts loadDevice. The request's doOnNext step parses each
 * programme's preview XML and stores the list in the programs field. That step runs before
 * observeOn moves the result to the main thread, where onNext hands the screen size and programs
 * to the view. programs is therefore written in the background step and read later in onNext.
 */
package com.brivario.taopingmaster.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.bean.device.DeviceDto;
import com.brivario.taopingmaster.bean.program.ProgramData;
import com.brivario.taopingmaster.controller.ProgramXmlParser;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.DeviceApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.util.ToastUtils;
import com.brivario.taopingmaster.view.program.ScreenProgramView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DeviceDetailActivity extends BaseActivity {

    @BindView(R.id.screenprogramview_device_detail)
    ScreenProgramView screenProgramView;

    private Long deviceId;
    private String deviceName;
    private List<ProgramData> programs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        // getLongExtra returns -1 when the intent carries no "id" extra, and that value goes to
        // getDeviceById unchanged.
        deviceId = getIntent().getLongExtra("id",-1);
        deviceName = getIntent().getStringExtra("name");
        // Falls back to a fixed title when the caller passed no "name" extra.
        titleBar.setTitle(deviceName != null? deviceName:"终端详情");
        loadDevice();
    }

    private void loadDevice() {
        // The returned subscription is kept in the field inherited from BaseActivity.
        subscription = ApiClient.create(DeviceApi.class)
                .getDeviceById(deviceId)
                .compose(RxSchedulers.io())
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        // This runs before observeOn, so the XML parsing happens on the thread the
                        // request emits on, not on the main thread.
                        DeviceDto device = (DeviceDto) o;
                        // A null device still sets programs here, but onNext returns early for it,
                        // so the view is not updated.
                        if (device == null || device.getProgrammes() == null || device.getProgrammes().size()==0){
                            programs = new ArrayList<>();
                            programs.add(null);
                        } else {
                            programs = device.getProgrammes();

                            for (ProgramData program: programs) {
                                // Programmes without a describe object or preview content are kept
                                // in the list but left unparsed.
                                if (program.getProgrammeDescribe() != null && program.getProgrammeDescribe().getPreviewcontent() != null){
                                    // 解析得到项目预览view
                                    program.getProgrammeDescribe().setPreviewContentXML(ProgramXmlParser.getInstance().parseProgramXml(program.getProgrammeDescribe().getPreviewcontent()));
                                }
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        // The exception's message is shown as a short toast, and the view keeps
                        // whatever it showed before.
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        DeviceDto device = (DeviceDto) o;
                        if (device == null){
                            return;
                        }
                        // programs holds the device's programmes, or one null placeholder page
                        // when it has none.
                        screenProgramView.setDetailScreen(device.getScreenwidth(),device.getScreenheight(),programs);
                    }
                });
    }


}
