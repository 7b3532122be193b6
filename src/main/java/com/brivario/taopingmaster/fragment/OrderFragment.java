/*
 * Lists orders for one state, passed in the state argument, with pull-to-refresh, paging and
 * per-order delete. loadOrders requests page pageIndex of pageSize orders. onOrdersLoaded replaces
 * or appends the list, advances pageIndex and tells the adapter whether more pages exist. The
 * flags loading, firstPage and noMoreData are shared by the load-more listener, the refresh
 * listener, the delete callback and the detail-screen result. Every path except load-more resets
 * paging to page 1 before reloading. firstPage is true only until the first refresh, load-more,
 * delete or detail-result reload, and only while it holds does a load show the full loading view.
 */
package com.brivario.taopingmaster.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.modules.fresco.FrescoHelper;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.OrderDetailActivity;
import com.brivario.taopingmaster.bean.order.Order;
import com.brivario.taopingmaster.fragment.dialog.AlertDialogFragment;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.OrderApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.util.ToastUtils;

import java.util.List;

public class OrderFragment extends AlertDialogFragment {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.rv_fm_order)
    RecyclerView rv_order;

    private OrderAdapter adapter;
    /**
     * Read from the arguments in onCreate. It stays null when there are no arguments and is sent
     * as-is to listOrders.
     */
    private String state; //状态
    /**
     * True while a page request is in flight; load-more and pull-to-refresh return early while it
     * is set.
     */
    private boolean loading;
    /**
     * 1-based index of the next page to request; it is advanced only after a non-empty page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Cleared by every path that reloads except the initial load and the loading layout's retry
     * tap.
     */
    private boolean firstPage = true;
    private boolean noMoreData = false; //分页数据是否已经加载完成

    /**
     * Request code for the detail screen; onActivityResult ignores every other code.
     */
    private final static int REQUEST_DETAIL = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            state = getArguments().getString("state");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // A tap on the loading layout retries with the current page and flags unchanged.
        loadingLayout.setonRefershListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrders();
            }
        });
        initRecyclerView();
        loadOrders();
    }

    private void initRecyclerView() {
        adapter = new OrderAdapter(R.layout.adapter_order_item, null);
        rv_order.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_order.setAdapter(adapter);
        adapter.setOnLoadMoreListener(loadMoreListener, rv_order);
        // Load-more stays off while the first items do not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
    }

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Ignored while a request runs or after the last page. pageIndex, already advanced by
            // onOrdersLoaded, selects the next page.
            if (loading || noMoreData) return;
            firstPage = false;
            loadOrders();
        }
    };

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The swipe spinner is stopped at once. Because this refresh sets firstPage false, no
            // loading view covers the list while page 1 reloads.
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
            if (loading)
                return;
            pageIndex = 1;
            firstPage = false;
            noMoreData = false;
            loadOrders();
        }
    };

    private void loadOrders() {
        // Set before the request so the listeners ignore new triggers until a callback clears it.
        loading = true;
        if (firstPage)
            loadingLayout.showLoading();
        subscription = ApiClient.create(OrderApi.class)
                .listOrders(state, pageIndex, pageSize)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new NetworkSubscriber() {
                    @Override
                    public void onNext(Object data) {
                        handleOrders((List<Order>)data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        loading = false;
                        ToastUtils.showShortToast(t.getMessage());
                        // The first load leaves a panel that retries on a tap; a later page's
                        // footer offers the retry.
                        if (firstPage)
                            loadingLayout.showContent(null, "加载失败，点击重试", null);
                        else if (pageIndex > 1)
                            adapter.loadMoreFail();
                    }

                    public void handleOrders(List<Order> orderList) {
                        loading = false;
                        onOrdersLoaded(orderList);
                    }
                });
    }

    /**
     * Example with pageSize 20. A first page of 20 orders replaces the data and moves pageIndex to
     * 2. A second page of 7 is appended, sets noMoreData and moves pageIndex to 3. An empty page
     * sets noMoreData without changing pageIndex, and on page 1 it shows the 没有此类订单 text.
     */
    private void onOrdersLoaded(List<Order> orderList) {
        if (orderList == null || orderList.size() == 0) {
            noMoreData = true;
            if (pageIndex == 1)
                //设置空页面
                loadingLayout.showContent(null, "没有此类订单", null);
        } else {
            if (orderList.size() < pageSize)
                noMoreData = true;
            if (pageIndex == 1) {
                adapter.setNewData(orderList);
                loadingLayout.showErrorView();
            } else
                adapter.addData(orderList);
            ++pageIndex;
        }
        // After the last page, loadMoreEnd gets true when the adapter reports 10 or fewer items,
        // so 7 gives true and 27 gives false. Otherwise loadMoreComplete lets the next page be
        // requested.
        int dataCount = adapter.getItemCount();
        if (noMoreData)
            adapter.loadMoreEnd(dataCount <= 10);
        else
            adapter.loadMoreComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_DETAIL)
            return;
        if (resultCode != Activity.RESULT_OK)
            return;
        // Only a detail screen that returns delSuccess true triggers a reload from page 1, without
        // the loading view.
        if (data.getBooleanExtra("delSuccess", false)) {
            pageIndex = 1;
            firstPage = false;
            noMoreData = false;
            loadOrders();
        }
    }

    private class OrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

        /**
         * Thumbnail size of 110 by 100 dp in pixels, computed once when the adapter is created.
         */
        private int imageWidth = ApkInstaller.dpToPx(OrderFragment.this.getContext(), 110);
        private int imageHeight = ApkInstaller.dpToPx(OrderFragment.this.getContext(), 100);

        public OrderAdapter(int layoutResId, @Nullable List<Order> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final Order item) {
            SimpleDraweeView iv_goods = helper.getView(R.id.sdv_adorder_item_img);
            TextView tv_goodsName = helper.getView(R.id.tv_adorder_item_name);
            TextView tv_goodsCount = helper.getView(R.id.tv_adorder_item_goodsnum);
            //开始日期和结束日期
            RelativeLayout rl_date = helper.getView(R.id.rl_adorder_item_date);
            TextView tv_startDate = helper.getView(R.id.tv_adorder_item_startdate);
            TextView tv_endDate = helper.getView(R.id.tv_adorder_item_enddate);
            TextView tv_end = helper.getView(R.id.tv_adorder_item_enddate_status);
            //订单无效状态返回
            RelativeLayout rl_invalid = helper.getView(R.id.rl_adorder_item_invalid);
            TextView tv_invalid = helper.getView(R.id.tv_adorder_item_invalid);
            //删除
            TextView tv_delete = helper.getView(R.id.tv_adorder_item_del);
            //获取订单状态
            int orderState = item.getState();
            // A null URL becomes an empty string before parsing. The view's current controller and
            // the fixed size are handed to the helper to build the new controller.
            String imgUrl = item.getProgrammeImgUrl() != null ? item.getProgrammeImgUrl() : "";
            DraweeController oldController = iv_goods.getController();
            DraweeController controller = FrescoHelper.buildResizedController(Uri.parse(imgUrl), oldController, imageWidth, imageHeight);
            iv_goods.setController(controller);
            //设置商品名称
            tv_goodsName.setText(item.getGoodsName() != null ? item.getGoodsName() : "");
            //商品数量
            int goodsCount = item.getGoodsCount() != null ? item.getGoodsCount() : 0;
            // The count line shows only for more than one item, so 3 reads 等3个点位.
            if (goodsCount > 1) {
                tv_goodsCount.setText("等" + goodsCount + "个点位");
                tv_goodsCount.setVisibility(View.VISIBLE);
            } else
                tv_goodsCount.setVisibility(View.GONE);
            if (orderState == 3 || orderState == 6){ //订单无效或者自行撤销
                rl_date.setVisibility(View.GONE);
                rl_invalid.setVisibility(View.VISIBLE);
                if(orderState == 3)
                    tv_invalid.setText("广告未通过审核");
                else if(orderState == 6)
                    tv_invalid.setText("广告被自行撤销");
            }
            else {
                // Every other state shows the date row. Both texts are cleared first so a recycled
                // row never keeps a previous order's dates.
                rl_invalid.setVisibility(View.GONE);
                rl_date.setVisibility(View.VISIBLE);
                tv_startDate.setText("");
                tv_endDate.setText("");
                try {
                    String startDate = item.getStartDate();
                    String endDate = item.getEndDate();
                    // Expects year-month-day before any space and prints month and day exactly as
                    // given, leading zeros included.
                    String[] startDateSp = startDate.split(" ")[0].split("-");
                    String[] endDateSp = endDate.split(" ")[0].split("-");
                    //设置开始日期 month/day
                    tv_startDate.setText(startDateSp[1] + "月" + startDateSp[2] + "日");
                    //设置结束日期 month/day
                    tv_endDate.setText(endDateSp[1] + "月" + endDateSp[2] + "日");
                } catch (Exception ex) {
                    // A null date, or one with fewer than two dashes, throws above, and the raw
                    // strings are shown instead where present.
                    if (item.getStartDate() != null)
                        tv_startDate.setText(item.getStartDate());
                    if (item.getEndDate() != null)
                        tv_endDate.setText(item.getEndDate());
                }
                //根据状态设置不同的状态
                tv_end.setText(orderState == 2 ? "已结束" : "结束");
            }
            //删除订单
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion runs only from the confirm button; the cancel button passes a null
                    // listener.
                    showConfirmDialog("提示", "删除后不可恢复，确定删除此订单吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteOrder(item.getID());
                        }
                    }, null);
                }
            });
            //查看订单详情
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderFragment.this.getContext(), OrderDetailActivity.class);
                    intent.putExtra("orderId", item.getID());
                    // Opened for a result so that a deletion made on the detail screen reloads
                    // this list; the row position is sent along too.
                    intent.putExtra("position", helper.getAdapterPosition());
                    startActivityForResult(intent, REQUEST_DETAIL);
                }
            });
        }
    }

    /**
     * On success the list restarts at page 1 without the full loading view. On failure only the
     * error message is toasted and the list is left as it was.
     */
    private void deleteOrder(Long orderId) {
        showLoading("正在请求");
        subscription = ApiClient.create(OrderApi.class)
                .deleteOrder(orderId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new NetworkSubscriber<Object>() {
                    @Override
                    public void onError(Throwable t) {
                        dismissLoading();
                        ToastUtils.showShortToast(t.getMessage());
                    }

                    @Override
                    public void onNext(Object data) {
                        dismissLoading();
                        ToastUtils.showShortToast("删除成功");
                        pageIndex = 1;
                        firstPage = false;
                        noMoreData = false;
                        loadOrders();
                    }
                });
    }
}
