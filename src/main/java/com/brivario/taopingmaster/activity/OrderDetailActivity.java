/*
 * Shows one advertising order fetched by id. onCreate reads the orderId and list position from the
 * Intent, builds the state-indexed label arrays and the goods list, then requests the detail. When
 * the response arrives, showOrderDetail stores the order state (0–6), and each update method reads
 * that shared field to pick the title colour and text, the notice or video overlay, the delete
 * button and the cancel-time row. The ad images appear in one of four drawee areas chosen by
 * areaType, and tapping that area cycles through the image list. Deleting the order is offered
 * only in states 2, 3 and 6, and a successful delete returns the list position to the caller with
 * a delete flag.
 */
package com.brivario.taopingmaster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.modules.fresco.FrescoHelper;
import com.gardetro.mylibrary.modules.adapter.recycler.CommonAdapter;
import com.gardetro.mylibrary.modules.adapter.recycler.CommonViewHolder;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.bean.order.OrderDetail;
import com.brivario.taopingmaster.bean.order.OrderGoods;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.OrderApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.util.MediaUtils;
import com.brivario.taopingmaster.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.rl_adorder_detail_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_adorder_detail_title)
    TextView tv_title;
    @BindView(R.id.tv_adorder_detail_title_bottom)
    TextView tv_title_bottom;
    @BindView(R.id.cl_adorder_detail_bottom)
    ConstraintLayout cl_bottom;
    @BindView(R.id.btn_adorder_detail_gray)
    TextView btn_gray;
    @BindView(R.id.rv_adorder_goods)
    RecyclerView rv_goods;

    @BindView(R.id.tv_adorder_orderno)
    TextView tv_orderno;
    @BindView(R.id.tv_adorder_starttime)
    TextView tv_starttime;
    @BindView(R.id.tv_adorder_endtime)
    TextView tv_endtime;
    @BindView(R.id.tv_adorder_price)
    TextView tv_price;
    @BindView(R.id.tv_adorder_canceltime)
    TextView tv_canceltime;
    @BindView(R.id.tv_adorder_customer_name)
    TextView tv_customer_name;
    @BindView(R.id.tv_adorder_customer_phone)
    TextView tv_customer_phone;

    @BindView(R.id.sdv_adorder_detail_areaall)
    SimpleDraweeView sdv_areaall;
    @BindView(R.id.sdv_adorder_detail_areaa)
    SimpleDraweeView sdv_areaa;
    @BindView(R.id.sdv_adorder_detail_areab)
    SimpleDraweeView sdv_areab;
    @BindView(R.id.sdv_adorder_detail_areac)
    SimpleDraweeView sdv_areac;
    @BindView(R.id.ll_adorder_detail_invalid)
    LinearLayout ll_invalid;
    @BindView(R.id.tv_adorder_detail_invalid)
    TextView tv_invalid;
    @BindView(R.id.sdv_adorder_detail_invalid)
    SimpleDraweeView sdv_invalid;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    /**
     * Defaults to -1 when the Intent lacks "orderId"; the value is passed unchanged to both the
     * detail request and the delete request.
     */
    private Long orderId;
    /**
     * List position sent back in the delete result so the caller can remove the row; -1 if the
     * Intent did not supply one.
     */
    private int position;
    /**
     * Order state, 0–6 after a valid response; read by the colour, title, overlay, button and
     * cancel-time logic. It holds 0 until the first response is shown.
     */
    private int state;
    private OrderDetail orderDetail;
    private GoodsAdapter goodsAdapter;
    /**
     * statusTitles and statusDescriptions are indexed directly by state, so both must keep seven
     * entries in state order; index 5 holds a placeholder, and states 3 and 6 share the same
     * description.
     */
    private String[] statusTitles;
    private String[] statusDescriptions;
    private String[] areaNames;
    private SimpleDateFormat dateTimeFormat;
    private SimpleDateFormat dateFormat;

    @Override
    protected boolean isStatusBarFitSystem() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        // Gray for states 3 and 6 and blue for every other state; before a response arrives the
        // state field is still 0, so blue is returned.
        return (state == 3 || state == 6) ? 0xFFA0A0A0 : 0xFF2F76E7;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        orderId = getIntent().getLongExtra("orderId", -1L);
        position = getIntent().getIntExtra("position", -1);

        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        statusTitles = new String[]{"审核中", "播放中", "已完成", "已失效", "待播放", "---", "已失效"};
        statusDescriptions = new String[]{"请耐心等待审核通过", "广告正在终端播放", "播放到期并已结算", "钱款已退至淘币余额", "未到开始播放日期", "", "钱款已退至淘币余额"};
        areaNames = new String[]{"区域A", "区域B", "区域C", "整屏"};
        initGoodsList();
        requestOrderDetail();
    }

    private void initGoodsList() {

        // Starts with a null list; the goods arrive later through replaceData in showOrderDetail.
        goodsAdapter = new GoodsAdapter(this, R.layout.adapter_adorder_goods, null);
        rv_goods.setLayoutManager(new LinearLayoutManager(this));
        rv_goods.setAdapter(goodsAdapter);
    }

    @OnClick(R.id.iv_adorder_detail_back)
    public void back() {
        onBackPressed();
    }

    private void showOrderDetail() {
        // A missing state becomes -1 and, like any value above 6, stops here before any view is
        // updated, so the array lookups in updateTitle stay in range.
        state = orderDetail.getState() == null ? -1 : orderDetail.getState();
        if (state < 0 || state > 6) {
            return;
        }
        // All three updates run after state is assigned, because each of them reads it.
        updateTitle();
        updateImageAreas();
        updateBottomButtons();

        goodsAdapter.replaceData(orderDetail.getGoodsList());
        bindOrderInfo();
    }

    private void updateTitle() {
        // Runs after showOrderDetail has set state, so the status bar style and the title
        // background both use the colour for the new state, e.g. gray for state 3.
        applyStatusBarStyle();
        rl_title.setBackgroundColor(getStatusBarColor());
        try {
            tv_title.setText(statusTitles[state]);
            tv_title_bottom.setText(statusDescriptions[state]);
            tv_title_bottom.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    private void updateBottomButtons() {
        // Only state 2 and the two invalid states (3 and 6) get the delete button; every other
        // state hides the whole bottom bar.
        if (state != 2 && state != 3 && state != 6) {
            cl_bottom.setVisibility(View.GONE);
        } else {
            cl_bottom.setVisibility(View.VISIBLE);
            btn_gray.setVisibility(View.VISIBLE);
            btn_gray.setText("删除订单");
        }
    }

    /**
     * Image-area state shared by updateImageAreas, loadAreaImage and the four area click handlers;
     * imgIndex starts at -1 so the first loadAreaImage call shows element 0.
     */
    private int imgCount;
    private int imgIndex = -1;
    private List<String> imgList;
    private int areaType;
    private int imgWidth;
    private int imgHeight;

    private void updateImageAreas() {
        imgList = orderDetail.getImgList();
        imgCount = imgList == null ? 0 : imgList.size();
        if (imgCount == 0) {
            return;
        }
        // The base size is 192×284 dp converted to pixels, and the halving happens after
        // conversion with integer division. Example: areaType 1 at 3 px per dp gives 576/2 = 288
        // by 852/2 = 426 px, while areaType 3 keeps 576 by 852.
        imgWidth = ApkInstaller.dpToPx(this, 192);
        imgHeight = ApkInstaller.dpToPx(this, 284);
        areaType = orderDetail.getAreaType() == null ? -1 : orderDetail.getAreaType();
        // 区域B或区域C的宽度减半
        if (areaType == 1 || areaType == 2) {
            imgWidth /= 2;
        }
        // 非整屏高度减半
        if (areaType != 3) {
            imgHeight /= 2;
        }
        // Every area is made non-clickable first so only the area matching areaType reacts to
        // taps; an areaType outside 0–3 loads no image and leaves all four areas inert.
        sdv_areaall.setClickable(false);
        sdv_areaa.setClickable(false);
        sdv_areab.setClickable(false);
        sdv_areac.setClickable(false);
        if (areaType == 0) {
            sdv_areaa.setClickable(true);
            loadAreaImage(sdv_areaa);
        } else if (areaType == 1) {
            sdv_areab.setClickable(true);
            loadAreaImage(sdv_areab);
        } else if (areaType == 2) {
            sdv_areac.setClickable(true);
            loadAreaImage(sdv_areac);
        } else if (areaType == 3) {
            sdv_areaall.setClickable(true);
            loadAreaImage(sdv_areaall);
        }
        // Runs after loadAreaImage, which leaves the overlay alone in states 3 and 6, so here the
        // overlay becomes a fixed notice with its own icon and text.
        if (state == 3 || state == 6) {
            ll_invalid.setVisibility(View.VISIBLE);
            if (state == 3) {
                sdv_invalid.getHierarchy().setPlaceholderImage(R.mipmap.ad_identifail);
                tv_invalid.setText("未通过审核");
            } else if (state == 6) {
                sdv_invalid.getHierarchy().setPlaceholderImage(R.mipmap.ad_cancel);
                tv_invalid.setText("广告被撤销");
            }
        }
    }

    // 循环切换到下一个素材，视频素材显示节目封面图
    private void loadAreaImage(SimpleDraweeView sdv) {
        // Pre-increment then wrap: with three images, successive calls show 0, 1, 2, 0. This needs
        // imgCount > 0, which updateImageAreas checks before its first call.
        if (++imgIndex == imgCount) {
            imgIndex = 0;
        }
        String imgUrl = imgList.get(imgIndex);
        // A video entry shows the play overlay (except in states 3 and 6, where the notice stays)
        // and loads the programme cover instead of the video URL; imgList keeps the video URL for
        // btnVideoPlay.
        if (MediaUtils.isVideoFile(imgUrl)) {
            if (state != 3 && state != 6) {
                ll_invalid.setVisibility(View.VISIBLE);
                tv_invalid.setVisibility(View.GONE);
                sdv_invalid.getHierarchy().setPlaceholderImage(R.mipmap.display_paly);
            }
            if (orderDetail.getProgrammeImgUrl() != null) {
                imgUrl = orderDetail.getProgrammeImgUrl();
            } else {
                imgUrl = "";
            }
        } else {
            // Hides the play overlay left by an earlier video entry when cycling onto an image.
            if (state != 3 && state != 6 && ll_invalid.getVisibility() == View.VISIBLE) {
                ll_invalid.setVisibility(View.GONE);
            }
        }
        // Decodes at the area size computed in updateImageAreas, reusing the drawee's current
        // controller.
        sdv.setController(FrescoHelper.buildResizedController(Uri.parse(imgUrl), sdv.getController(), imgWidth, imgHeight));
    }

    @OnClick(R.id.sdv_adorder_detail_invalid)
    public void btnVideoPlay() {
        // In states 3 and 6 the overlay also shows over images, as a state notice only.
        if (!MediaUtils.isVideoFile(imgList.get(imgIndex))) return;
        // Plays the video URL from imgList at the current index, not the cover image shown in the
        // area.
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("mVideoPath", imgList.get(imgIndex));
        startActivity(intent);
    }

    @OnClick(R.id.sdv_adorder_detail_areaall)
    public void areaAll() {
        // Each area handler cycles only when its area is the one for this order and there is more
        // than one image; with a single image a tap does nothing.
        if (areaType == 3 && imgCount > 1) {
            loadAreaImage(sdv_areaall);
        }
    }

    @OnClick(R.id.sdv_adorder_detail_areaa)
    public void areaA() {
        if (areaType == 0 && imgCount > 1) {
            loadAreaImage(sdv_areaa);
        }
    }

    @OnClick(R.id.sdv_adorder_detail_areab)
    public void areaB() {
        if (areaType == 1 && imgCount > 1) {
            loadAreaImage(sdv_areab);
        }
    }

    @OnClick(R.id.sdv_adorder_detail_areac)
    public void areaC() {
        if (areaType == 2 && imgCount > 1) {
            loadAreaImage(sdv_areac);
        }
    }

    private void bindOrderInfo() {
        String orderno = "订单编号：" + orderDetail.getOrderNO();
        tv_orderno.setText(orderno);
        String starttime = "开始时间：" + orderDetail.getStartDate();
        tv_starttime.setText(starttime);
        // 结束日期显示为当天最后一秒
        String endtime = "结束时间：" + orderDetail.getEndDate().replace("00:00:00", "23:59:59");
        tv_endtime.setText(endtime);
        // The total is formatted to two decimals and wrapped in bold HTML inside a coloured font
        // tag, then turned into styled text by Html.fromHtml; a total of 12.5 shows as 12.50.
        tv_price.setText(Html.fromHtml("<font color='#353535'>" + "合计付款：<b>" + String.format("%.2f", orderDetail.getTotalMoney()) + "元</b></font>"));
        // The cancel-time row appears only for state 6 with a non-empty time; every other case
        // hides it.
        if (state == 6 && !TextUtils.isEmpty(orderDetail.getCancelReleaseTime())) {
            String canceltime = "撤销时间：" + orderDetail.getCancelReleaseTime();
            tv_canceltime.setText(canceltime);
            tv_canceltime.setVisibility(View.VISIBLE);
        } else {
            tv_canceltime.setVisibility(View.GONE);
        }
        // A null buyer name leaves only the label.
        String customer = "客户资料：" + (orderDetail.getBuyerName() == null ? "" : orderDetail.getBuyerName());
        tv_customer_name.setText(customer);
        tv_customer_phone.setText(orderDetail.getBuyerPhoneNumber());
    }

    @OnClick(R.id.tv_adorder_customer_phone)
    public void toPhone() {
        String phone = orderDetail.getBuyerPhoneNumber();
        // A null or empty number makes the tap do nothing.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        ApkInstaller.dialPhone(this, phone);
    }

    @OnClick(R.id.btn_adorder_detail_gray)
    public void btnGray() {
        // Deletion runs only from the positive button; the negative button has no listener.
        showAlertDialog("提示", "删除后不可恢复，确定删除此订单吗？", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteOrder(orderId);
            }
        }, null);
    }

    private void requestOrderDetail() {
        loadingLayout.showLoading();
        // The request is kept in the shared subscription field, which deleteOrder later
        // overwrites.
        subscription = ApiClient.create(OrderApi.class).getOrderDetail(orderId)
                .compose(RxSchedulers.<OrderDetail>ioToMain())
                .subscribe(new NetworkSubscriber() {
                    @Override
                    public void onNext(Object data) {
                        handleDetail((OrderDetail) data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the content view is shown with the error message, and the
                        // same message is also toasted.
                        loadingLayout.showContent(null, e.getMessage(), null);
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    public void handleDetail(OrderDetail orderDetail) {
                        // A null body or a detail without an ID is treated as a deleted order: the
                        // user is told and the screen closes.
                        if (orderDetail == null || orderDetail.getID() == null) {
                            ToastUtils.showShortToast("订单已删除");
                            OrderDetailActivity.this.finish();
                            return;
                        }
                        // Assigns the activity field, which this parameter shadows, before
                        // showOrderDetail reads it.
                        OrderDetailActivity.this.orderDetail = orderDetail;
                        showOrderDetail();
                        loadingLayout.showErrorView();
                    }
                });
    }

    private void deleteOrder(Long orderId) {
        showLoading("正在请求");
        subscription = ApiClient.create(OrderApi.class).deleteOrder(orderId)
                .compose(RxSchedulers.<Object>ioToMain())
                .subscribe(new NetworkSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Object data) {
                        dismissLoading();
                        ToastUtils.showShortToast("删除成功");
                        Intent intent = new Intent();
                        // The caller receives the original list position and delSuccess=true with
                        // RESULT_OK.
                        intent.putExtra("position", OrderDetailActivity.this.position);
                        intent.putExtra("delSuccess", true);
                        setResult(Activity.RESULT_OK, intent);
                        OrderDetailActivity.this.finish();
                    }
                });
    }

    /**
     * Binds each OrderGoods row: cover thumbnail, device count, name and price.
     */
    private class GoodsAdapter extends CommonAdapter<OrderGoods> {
        private int thumbWidth;
        private int thumbHeight;

        public GoodsAdapter(Context context, int layoutId, List<OrderGoods> list) {
            super(context, layoutId, list);
            // Thumbnail decode size, 65×60 dp converted once per adapter.
            thumbWidth = ApkInstaller.dpToPx(context, 65);
            thumbHeight = ApkInstaller.dpToPx(context, 60);
        }

        @Override
        protected void convert(CommonViewHolder holder, OrderGoods orderGoods, int position) {
            SimpleDraweeView sdv_img = (SimpleDraweeView) holder.getView(R.id.sdv_adorder_goods_img);
            TextView tv_count = (TextView) holder.getView(R.id.tv_adorder_goods_dnum);
            TextView tv_name = (TextView) holder.getView(R.id.tv_adorder_goods_name);
            TextView tv_price = (TextView) holder.getView(R.id.tv_adorder_goods_price);
            // The divider is hidden above the first row only.
            holder.getView(R.id.view_divide_adorder_goods).setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            sdv_img.setController(FrescoHelper.buildResizedController(Uri.parse(orderGoods.getFirstCoverImg()), sdv_img.getController(), thumbWidth, thumbHeight));
            // A null count or a null price falls back to 0, so a row with no price shows ￥0.00.
            tv_count.setText((orderGoods.getDeviceCount() == null ? 0 : orderGoods.getDeviceCount()) + "台");
            tv_name.setText(orderGoods.getGoodsName() == null ? "" : orderGoods.getGoodsName());
            float price = orderGoods.getPrice() == null ? 0 : orderGoods.getPrice();
            tv_price.setText("￥" + String.format("%.2f", price));
        }
    }
}
