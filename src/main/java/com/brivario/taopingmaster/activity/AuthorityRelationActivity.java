/*
 * Lists the authorization links for one group. On start it asks the device API for the group's
 * grant mapping and merges the answer into a single list for a RecyclerView. Users the current
 * user granted access to are tagged 1 and come first. Users who granted access to the current user
 * are tagged 2 and follow. The adapter reads each tag to choose which side shows the current user,
 * and it takes that user's avatar from headUrl, which showResult sets before handing over rows.
 * Failures and empty answers are shown through the loading layout.
 */
package com.brivario.taopingmaster.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gardetro.mylibrary.modules.adapter.recycler.CommonViewHolder;
import com.gardetro.mylibrary.modules.adapter.recycler.CommonAdapter;
import com.gardetro.mylibrary.modules.fresco.FrescoHelper;
import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.views.decoration.SpaceItemDecoration;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.util.ToastUtils;
import com.brivario.taopingmaster.bean.authority.AuthorityRelationDto;
import com.brivario.taopingmaster.bean.authority.AuthorityRelationUser;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.DeviceApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * @title: 授权关系列表
 */
public class AuthorityRelationActivity extends BaseActivity {

    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.rv_authority_relation)
    RecyclerView rv_authority_relation;

    private RelationAdapter adapter;

    /**
     * This is the current user's avatar URL from the latest answer. Every row reads it, so it must
     * be set before replaceData runs.
     */
    private String headUrl;
    private Long groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_relation);
        // This is -1 when the launching intent has no groupId, and that value is still sent in the
        // request.
        groupId = getIntent().getLongExtra("groupId", -1L);
        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        // The adapter starts with no data, and rows arrive later through showResult.
        adapter = new RelationAdapter(this, R.layout.adapter_authority_relation, null);
        rv_authority_relation.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 15 dp gap between rows, converted to pixels for this screen.
        rv_authority_relation.addItemDecoration(new SpaceItemDecoration(ApkInstaller.dpToPx(this, 15)));
        rv_authority_relation.setHasFixedSize(true);
        rv_authority_relation.setAdapter(adapter);
    }

    private void showResult(AuthorityRelationDto authorityRelationDto) {
        // A null answer is treated the same as an empty list.
        if (authorityRelationDto == null) {
            loadingLayout.showContent(null, "no data", null);
            return;
        }
        headUrl = authorityRelationDto.getMyHeadUrl();
        // For example, two grantToOther users and one grantToMe user give three rows: the first
        // two are tagged 1 and the last is tagged 2.
        List<AuthorityRelationUser> relationList = new ArrayList<>();
        if (authorityRelationDto.getGrantToOther() != null) {
            for (AuthorityRelationUser authorityRelationUser : authorityRelationDto.getGrantToOther()) {
                authorityRelationUser.setType(1);//1: 我授权给他人
                relationList.add(authorityRelationUser);
            }
        }
        if (authorityRelationDto.getGrantToMeList() != null) {
            for (AuthorityRelationUser authorityRelationUser : authorityRelationDto.getGrantToMeList()) {
                authorityRelationUser.setType(2);//2: 他人授权给我
                relationList.add(authorityRelationUser);
            }
        }
        // Only a non-empty merged list reaches the adapter. When both lists are missing or empty,
        // the adapter keeps its earlier rows and the layout shows the no-data message.
        if (relationList.size() > 0) {
            adapter.replaceData(relationList);
            loadingLayout.showErrorView();
        } else {
            loadingLayout.showContent(null, "no data", null);
        }
    }

    private void loadData() {
        loadingLayout.showLoading();
        // The request runs on an IO thread and delivers on the main thread, so showResult can
        // touch views. The handle is kept in the inherited subscription field.
        subscription = ApiClient.create(DeviceApi.class).findGrantMapping(groupId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new NetworkSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The payload arrives untyped and is cast here, so a payload of any other
                        // type throws ClassCastException.
                        deliverResult((AuthorityRelationDto) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingLayout.showContent(null, e.getMessage(), null);
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    public void deliverResult(AuthorityRelationDto result) {
                        showResult(result);
                    }
                });
    }

    private class RelationAdapter extends CommonAdapter<AuthorityRelationUser> {
        /**
         * This is the avatar edge in pixels (60 dp), used to request resized images for both
         * avatars in a row.
         */
        private int imageSize;

        public RelationAdapter(Context context, int layoutId, List<AuthorityRelationUser> datas) {
            super(context, layoutId, datas);
            imageSize = ApkInstaller.dpToPx(context, 60);
        }

        @Override
        protected void convert(CommonViewHolder viewHolder, AuthorityRelationUser relationUser, int position) {
            SimpleDraweeView leftView = (SimpleDraweeView) viewHolder.getView(R.id.sdv_authority_relation_left);
            TextView leftNameView = (TextView) viewHolder.getView(R.id.tv_authority_left_name);
            TextView leftTelView = (TextView) viewHolder.getView(R.id.tv_authority_left_tel);
            SimpleDraweeView rightView = (SimpleDraweeView) viewHolder.getView(R.id.sdv_authority_relation_right);
            TextView rightNameView = (TextView) viewHolder.getView(R.id.tv_authority_right_name);
            TextView rightTelView = (TextView) viewHolder.getView(R.id.tv_authority_right_tel);

            if (relationUser.getType() == 1) {
                // A null URL is replaced by an empty string so that Uri.parse is never called with
                // null.
                leftView.setController(FrescoHelper.buildResizedController(Uri.parse(headUrl != null ? headUrl : ""), leftView.getController(), imageSize, imageSize));
                leftNameView.setText("我");
                leftTelView.setVisibility(View.GONE);
                rightView.setController(FrescoHelper.buildResizedController(Uri.parse(relationUser.getHeadimgurl() != null ? relationUser.getHeadimgurl() : ""), rightView.getController(), imageSize, imageSize));
                rightNameView.setText(relationUser.showName());
                if (!TextUtils.isEmpty(relationUser.getUsername())) {
                    rightTelView.setText(relationUser.getUsername());
                    rightTelView.setVisibility(View.VISIBLE);
                } else {
                    rightTelView.setVisibility(View.GONE);
                }
            } else if (relationUser.getType() == 2) {
                leftView.setController(FrescoHelper.buildResizedController(Uri.parse(relationUser.getHeadimgurl() != null ? relationUser.getHeadimgurl() : ""), leftView.getController(), imageSize, imageSize));
                leftNameView.setText(relationUser.showName());
                if (!TextUtils.isEmpty(relationUser.getUsername())) {
                    leftTelView.setText(relationUser.getUsername());
                    leftTelView.setVisibility(View.VISIBLE);
                } else {
                    leftTelView.setVisibility(View.GONE);
                }
                rightView.setController(FrescoHelper.buildResizedController(Uri.parse(headUrl != null ? headUrl : ""), rightView.getController(), imageSize, imageSize));
                rightNameView.setText("我");
                rightTelView.setVisibility(View.GONE);
            }
        }
    }
}
