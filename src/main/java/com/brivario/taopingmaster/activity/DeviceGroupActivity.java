/*
 * Shows a device group's child groups in a two-column grid, with the group's online and offline
 * counts above them. onCreate reads the group from the "dgroup" extra, builds the grid from that
 * group's child list and then queries the counts. Each grid cell shows a child's name, device
 * amount and an optional authority label. Tapping a child opens this same activity again if it has
 * children of its own, otherwise DeviceGroupDetailActivity, so nested levels stack one activity
 * per level.
 */
package com.brivario.taopingmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.modules.adapter.recycler.CommonAdapter;
import com.gardetro.mylibrary.modules.adapter.recycler.CommonViewHolder;
import com.gardetro.mylibrary.views.decoration.GridSpacingItemDecoration;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.bean.device.DeviceGroup;
import com.brivario.taopingmaster.bean.device.DeviceOnline;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.DeviceApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;

import java.util.Calendar;
import java.util.List;

public class DeviceGroupActivity extends BaseActivity {

    private GroupAdapter adapter;
    private DeviceGroup group;

    @BindView(R.id.tv_devgroup_title)
    TextView tv_title;
    @BindView(R.id.tv_devgroup_devnum)
    TextView tv_devnum;
    @BindView(R.id.rv_devgroup)
    RecyclerView rv_dgroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_group);
        // The "dgroup" extra must be present, because getGroupname is called on it directly.
        group = getIntent().getParcelableExtra("dgroup");
        tv_title.setText(group.getGroupname());
        initRecyclerView();
        refreshStatus();
    }

    private void initRecyclerView() {
        // The adapter's rows are the received group's child groups, not its devices.
        adapter = new GroupAdapter(this, R.layout.adapter_devgroup, group.getDeviceGroups());
        rv_dgroup.setLayoutManager(new GridLayoutManager(this, 2));
        rv_dgroup.addItemDecoration(new GridSpacingItemDecoration(2, ApkInstaller.dpToPx(this, 15), true));
        rv_dgroup.setAdapter(adapter);
    }

    /**
     * Public entry point for reloading the counts; it only delegates to loadOnlineCount.
     */
    public void refreshStatus() {
        loadOnlineCount();
    }

    private void loadOnlineCount() {//yyyy-MM-dd HH:mm:ss
        Calendar calendar = Calendar.getInstance();
        // %tF formats the time as year-month-day, so appending a time of day gives the yyyy-MM-dd
        // HH:mm:ss form noted above.
        String todayStart = String.format("%tF", calendar.getTimeInMillis());
        Log.d("jdoe","today = " + todayStart);
        // Going back two days makes the second window span three calendar days: the day before
        // yesterday, yesterday and today.
        calendar.add(Calendar.DATE,-2);
        String today3Start = String.format("%tF", calendar.getTimeInMillis());
        Log.d("jdoe","today3 = " + today3Start);

        // Sends four bounds: the start and end of today, then the start of the three-day window
        // and the end of today. The subscription is handed to addSubscription.
        addSubscription(ApiClient.create(DeviceApi.class)
                .findGroupDeviceOnline(group.getId(),todayStart + " 00:00:00",todayStart + " 23:59:59",today3Start + " 00:00:00",todayStart + " 23:59:59")
                .compose(RxSchedulers.ioToMain())
                .subscribe(new NetworkSubscriber() {
                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onNext(Object o) {
                        DeviceOnline ret = (DeviceOnline) o;
                        // A null count is shown as 0.
                        int onLine = ret.getOnLine() != null ? ret.getOnLine() : 0;
                        int offLine = ret.getOffLine() != null ? ret.getOffLine() : 0;
                        tv_devnum.setText("在线" + onLine + " 离线" + offLine );
                    }
                }));
    }

    private class GroupAdapter extends CommonAdapter<DeviceGroup> {

        public GroupAdapter(Context context, int layoutResId, List<DeviceGroup> datas) {
            super(context, layoutResId, datas);
        }

        @Override
        protected void convert(CommonViewHolder helper, DeviceGroup group,int position) {
            // These views belong to the row layout; they are separate from the activity's fields
            // with the same names.
            TextView tv_title = (TextView) helper.getView(R.id.tv_devgroup_name);
            TextView tv_devnum = (TextView) helper.getView(R.id.tv_devgroup_dnum);
            TextView tv_authority = (TextView) helper.getView(R.id.tv_devgroup_authority);
            tv_title.setText(group.getGroupname());
            // A null amount is shown as 0, followed by the unit 台.
            int amount = group.getAmount() != null ? group.getAmount() : 0;
            tv_devnum.setText(amount + "台");
            Integer granttype = group.getGranttype();
            // Any non-null granttype shows the label; its value is not checked.
            if (granttype != null){
                tv_authority.setVisibility(View.VISIBLE);
            } else {
                tv_authority.setVisibility(View.GONE);
            }
            // The listener is set on every bind, even when the label is hidden, and passes this
            // row's group id.
            tv_authority.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DeviceGroupActivity.this, AuthorityRelationActivity.class);
                    intent.putExtra("groupId", group.getId());
                    startActivity(intent);
                }
            });
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // A child that has its own children opens another DeviceGroupActivity. A child
                    // with a null or empty list opens the device list in
                    // DeviceGroupDetailActivity.
                    if (group.getDeviceGroups() != null && group.getDeviceGroups().size() > 0){
                        intent.setClass(DeviceGroupActivity.this,DeviceGroupActivity.class);
                    } else {
                        intent.setClass(DeviceGroupActivity.this,DeviceGroupDetailActivity.class);
                    }
                    Bundle bundle = new Bundle();
                    // Both target activities read the group from the "dgroup" key.
                    bundle.putParcelable("dgroup",group);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }
}
