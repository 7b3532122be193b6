/*
 * Shows the user's device groups in a two-column grid with an online/offline count above it, and
 * starts device binding from a scan. refreshData fires two independent requests: the online-rate
 * call fills the count label, and DeviceGroupManager's group load fills the adapter and switches
 * the loading layout. Tapping a group opens DeviceGroupActivity at once when its child groups are
 * already attached. Otherwise openDeviceGroup fetches them first and picks DeviceGroupActivity or
 * DeviceGroupDetailActivity by whether any came back. The add button checks a preference flag and
 * launches ScanActivity for a result, and the returned DeviceBind's status picks the next screen.
 */
package com.brivario.taopingmaster.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardetro.mylibrary.base.BaseFragment;
import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.modules.adapter.recycler.CommonAdapter;
import com.gardetro.mylibrary.modules.adapter.recycler.CommonViewHolder;
import com.gardetro.mylibrary.views.decoration.GridSpacingItemDecoration;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.AuthorityRelationActivity;
import com.brivario.taopingmaster.activity.ChooseWifiActivity;
import com.brivario.taopingmaster.activity.DeviceBindInfoActivity;
import com.brivario.taopingmaster.activity.DeviceGroupActivity;
import com.brivario.taopingmaster.activity.DeviceGroupDetailActivity;
import com.brivario.taopingmaster.activity.ScanActivity;
import com.brivario.taopingmaster.bean.app.AppActivityRefresh;
import com.brivario.taopingmaster.bean.device.DeviceBind;
import com.brivario.taopingmaster.bean.device.DeviceGroup;
import com.brivario.taopingmaster.bean.device.DeviceOnline;
import com.brivario.taopingmaster.controller.DeviceGroupManager;
import com.brivario.taopingmaster.fragment.dialog.AlertDialogFragment;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.DeviceApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.modules.preferences.AppPrefs;
import com.brivario.taopingmaster.util.ToastUtils;

import java.util.List;

public class DeviceGroupFragment extends AlertDialogFragment {

    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.rv_fm_devgroup)
    RecyclerView rv_dgroup;
    @BindView(R.id.tv_fm_devgroup_devnum)
    TextView tv_devnum;

    /**
     * Request code matched in onActivityResult to take the DeviceBind returned by the scan screen.
     */
    private final static int REQUEST_SCAN = 10;
    /**
     * Request code used when opening the bind-info screen; onActivityResult here only checks
     * REQUEST_SCAN, so that screen's result is not acted on in this class.
     */
    private final static int REQUEST_BIND_INFO = 11;
    /**
     * Created empty in initRecyclerView; each successful non-empty group load replaces its whole
     * contents.
     */
    private DeviceGroupAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_devgroup;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before refreshData runs, since the group load's success callback
        // calls adapter.replaceData.
        initRecyclerView();
        refreshData(true);
        // Hands groupCallback to requestData for AppActivityRefresh values, so other screens can
        // ask this grid to reload.
        requestData(AppActivityRefresh.class, groupCallback);
    }

    private void initRecyclerView(){
        adapter = new DeviceGroupAdapter(getContext(), R.layout.adapter_devgroup, null);
        rv_dgroup.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The gap between cells is 15dp converted to pixels, and the span count 2 matches the grid
        // layout manager above.
        rv_dgroup.addItemDecoration(new GridSpacingItemDecoration(2, ApkInstaller.dpToPx(getContext(), 15), true));
        rv_dgroup.setAdapter(adapter);
    }

    /**
     * Reruns both loads. progress only decides whether the group load covers the grid with the
     * loading view; the count load never shows one. It is called with true on first display and
     * false for a devGroupRootUpdate refresh.
     */
    public void refreshData(boolean progress){
        loadOnlineCount();
        loadDeviceGroups(progress);
    }

    private void loadOnlineCount(){
        // The four nulls are passed unchanged as the request's arguments, and the subscription
        // goes through addSubscription rather than the subscription field that openDeviceGroup
        // assigns.
        addSubscription(ApiClient
                .create(DeviceApi.class)
                .getDeviceOnlineRate(null, null, null, null)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new NetworkSubscriber() {
                    @Override
                    public void onNext(Object data) {
                        showOnlineCount(((DeviceOnline)data));
                    }

                    // A failed count request leaves the label as it was.
                    @Override
                    public void onError(Throwable t) {

                    }

                    public void showOnlineCount(DeviceOnline onlineBean){
                        // Null counts show as 0, so onLine 5 with offLine null reads 在线5 离线0.
                        int onLine = onlineBean.getOnLine() != null ? onlineBean.getOnLine() : 0;
                        int offline = onlineBean.getOffLine() != null ? onlineBean.getOffLine() : 0;
                        tv_devnum.setText("在线" + onLine + " 离线" + offline);
                    }

                }));
    }

    private void loadDeviceGroups(boolean showLayout){
        if (showLayout)
            loadingLayout.showLoading();
        addSubscription(DeviceGroupManager
                .getInstance()
                .loadDeviceGroups(new DeviceGroupManager.DeviceGroupCallback() {
                    @Override
                    public void onParsed(boolean isEffective) {

                    }

                    @Override
                    public void onSuccess(List<DeviceGroup> data) {
                        // A non-empty list replaces the adapter data and then calls showErrorView
                        // on the loading layout. A null or empty list instead passes the text 暂无终端
                        // to showContent.
                        if (data!= null && data.size() > 0) {
                            adapter.replaceData(data);
                            loadingLayout.showErrorView();
                        } else
                            loadingLayout.showContent(null, "暂无终端", null);
                    }

                    @Override
                    public void onError(String errMsg) {
                        // Errors toast; a load behind the loading view also shows the message in
                        // its place.
                        ToastUtils.showShortToast(errMsg);
                        if (showLayout)
                            loadingLayout.showContent(null, errMsg, null);
                    }
                }));
    }

    /**
     * Only a refresh whose activity name is devGroupRootUpdate reloads, and it passes false so the
     * grid stays visible while the data is fetched again.
     */
    BaseFragment.FragmentResultCallback<AppActivityRefresh> groupCallback = new BaseFragment.FragmentResultCallback<AppActivityRefresh>() {
        @Override
        public void onResult(AppActivityRefresh data) {
            if (data.getActivityName().equals("devGroupRootUpdate"))
                refreshData(false);
        }
    };

    /**
     * Binds each DeviceGroup to one grid cell and decides which screen a tap on the cell opens.
     */
    private class DeviceGroupAdapter extends CommonAdapter<DeviceGroup> {

        public DeviceGroupAdapter(Context context, int layoutResId, List<DeviceGroup> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(CommonViewHolder helper, final DeviceGroup item, int position) {
            TextView tv_name = (TextView) helper.getView(R.id.tv_devgroup_name);
            TextView tv_deviceNum = (TextView) helper.getView(R.id.tv_devgroup_dnum);
            TextView tv_authority = (TextView) helper.getView(R.id.tv_devgroup_authority);
            String name = item.getGroupname() != null ? item.getGroupname() : "";
            // A missing name becomes empty, and the server label 暂无组织 is displayed as 未分组.
            tv_name.setText(name.equals("暂无组织") ? "未分组" : name);
            int deviceNum = item.getAmount() != null ? item.getAmount() : 0;
            // A null amount shows as 0台.
            tv_deviceNum.setText(deviceNum + "台");
            //判断是否是授权放号id是否存在
            if (item.getGranttype() != null)
                tv_authority.setVisibility(View.VISIBLE);
            else
                tv_authority.setVisibility(View.GONE);

            // The listener is attached even when the label is hidden. It opens
            // AuthorityRelationActivity with the group's id under groupId.
            tv_authority.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(DeviceGroupFragment.this.getContext(), AuthorityRelationActivity.class);
                    i.putExtra("groupId", item.getId());
                    startActivity(i);
                }
            });

            // A group whose children are already attached goes straight to DeviceGroupActivity.
            // Otherwise openDeviceGroup loads the children first.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getDeviceGroups() == null || item.getDeviceGroups().size() <= 0){
                        //如果没有数据则从api上加载
                        openDeviceGroup(item);
                        return;
                    }else{
                        Intent intent = new Intent(DeviceGroupFragment.this.getContext(), DeviceGroupActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("dgroup", item);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Fetches a group's children behind a loading dialog, then navigates. A null or empty result
     * opens DeviceGroupDetailActivity; any children open DeviceGroupActivity. The result is stored
     * on item before it is parcelled, so a later tap on the same cell skips the request when
     * children were found. After an empty result it requests again, because the tap handler tests
     * for size above zero.
     */
    private void openDeviceGroup(final DeviceGroup item){
        showLoading("正在请求");
        subscription = DeviceGroupManager
                .getInstance()
                .loadChildGroups(item, new DeviceGroupManager.DeviceGroupCallback() {
                    @Override
                    public void onParsed(boolean isEffective) {

                    }

                    @Override
                    public void onSuccess(List<DeviceGroup> data) {
                        dismissLoading();
                        Intent intent = new Intent();
                        item.setDeviceGroups(data);
                        if (data == null || data.size() == 0)
                            intent.setClass(getContext(), DeviceGroupDetailActivity.class);
                        else
                            intent.setClass(getContext(), DeviceGroupActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("dgroup", item);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String errMsg) {
                        // The dialog is dismissed on both outcomes; a failure only toasts and
                        // stays on this screen.
                        dismissLoading();
                        ToastUtils.showShortToast(errMsg);
                    }
                });
    }

    /**
     * Bound to the add button through the generated view binding.
     */
    @OnClick(R.id.sdv_fm_devgroup_add) public void addDevice(){
        startScan();
    }

    /**
     * When the flag is false, only a toast appears and no scan starts.
     */
    private void startScan(){
        //判断是否有绑定权限
        if (AppPrefs.getInstance().getBoolean("扫码绑定")) {
            startActivityForResult(ScanActivity.createAddIntent(getContext()), REQUEST_SCAN);
        }else
            ToastUtils.showShortToast("您没有绑定权限");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan is handled; the DeviceBind is read from the deviceBind extra, so
        // data must be non-null on that path.
        if(requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK){
            handleDeviceBind((DeviceBind)data.getParcelableExtra("deviceBind"));
        }
    }
    //处理
    private void handleDeviceBind(DeviceBind deviceBind){
        // The same deviceBind bundle goes to either screen. Status 1 opens DeviceBindInfoActivity
        // for a result; any other status opens ChooseWifiActivity without one.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceBind", deviceBind);
        intent.putExtras(bundle);
        if(1 == deviceBind.getStatus()){ //如果是已经绑定过
            intent.setClass(getContext(), DeviceBindInfoActivity.class);
            startActivityForResult(intent, REQUEST_BIND_INFO);
        }else{ //跳转到绑定界面
            intent.setClass(getContext(), ChooseWifiActivity.class);
            startActivity(intent);
        }
    }

}
