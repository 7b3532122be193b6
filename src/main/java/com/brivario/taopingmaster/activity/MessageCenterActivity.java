/*
 * Shows a paged list of the user's messages of four types in a RecyclerView under a collapsing
 * toolbar. onCreate builds the comma-joined type filter, sets up the adapter and fetches page 1
 * with a loading dialog. Later pages are fetched when the adapter's load-more listener fires,
 * gated by the loading and noMore flags. Each reply goes through showMessages, which replaces or
 * appends data, advances page and tells the adapter whether more can follow. The adapter picks a
 * layout per message type and builds a matching view holder, which binds the item if it is a
 * MessageViewHolder.
 */
package com.brivario.taopingmaster.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.bean.message.HMessage;
import com.brivario.taopingmaster.modules.message.adapter.MessageOrder2ViewHolder;
import com.brivario.taopingmaster.modules.message.adapter.MessageOrderViewHolder;
import com.brivario.taopingmaster.modules.message.adapter.MessageUpgradeSoftwareViewHolder;
import com.brivario.taopingmaster.modules.message.adapter.MessageUpgradeSystemViewHolder;
import com.brivario.taopingmaster.modules.message.adapter.MessageViewHolder;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.MessageApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;

import java.util.Arrays;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {

    @BindView(R.id.ctoolbar_message_center)
    CollapsingToolbarLayout cToolbar;
    @BindView(R.id.toolbar_message_center)
    Toolbar toolbar;

    @BindView(R.id.rv_message_center)
    RecyclerView rv_message;

    private MessageAdapter adapter;

    /**
     * Next page to request, starting at 1; it advances only after a non-empty reply, so a failed
     * or empty request leaves the same page to be asked for again.
     */
    private int page = 1;
    /**
     * Sent as the page size; a reply shorter than this marks the end of the list.
     */
    private int pageSize = 20;
    /**
     * True while a request is in flight, so load-more callbacks in that time are ignored and the
     * same page is not requested twice.
     */
    private boolean loading = false;
    /**
     * Set once a short or empty page arrives and never reset in this class, so no further pages
     * are loaded afterwards.
     */
    private boolean noMore = false;
    /**
     * Order matters: getDefItemViewType maps indexes 0 to 3 to the four item layouts, and the
     * whole array is also sent as the type filter.
     */
    private String msgTypes[] = {"msg_order", "msg_order_settlement", "software_upgrade", "system_upgrade"};
    private String msgTypeQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initToolbar();
        // comma-separated list of message types, e.g. "msg_order,msg_order_settlement,..."
        msgTypeQuery = Arrays.toString(msgTypes).replaceAll(" ", "");
        // Cuts off the surrounding brackets that Arrays.toString adds.
        msgTypeQuery = msgTypeQuery.substring(1, msgTypeQuery.length()-1);
        initRecyclerView();
        // Only this first load shows the loading dialog; load-more requests rely on the adapter's
        // footer instead.
        loadMessages(true);
    }

    private void initToolbar() {
        // 15 dp is turned into pixels so the left and bottom margins of the expanded title scale
        // with screen density.
        int margin = ApkInstaller.dpToPx(this, 15);
        setSupportActionBar(toolbar);
        cToolbar.setExpandedTitleMargin(margin, 0, 0, margin);
        cToolbar.setCollapsedTitleGravity(Gravity.CENTER);
        cToolbar.setExpandedTitleGravity(Gravity.LEFT | Gravity.BOTTOM);
        cToolbar.setTitle("");
        cToolbar.setExpandedTitleColor(Color.BLACK);
        cToolbar.setCollapsedTitleTextColor(Color.BLACK);
    }

    @OnClick(R.id.iv_message_center_back)
    public void back() {
        finish();
    }

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            if (loading || noMore) {
                return;
            }
            loadMessages(false);
        }
    };

    private void initRecyclerView() {
        // Null data starts the adapter with an empty list; the layout id is not used for items
        // because onCreateDefViewHolder is overridden.
        adapter = new MessageAdapter(0, null);
        rv_message.setLayoutManager(new LinearLayoutManager(this));
        rv_message.setAdapter(adapter);
        adapter.setOnLoadMoreListener(loadMoreListener, rv_message);
        adapter.disableLoadMoreIfNotFullPage();
    }

    /**
     * The empty view is a full-size centred TextView, shown by the adapter when its data list is
     * empty.
     */
    private void addEmptyView() {
        TextView tv = new TextView(this);
        tv.setText("");
        tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER);
        adapter.setEmptyView(tv);
    }

    private void showMessages(List<HMessage> messages) {
        // Empty reply: on page 1 the list is replaced so the empty view shows; on later pages the
        // current items stay and page is not advanced.
        if (messages == null || messages.size() == 0) {
            noMore = true;
            if (page == 1) adapter.setNewData(messages);
        } else {
            // With pageSize 20, a reply of 13 items is shown and ends the list; a reply of exactly
            // 20 keeps noMore false, so the end is only found when the next request returns
            // nothing.
            if (messages.size() < pageSize) {
                noMore = true;
            }
            if (page == 1) {
                adapter.setNewData(messages);
            } else {
                adapter.addData(messages);
            }
            page++;
        }
        int itemCount = adapter.getItemCount();
        if (noMore) {
            // Passing true hides the end-of-list footer, which happens when the adapter reports 10
            // or fewer items; with 7 items it is hidden, with 25 it is shown.
            adapter.loadMoreEnd(itemCount <= 10);
        } else {
            adapter.loadMoreComplete();
        }

    }

    /**
     * Requests the current page with the type filter and page size; the reply is delivered on the
     * main thread, where flags, dialog and list are updated.
     */
    private void loadMessages(boolean withLoading) {
        loading = true;
        if (withLoading) showLoading("");
        subscription = ApiClient.create(MessageApi.class).getUserMessages(msgTypeQuery, page, pageSize, null)
                .compose(RxSchedulers.<List<HMessage>>ioToMain())
                .subscribe(new NetworkSubscriber<List<HMessage>>() {
                    @Override
                    public void onNext(List<HMessage> messages) {
                        loading = false;
                        if (withLoading) dismissLoading();
                        // The empty view is set before showMessages so that an empty first page
                        // displays it when setNewData runs.
                        if (page == 1) {
                            addEmptyView();
                        }
                        showMessages(messages);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (withLoading) dismissLoading();
                        // page and noMore stay as they were, so the next load-more request retries
                        // the same page.
                        adapter.loadMoreFail();
                    }
                });
    }

    private class MessageAdapter extends BaseQuickAdapter<HMessage, BaseViewHolder> {
        private LayoutInflater inflater;

        public MessageAdapter(int layoutResId, @Nullable List<HMessage> data) {
            super(layoutResId, data);
            inflater = LayoutInflater.from(MessageCenterActivity.this);
        }

        @Override
        protected int getDefItemViewType(int position) {
            // The layout id doubles as the view type, so createMessageViewHolder can pick the
            // holder class by comparing against the same ids.
            String type = getItem(position).getMsgtype();
            if(type.equals(msgTypes[0])){
                return R.layout.adapter_message_order;
            } else if(type.equals(msgTypes[1])){
                return R.layout.adapter_message_order2;
            }else if(type.equals(msgTypes[2])){
                return R.layout.adapter_message_upgrade_software;
            }else if(type.equals(msgTypes[3])){
                return R.layout.adapter_message_upgrade_system;
            }
            // Any other type falls back to the library's default view type.
            return super.getDefItemViewType(position);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return createMessageViewHolder(parent, viewType);
        }

        @Override
        protected void convert(BaseViewHolder helper, HMessage item) {
            // Only holders that implement MessageViewHolder are bound; the plain BaseViewHolder
            // fallback receives no data.
            if (helper instanceof MessageViewHolder) {
                MessageViewHolder vh = (MessageViewHolder) helper;
                vh.bindData(helper, item);
            }
        }

        private View createItemView(ViewGroup parent, int id) {
            // attachToRoot is false because RecyclerView adds the view itself, while parent still
            // supplies the layout params.
            return inflater.inflate(id, parent, false);
        }

        private BaseViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
            if (viewType == R.layout.adapter_message_order) {
                return new MessageOrderViewHolder(MessageCenterActivity.this, createItemView(parent, viewType));
            }else if (viewType == R.layout.adapter_message_order2) {
                return new MessageOrder2ViewHolder(MessageCenterActivity.this, createItemView(parent, viewType));
            }else if (viewType == R.layout.adapter_message_upgrade_software) {
                return new MessageUpgradeSoftwareViewHolder(MessageCenterActivity.this, createItemView(parent, viewType));
            }else if (viewType == R.layout.adapter_message_upgrade_system) {
                return new MessageUpgradeSystemViewHolder(MessageCenterActivity.this, createItemView(parent, viewType));
            }

            // Fallback for view types matching none of the four layouts.
            return new BaseViewHolder(createItemView(parent, viewType));
        }
    }

}
