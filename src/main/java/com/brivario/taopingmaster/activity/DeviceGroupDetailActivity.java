/*
 * Lists the devices of one group page by page. Each row shows a screen preview, the device name,
 * either the network type or the offline date, and the month's traffic; the group's online and
 * offline counts are shown above the list. onCreate reads the group and starts two independent
 * requests, one for the counts and one for the first device page. Paging state is shared by
 * loadDevices, the load-more listener and showDevices. loadDevices sets loading, each response
 * clears it, and showDevices advances pageNumber only after a non-empty page. Tapping a row opens
 * DeviceDetailActivity, and the putaway button opens GoodsPutawayStep1Activity for this group.
 */
package com.brivario.taopingmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.ui.RecyclerItemClickListener;
import com.gardetro.mylibrary.views.decoration.SpaceItemDecoration;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.bean.device.DeviceDto;
import com.brivario.taopingmaster.bean.device.DeviceGroup;
import com.brivario.taopingmaster.bean.device.DeviceOnline;
import com.brivario.taopingmaster.bean.program.ProgramData;
import com.brivario.taopingmaster.controller.ProgramXmlParser;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.DeviceApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.util.FormatUtils;
import com.brivario.taopingmaster.util.ToastUtils;
import com.brivario.taopingmaster.view.program.ScreenProgramView;

import java.util.Calendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DeviceGroupDetailActivity extends BaseActivity {
    private DeviceAdapter adapter;
    private String groupNameCache;
    private DeviceGroup group;

    @BindView(R.id.tv_devgroup_detail_title)
    TextView tv_title;
    @BindView(R.id.tv_devgroup_detail_status)
    TextView tv_status;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.rv_devgroup_device)
    RecyclerView rv_device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devgroup_detail);
        // The "dgroup" extra is required; its id is used by both requests.
        group = getIntent().getParcelableExtra("dgroup");
        // A null name becomes "", so the equals check below cannot fail on null. The fixed name
        // 暂无组织 is shown as 未分组 instead.
        String groupname = group.getGroupname() != null ? group.getGroupname() : "";
        if (groupname.equals("暂无组织")){
            groupname = "未分组";
        }
        tv_title.setText(groupname);
        initRecyclerView();
        loadOnlineStatus();
        loadDevices();
    }

    private void initRecyclerView() {
        // The adapter starts without data; the first page is put in with setNewData in
        // showDevices.
        adapter = new DeviceAdapter(R.layout.adapter_devgroup_device, null);
        rv_device.setLayoutManager(new LinearLayoutManager(this));
        rv_device.addItemDecoration(new SpaceItemDecoration(ApkInstaller.dpToPx(this, 15)));
        rv_device.setAdapter(adapter);
        // Scrolling near the end calls loadMoreListener, which fetches the next page.
        adapter.setOnLoadMoreListener(loadMoreListener, rv_device);
        adapter.disableLoadMoreIfNotFullPage();

        // Built with rv_device and given itemClickListener, which opens the tapped device's detail
        // page.
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(this, rv_device);
        itemClickListener.setOnItemClickListener(this.itemClickListener);
    }

    private class DeviceAdapter extends BaseQuickAdapter<DeviceDto, BaseViewHolder> {

        public DeviceAdapter(int layoutResId, @Nullable List<DeviceDto> data){
            super(layoutResId, data);
        }

        private int itemWidth = ApkInstaller.dpToPx(DeviceGroupDetailActivity.this, 80);
        private int itemHeight = ApkInstaller.dpToPx(DeviceGroupDetailActivity.this, 100);
        @Override
        protected void convert(BaseViewHolder helper, DeviceDto device) {
            ScreenProgramView spv_device_screen = helper.getView(R.id.screenprogramview_devgroup_device);
            TextView tv_offline = helper.getView(R.id.tv_devgroup_device_offline);
            TextView tv_name = helper.getView(R.id.tv_devgroup_device_name);
            TextView tv_flow = helper.getView(R.id.tv_devgroup_device_flow);
            TextView tv_network = helper.getView(R.id.tv_devgroup_device_network);
            // The programme list was already parsed in loadDevices' doOnNext, so the preview gets
            // parsed content.
            spv_device_screen.setDeviceScreen(device.getScreenwidth(),device.getScreenheight(),device.getProgrammes());
            tv_name.setText(device.getDevicename() != null ? device.getDevicename() : "");
            // an online state of 1 hides the offline label and shows the network type
            boolean online = device.getOnlinestate() != null && device.getOnlinestate() == 1;
            tv_offline.setVisibility(online?View.GONE:View.VISIBLE);
            if (online){
                // Only online devices show a network label: wifi, otherwise mobile data.
                if (device.isWifiNetWork()){
                    tv_network.setText("网络状态" + "  wifi");
                } else {
                    tv_network.setText("网络状态" + "  数据流量");
                }
            } else {
                // An empty or null offline time is replaced by a fixed fallback timestamp. Only
                // the part before the first space is kept, with dashes turned into slashes, so
                // "yyyy-MM-dd HH:mm:ss" becomes "yyyy/MM/dd".
                String offlinetime = TextUtils.isEmpty(device.getOfflinetime()) ? "1970-01-01 07:59:59" : device.getOfflinetime();
                tv_network.setText("离线时间  " +  offlinetime.split(" ")[0].replaceAll("-","/"));
            }
            int accessvalue = 0;
            int thresholdvalue = 0;
            // Traffic is parsed only when both the traffic string and the threshold are non-null;
            // otherwise 0 is shown. A non-numeric traffic string makes parseInt throw.
            if (device.getInternettrafficinformation() != null && device.getThresholdvalue()!= null) {
                accessvalue = Integer.parseInt(device.getInternettrafficinformation());
                thresholdvalue = device.getThresholdvalue() > 0 ? device.getThresholdvalue() : 0;
            }
            tv_flow.setText("当月流量" + "  "+ FormatUtils.formatSizeKbUnits(accessvalue));
        }
    }

    // 页码 第一页从1 开始。
    private int pageNumber = 1;
    /**
     * A page with fewer rows than this marks the end of the list.
     */
    private int pageSize = 20;
    /**
     * This flag turns false at the first load-more request and is never reset. After that, errors
     * go to loadMoreFail instead of the full-screen layout.
     */
    private boolean firstPage = true;   // 是否是第一页
    private boolean noMoreData = false; // 没有更多数据
    private boolean loading = false;    // 正在加载数据

    /**
     * Ignores requests while a page is in flight or after the last page, so one page is never
     * requested twice at the same time.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            if (noMoreData || loading){ return; }
            firstPage = false;
            loadDevices();
        }
    };

    RecyclerItemClickListener.OnItemClickListener itemClickListener = new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // The position is looked up in the adapter's current data, which holds all loaded
            // pages in order.
            DeviceDto device = adapter.getItem(position);
            Intent intent = new Intent(DeviceGroupDetailActivity.this, DeviceDetailActivity.class);
            intent.putExtra("id",device.getId());
            intent.putExtra("name",device.getDevicename());
            startActivity(intent);
        }
    };

    /**
     * Example: a first page of 20 rows is set as new data and pageNumber becomes 2. That page is
     * not short, so loadMoreComplete is called. A second page of 7 rows is appended, noMoreData
     * turns true and pageNumber becomes 3; the list then holds 27 rows, so loadMoreEnd gets false.
     */
    private void showDevices(List<DeviceDto> devices) {
        if (devices == null || devices.size() == 0) {
            noMoreData = true;
            // An empty first page shows the 暂无终端 message. An empty later page only ends loading
            // more.
            if (pageNumber == 1) {
                loadingLayout.showContent(null,"暂无终端",null);
            }
        } else {
            if (devices.size() < pageSize) {
                noMoreData = true;
            }
            if (pageNumber == 1) {
                adapter.setNewData(devices);
                if (firstPage){
                    loadingLayout.showErrorView();
                }
            } else {
                adapter.addData(devices);
            }
            // The page number advances only after a non-empty page, so the next request asks for
            // the following page.
            pageNumber += 1;
        }

        int itemCount = adapter.getItemCount();
        if (noMoreData){
            // Passes true when the whole list holds 10 or fewer rows.
            adapter.loadMoreEnd(itemCount <= 10);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void loadOnlineStatus() {
        Calendar calendar = Calendar.getInstance();
        // Same date windows as in DeviceGroupActivity: today, and the three days ending today.
        String todayStart = String.format("%tF", calendar.getTimeInMillis());
        calendar.add(Calendar.DATE,-2);
        String today3Start = String.format("%tF", calendar.getTimeInMillis());

        ApiClient.create(DeviceApi.class)
                        .findGroupDeviceOnline(group.getId(),todayStart + " 00:00:00",todayStart + " 23:59:59",today3Start + " 00:00:00",todayStart + " 23:59:59")
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new NetworkSubscriber() {
                             @Override
                             public void onError(Throwable e) { }

                            @Override
                            public void onNext(Object o) {
                                DeviceOnline ret = (DeviceOnline) o;
                                // String.valueOf turns a null Integer into the text "null", which
                                // is shown as it is.
                                String onLine = String.valueOf(ret.getOnLine());
                                String offLine = String.valueOf(ret.getOffLine());

                                // Removes any compound drawables on the status text before the
                                // counts are written.
                                tv_status.setCompoundDrawables(null,null,null,null);
                                tv_status.setText("在线" + onLine + " 离线" + offLine );
                            }
                        });
    }

    private void loadDevices() {
        // The flag is set before the request so that load-more calls made in the meantime are
        // ignored.
        loading = true;
        if (firstPage) {
            // The full-screen loading view appears only for the initial load, not for later pages.
            loadingLayout.showLoading();
        }
        // Requests the current pageNumber; the subscription field is overwritten on each page.
        subscription = ApiClient.create(DeviceApi.class)
                .getAllDevicesByGroupId(group.getId(), pageNumber, pageSize)
                .compose(RxSchedulers.io())
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        // The preview XML is parsed into each ProgramData before observeOn, so
                        // convert later reads the parsed content from the same objects.
                        List<DeviceDto> devices = (List<DeviceDto>) o;
                        if (devices == null || devices.size()==0){
                            return;
                        }
                        for (DeviceDto device: devices){
                            if (device.getProgrammes() == null || device.getProgrammes().size()==0){
                                continue;
                            }
                            for (ProgramData program: device.getProgrammes()){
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
                        // Clearing the flag lets load-more retry. pageNumber did not advance, so a
                        // retry asks for the same page.
                        loading = false;
                        if (firstPage) {
                            loadingLayout.showContent(null, e.getMessage(), null);
                        } else {
                            adapter.loadMoreFail();
                        }
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        // Cleared before showDevices, which may set noMoreData and so stop further
                        // loading.
                        loading = false;
                        //noinspection unchecked
                        showDevices((List<DeviceDto>) o);
                    }
                });
    }


    @OnClick(R.id.tv_devgroup_detail_putaway)
    public void putaway(){
        // Passes the group's raw name, not the 未分组 title shown for 暂无组织.
        Intent intent = new Intent(this,GoodsPutawayStep1Activity.class);
        intent.putExtra("groupID",group.getId());
        intent.putExtra("groupName",group.getGroupname());
        startActivity(intent);

    }

}
