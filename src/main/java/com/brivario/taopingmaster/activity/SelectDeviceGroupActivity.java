/*
 * Lets the user pick a device group from a two-column grid, descending level by level through
 * subgroups. Without a "dgroup" extra the activity loads the root groups through
 * DeviceGroupManager; with one it shows that group's cached children without a request. Tapping an
 * item loads its subgroups: if there are any, a new instance of this activity opens with that
 * item, otherwise the item becomes selected. Users without authority get a trailing blank
 * DeviceGroup as an add tile that opens GroupNameDialog, and creating a group reloads the current
 * level. Confirm posts an OnSelectedDevGroup through DataManager, and groupCallback, registered
 * with requestData, finishes the activity when that result is delivered.
 */
package com.brivario.taopingmaster.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.modules.data.DataManager;
import com.gardetro.mylibrary.views.decoration.GridSpacingItemDecoration;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.mylibrary.views.shadow.ShadowConfig;
import com.gardetro.mylibrary.views.shadow.ShadowContainer;
import com.gardetro.mylibrary.views.shadow.ShadowDrawable;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.bean.app.AppActivityRefresh;
import com.brivario.taopingmaster.bean.device.DeviceGroup;
import com.brivario.taopingmaster.bean.oper.OnSelectedDevGroup;
import com.brivario.taopingmaster.controller.DeviceGroupManager;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.DeviceApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.util.ToastUtils;
import com.brivario.taopingmaster.view.dialog.GroupNameDialog;

import java.util.List;

public class SelectDeviceGroupActivity extends BaseActivity {

    /**
     * Created in initRecycler, so it must exist before any setEmptyView or setNewData call in
     * onCreate or in the load callbacks.
     */
    private DeviceGroupAdapter adapter;
    @BindView(R.id.tv_seldevgroup_title)
    TextView tv_title;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.rv_seldevgroup)
    RecyclerView rv_dgroup;
    @BindView(R.id.tv_seldevgroup_confirm)
    TextView tv_confirm;

    /**
     * Parent group whose children are listed; null means the root level. It decides the parent id
     * sent by createGroup, the refresh path after creating, and the root flag in confirm.
     */
    private DeviceGroup group;
    /**
     * When false, every non-empty list gets a trailing add tile and the empty view offers an add
     * button; when true, the empty view is a plain text notice.
     */
    private boolean hasAuthority;
    /**
     * -1 means nothing is selected; convert compares it with each holder's adapter position to set
     * the highlight.
     */
    private int selectedPosition = -1;

    /**
     * Created lazily and kept, so showGroupNameDialog reuses one instance.
     */
    private GroupNameDialog groupNameDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device_group);
        group = getIntent().getParcelableExtra("dgroup");
        hasAuthority = getIntent().getBooleanExtra("haveAuthorityGroup", false);
        // Must run before the branch below, because the adapter it creates is used there.
        initRecycler();

        if (group != null) {
            tv_title.setText(group.getGroupname());
            // Set before data so an empty child list shows it; createEmptyView reads hasAuthority,
            // which here comes from the intent.
            adapter.setEmptyView(createEmptyView());
            List<DeviceGroup> dgroups = group.getDeviceGroups();
            // The tile is only added to a non-empty list, so an empty list shows the empty view
            // and its own add button instead. Example: 3 children become 4 items and index 3 is
            // the add tile. The list is the one held by group, so it gains the blank entry too.
            if (!hasAuthority && dgroups != null && dgroups.size() > 0) {
                //添加最后一个[新建按钮]
                dgroups.add(new DeviceGroup());
            }
            adapter.setNewData(dgroups);
            loadingLayout.showErrorView();
            tv_confirm.setVisibility(View.VISIBLE);
        } else {
            // Root level: nothing was passed in, so groups are fetched with the loading layout
            // shown.
            loadGroups(true);
        }
        requestData(OnSelectedDevGroup.class, groupCallback);
    }

    /**
     * Builds the view shown when the list is empty: a centered text notice for users with
     * authority, otherwise an inflated layout whose add button opens the create dialog.
     */
    private View createEmptyView() {
        if (hasAuthority) {
            TextView empty = new TextView(this);
            empty.setText("暂无点位");
            // MATCH_PARENT on both sides centers the notice in the whole list area.
            empty.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            empty.setGravity(Gravity.CENTER);
            return empty;
        } else {
            View empty = LayoutInflater.from(this).inflate(R.layout.view_empty_seldevgroup, null);
            TextView tv_add = (TextView) empty.findViewById(R.id.tv_emptyview_seldevgroup_add);
            int radius = ApkInstaller.dpToPx(this, 25);
            // Light gray shadow with a 3dp blur drawn on all sides, behind a white background with
            // 25dp corners.
            ShadowConfig config = new ShadowConfig().setShadowColor(0xfff0f0f0).setBlur(ApkInstaller.dpToPx(this, 3)).setSides(ShadowConfig.SIDE_ALL);
            ShadowDrawable shadowDrawable = new ShadowDrawable(config, Color.WHITE, radius, radius);
            ViewCompat.setBackground(tv_add, shadowDrawable);
            tv_add.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroupNameDialog();
                }
            });
            return empty;
        }
    }

    /**
     * The decoration's first argument 2 matches the GridLayoutManager's span count, and items are
     * spaced by 15dp converted to pixels.
     */
    private void initRecycler() {
        adapter = new DeviceGroupAdapter(R.layout.adapter_devgroup, null);
        adapter.setOnItemClickListener(itemClickListener);
        rv_dgroup.setLayoutManager(new GridLayoutManager(this, 2));
        rv_dgroup.addItemDecoration(new GridSpacingItemDecoration(2, ApkInstaller.dpToPx(this, 15), true));
        rv_dgroup.setAdapter(adapter);
    }

    private class DeviceGroupAdapter extends BaseQuickAdapter<DeviceGroup, BaseViewHolder> {

        public DeviceGroupAdapter(int layoutResId, @Nullable List<DeviceGroup> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DeviceGroup item) {
            ShadowContainer shadowContainer = (ShadowContainer) helper.getView(R.id.shadow_devgroup_item);
            RelativeLayout rl = (RelativeLayout) helper.getView(R.id.rl_devgroup_item);
            TextView tv_name = (TextView) helper.getView(R.id.tv_devgroup_name);
            TextView tv_num = (TextView) helper.getView(R.id.tv_devgroup_dnum);
            TextView tv_gra = (TextView) helper.getView(R.id.tv_devgroup_authority);
            TextView tv_add = (TextView) helper.getView(R.id.tv_devgroup_add);

            // The add tile is recognised by position alone: without authority the last item is
            // always the blank DeviceGroup appended by the loaders. Example: with 4 items,
            // position 3 shows only the plus view.
            int adapterPosition = helper.getAdapterPosition();
            int itemSize = getItemCount();

            //加号按钮
            if (!hasAuthority && adapterPosition == itemSize - 1) {
                tv_name.setVisibility(View.GONE);
                tv_num.setVisibility(View.GONE);
                tv_gra.setVisibility(View.GONE);
                tv_add.setVisibility(View.VISIBLE);
            } else {
                tv_add.setVisibility(View.GONE);
                tv_name.setVisibility(View.VISIBLE);
                tv_num.setVisibility(View.VISIBLE);
                // A null name becomes "" so the equals check below cannot throw; the group named
                // 暂无组织 is shown as 未分组.
                String groupname = item.getGroupname() != null ? item.getGroupname() : "";
                tv_name.setText(groupname.equals("暂无组织") ? "未分组" : groupname);
                // A null amount shows as 0.
                int amount = item.getAmount() != null ? item.getAmount().intValue() : 0;
                tv_num.setText(amount + "台");
                //有权限就显示权限按钮
                if (item.getGranttype() != null) {
                    tv_gra.setVisibility(View.VISIBLE);
                } else {
                    tv_gra.setVisibility(View.GONE);
                }
                // Rebound on every convert, so a recycled holder always opens
                // AuthorityRelationActivity with the id of the item it now shows.
                tv_gra.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SelectDeviceGroupActivity.this, AuthorityRelationActivity.class);
                        intent.putExtra("groupId", item.getId());
                        startActivity(intent);
                    }
                });
            }
            // Applied to every holder, including the add tile, so a recycled view drops a stale
            // highlight.
            rl.setSelected(selectedPosition == adapterPosition);
        }
    }

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            int itemSize = SelectDeviceGroupActivity.this.adapter.getItemCount();
            //点击的是最后一个，创建新建的
            if (!hasAuthority && position == itemSize - 1) {
                showGroupNameDialog();
            } else {
                // Tapping the already selected item is ignored, so no second subgroup request is
                // made.
                if (selectedPosition == position) return;
                DeviceGroup item = SelectDeviceGroupActivity.this.adapter.getItem(position);
                //请求下一级菜单.
                loadSubGroups(true, position, item);
            }
        }
    };

    /**
     * Moves the highlight by redrawing both the new and the previous position. Example: going from
     * 2 to 5 rebinds items 5 and 2; from -1 only the new item is rebound.
     */
    private void updateSelection(int position) {
        int oldSelection = selectedPosition;
        selectedPosition = position;
        adapter.notifyItemChanged(selectedPosition);
        if (oldSelection > -1) {
            adapter.notifyItemChanged(oldSelection);
        }
        // Confirm stays disabled until some item has been selected.
        tv_confirm.setEnabled(true);
    }

    /**
     * Opens a deeper level; the item already carries the children loaded by loadSubGroups, and
     * hasAuthority is passed on so the new instance applies the same add-tile rule.
     */
    private void startWithGroup(DeviceGroup group) {
        Intent intent = new Intent(SelectDeviceGroupActivity.this, SelectDeviceGroupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("dgroup", group);
        bundle.putBoolean("haveAuthorityGroup", hasAuthority);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showGroupNameDialog() {
        if (groupNameDialog == null) {
            groupNameDialog = new GroupNameDialog();
        }
        // The isAdded check prevents showing the same fragment a second time while it is open.
        if (!groupNameDialog.isAdded()) {
            groupNameDialog.setListener(groupNameListener).show(getSupportFragmentManager(), "groupNameDialog");
        }
    }

    GroupNameDialog.OnConfirmListener groupNameListener = new GroupNameDialog.OnConfirmListener() {
        @Override
        public void onConfirm(String name) {
            createGroup(name);
        }
    };

    /**
     * isShow is true on first load and false when refreshing after a create, so a refresh neither
     * shows the loading layout nor changes confirm's visibility.
     */
    private void loadGroups(boolean isShow) {
        if (isShow) loadingLayout.showLoading();
        addSubscription(DeviceGroupManager.getInstance().loadDeviceGroups(new DeviceGroupManager.DeviceGroupCallback() {
            @Override
            public void onError(String msg) {
                if (isShow) loadingLayout.showContent(null, msg, null);
                ToastUtils.showShortToast(msg);
            }

            @Override
            public void onParsed(boolean hasAuthority) {
                // Stores the manager's flag on the activity; onSuccess, createEmptyView and
                // convert all read this field.
                SelectDeviceGroupActivity.this.hasAuthority = hasAuthority;
            }

            @Override
            public void onSuccess(List<DeviceGroup> groups) {
                // The empty view is created here only once, because at root level hasAuthority is
                // only known from the response.
                if (adapter.getEmptyView() == null) {
                    adapter.setEmptyView(createEmptyView());
                }
                if (!hasAuthority && groups != null && groups.size() > 0) {
                    //添加最后一个[新建按钮]
                    groups.add(new DeviceGroup());
                }
                adapter.setNewData(groups);
                if (isShow) {
                    loadingLayout.showErrorView();
                    tv_confirm.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    // position -10 means refreshing the current list instead of selecting an item
    private void loadSubGroups(boolean isShow, final int position, final DeviceGroup item) {
        // Outcomes of onSuccess: position -10 replaces the current list, an item with no children
        // is selected, and an item with children opens the next level.
        if (isShow) showLoading("正在请求");
        subscription = DeviceGroupManager.getInstance().loadGroupsById(item.getId(), new DeviceGroupManager.DeviceGroupCallback() {
            @Override
            public void onParsed(boolean hasAuthority) {
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtils.showShortToast(msg);
            }

            @Override
            public void onSuccess(List<DeviceGroup> groups) {
                if (isShow) dismissLoading();
                // Caches the children on the item, so startWithGroup can pass them through the
                // intent; on a refresh this updates group itself.
                item.setDeviceGroups(groups);
                if (position == -10) {
                    if (!hasAuthority && groups != null && groups.size() > 0) {
                        //添加最后一个[新建按钮]
                        groups.add(new DeviceGroup());
                    }
                    adapter.setNewData(groups);
                } else if (groups == null || groups.size() <= 0) {
                    updateSelection(position);//没有则选中
                } else {
                    //有子集则进入下一级菜单
                    startWithGroup(item);
                }
            }
        });
    }

    /**
     * Creates a group under the current parent, sending null as the parent id at root level.
     */
    private void createGroup(String name) {
        showLoading("正在请求");
        DeviceGroup dgroup = group;
        subscription = ApiClient.create(DeviceApi.class)
                .createGroup(dgroup != null ? dgroup.getId() : null, name)
                .compose(RxSchedulers.<Object>ioToMain())
                .subscribe(new NetworkSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoading();
                        if (groupNameDialog != null && groupNameDialog.isAdded()) {
                            groupNameDialog.dismiss();
                        }
                        // At root the list is reloaded and a devGroupRootUpdate refresh is posted;
                        // inside a group only that group's children are re-requested with -10.
                        if (group == null) {
                            //根目录添加后需要刷新
                            loadGroups(false);
                            // Notify the root group to update
                            AppActivityRefresh refresh = new AppActivityRefresh("devGroupRootUpdate");
                            DataManager.getInstance().post(refresh);
                        } else {
                            //当前目录添加后需要刷新
                            loadSubGroups(false, -10, group);
                        }
                    }
                });
    }

    @OnClick(R.id.tv_seldevgroup_confirm)
    public void confirm() {
        // Reads the item at selectedPosition; the second argument is true when this is the root
        // level.
        DeviceGroup item = adapter.getItem(selectedPosition);
        OnSelectedDevGroup selected = new OnSelectedDevGroup(item, group == null);
        //发送给上一个界面
        DataManager.getInstance().post(selected);
    }

    /**
     * Closes this screen once an OnSelectedDevGroup result arrives.
     */
    com.gardetro.mylibrary.base.BaseActivity.ResultCallback<OnSelectedDevGroup> groupCallback = new com.gardetro.mylibrary.base.BaseActivity.ResultCallback<OnSelectedDevGroup>() {
        @Override
        public void onResult(OnSelectedDevGroup result) {
            SelectDeviceGroupActivity.this.finish();
        }
    };
}
