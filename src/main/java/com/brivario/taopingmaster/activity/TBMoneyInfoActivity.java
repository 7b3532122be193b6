/*
 * Shows the cloud-money balance saved in user prefs, a paged list of money records, and a withdraw
 * action that goes through WeChat. Records load 15 per page from UserApi. loadRecords,
 * onRecordsLoaded and showRecords advance pageNo and set loading and noMoreData, and the adapter's
 * load-more listener checks both before asking for the next page. Scrolling the app bar switches
 * the title bar between a transparent and a white style. Withdrawing sets WXApiController's entry
 * view to MONEYINFO, so that payCallback binds and withdraws the balance when a WeChat result
 * arrives.
 */
package com.brivario.taopingmaster.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.gallery.JsonUtil;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.bean.user.TPMoney;
import com.brivario.taopingmaster.bean.wx.WXRespData;
import com.brivario.taopingmaster.bean.wx.WXRespResult;
import com.brivario.taopingmaster.controller.WXApiController;
import com.brivario.taopingmaster.controller.WalletController;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.UserApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;
import com.brivario.taopingmaster.util.FormatUtils;
import com.brivario.taopingmaster.util.ToastUtils;

import java.util.List;

public class TBMoneyInfoActivity extends BaseActivity {

    @BindView(R.id.appbarlayout_taobi)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_taobi_title_big)
    TextView tv_title_big;
    @BindView(R.id.rl_taobi_titlebar)
    RelativeLayout rl_titlebar;
    @BindView(R.id.iv_taobi_back)
    ImageView iv_back;
    @BindView(R.id.tv_taobi_title)
    TextView tv_title;
    @BindView(R.id.tv_taobi_money)
    TextView tv_money;
    @BindView(R.id.tv_taobi_money_record_title)
    TextView tv_record_title;
    @BindView(R.id.rv_taobi_record)
    RecyclerView rv_record;

    /**
     * True while the title bar is in its white, collapsed style; isStatusBarFitSystem also reports
     * this value.
     */
    private boolean titleDark;
    private int titleThreshold, titleBigThreshold;
    /**
     * Next page to request, starting at 1; it only advances after a non-empty page.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    private boolean refreshing;
    /**
     * Set while a request is in flight so that load-more does not start a second one.
     */
    private boolean loading;
    /**
     * Set once a page comes back empty or shorter than pageSize; no further pages are requested
     * after that.
     */
    private boolean noMoreData = false;

    /**
     * Read once in onCreate; both withdraw paths send this value.
     */
    private float balance;
    private String payPassword;
    private MoneyRecordAdapter adapter;

    @Override
    protected boolean isStatusBarFitSystem() {
        return titleDark;
    }

    @Override
    protected boolean isStatusBarTintEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbmoney_info);
        initAppBar();

        payPassword = this.getIntent().getStringExtra("payPassword");
        balance = UserPrefs.getInstance().getCloudMoney();
        // Shows two decimals, so 12.5 appears as 12.50.
        tv_money.setText(String.format("%.2f", balance));

        initRecyclerView();
        loadRecords();
        // Passes payCallback and the WXRespResult type to the base class's requestData;
        // payCallback is where the WeChat result is handled.
        requestData(WXRespResult.class, payCallback);
    }

    private void initAppBar() {
        // Converts the thresholds from dp to pixels so the switch points scale with screen
        // density.
        titleThreshold = ApkInstaller.dpToPx(this, 16);
        titleBigThreshold = ApkInstaller.dpToPx(this, 46);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d("devlog", "verticalOffset = " + verticalOffset);
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses. Below 16 dp only the big white title shows. From 16 dp to under 46 dp
                // the small white title replaces it. From 46 dp on, the bar turns white with a
                // black title and a dark back icon. At density 2 the limits are 32 px and 92 px,
                // so an offset of -50 gives the middle style.
                int offsetAbs = Math.abs(verticalOffset);
                if (offsetAbs < titleThreshold) {
                    tv_title_big.setTextColor(Color.WHITE);
                    tv_title.setTextColor(Color.TRANSPARENT);
                    iv_back.setImageResource(R.mipmap.back_white);
                    rl_titlebar.setBackgroundColor(Color.TRANSPARENT);
                    setTitleDark(false);
                } else if (offsetAbs < titleBigThreshold) {
                    tv_title_big.setTextColor(Color.TRANSPARENT);
                    tv_title.setTextColor(Color.WHITE);
                    iv_back.setImageResource(R.mipmap.back_white);
                    rl_titlebar.setBackgroundColor(Color.TRANSPARENT);
                    setTitleDark(false);
                } else {
                    tv_title_big.setTextColor(Color.TRANSPARENT);
                    tv_title.setTextColor(Color.BLACK);
                    iv_back.setImageResource(R.mipmap.back);
                    rl_titlebar.setBackgroundColor(Color.WHITE);
                    setTitleDark(true);
                }
            }
        });
    }

    // 仅在状态变化时更新状态栏样式
    private void setTitleDark(boolean dark) {
        // The offset listener calls this on every scroll step, and titleDark also feeds
        // isStatusBarFitSystem.
        if (titleDark == dark)
            return;
        titleDark = dark;
        setLightStatusBar(titleDark);
    }

    @OnClick(R.id.iv_taobi_back)
    public void back(){
        finish();
    }

    @OnClick(R.id.tv_taobi_withdraw)
    public void btnWithDraw(){
        // Amounts under 1 are refused with a toast before any WeChat step starts.
        if (balance < 1){
            ToastUtils.showShortToast("余额不足1元");
            return;
        }
        // Setting the entry view lets payCallback tell that a WeChat result belongs to this
        // screen.
        WXApiController.getInstance().setEntryView(WXApiController.WXEntryView.MONEYINFO);
        WalletController.getInstance().withdraw(this, balance);
    }

    com.gardetro.mylibrary.base.BaseActivity.ResultCallback<WXRespResult> payCallback = new ResultCallback<WXRespResult>() {
        @Override
        public void onResult(final WXRespResult result) { // 收到微信绑定授权结果，绑定并提现
            // Results are ignored unless the entry view is MONEYINFO. It is reset to DEFAULT only
            // on success, so the same authorization is not handled twice; a failed result leaves
            // it at MONEYINFO.
            if (WXApiController.getInstance().getEntryView() == WXApiController.WXEntryView.MONEYINFO){
                if (result.isOK()) { // 微信授权成功
                    WXApiController.getInstance().setEntryView(WXApiController.WXEntryView.DEFAULT);
                    // Round-trips the response through JSON to read it as WXRespData and get the
                    // authorization code.
                    WXRespData respData = JsonUtil.fromJson(JsonUtil.toJson(result.getResp()), WXRespData.class);
                    Log.d("devlog", "code received");
                    WalletController.getInstance().bindAndWithdraw(respData.getCode(), balance);
                }
            }
        }
    };

    private void initRecyclerView(){
        adapter = new MoneyRecordAdapter(R.layout.adapter_tbmoney_info, null);
        rv_record.setLayoutManager(new LinearLayoutManager(this));
        rv_record.setAdapter(adapter);
        adapter.setOnLoadMoreListener(loadMoreListener, rv_record);
        // Stops load-more when the first page does not fill the list.
        adapter.disableLoadMoreIfNotFullPage();
    }

    /**
     * Decides whether more pages remain and updates the adapter: page 1 replaces the data and
     * later pages are appended. With pageSize 15, a page of 15 records keeps paging and moves
     * pageNo on, while a page of 9 is shown and ends paging.
     */
    private void showRecords(List<TPMoney> records){
        if (records == null || records.size() == 0)
            noMoreData = true;
        else {
            if (records.size() < pageSize)
                noMoreData = true; // no more data
            if (pageNo == 1)
                adapter.setNewData(records);
            else
                adapter.addData(records);
            pageNo++;
        }
        // Once paging ends, the end footer stays visible only when the adapter holds more than 10
        // items; with 10 or fewer, loadMoreEnd(true) hides it.
        int bannerCount = adapter.getItemCount() > 10 ? 0 : 1;
        if (noMoreData)
            adapter.loadMoreEnd(bannerCount == 1);
        else
            adapter.loadMoreComplete();
    }

    private void loadRecords(){
        loading = true;
        subscription = ApiClient.create(UserApi.class).getCloudDealDetails(pageNo, pageSize)
                .compose(RxSchedulers.<List<TPMoney>>ioToMain())
                .subscribe(new NetworkSubscriber<List<TPMoney>>() {
                    @Override
                    public void onNext(List<TPMoney> records) {
                        onRecordsLoaded(records);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // pageNo does not change on failure, so the next load-more asks for the
                        // same page again.
                        loading = false;
                        adapter.loadMoreFail();
                        ToastUtils.showShortToast(e.getMessage());
                    }
                });
    }

    private void onRecordsLoaded(List<TPMoney> records){
        loading = false;
        // The record heading appears only when the first page has records.
        if (pageNo == 1){
            if (records != null && records.size() > 0) {
                tv_record_title.setVisibility(View.VISIBLE);
            }
        }
        showRecords(records);
    }

    private class MoneyRecordAdapter extends BaseQuickAdapter<TPMoney, BaseViewHolder> {

        public MoneyRecordAdapter(int layoutResId, @Nullable List<TPMoney> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TPMoney item) {
            TextView tv_title = helper.getView(R.id.tv_tbmoney_info_title);
            TextView tv_desc = helper.getView(R.id.tv_tbmoney_info_desc);
            TextView tv_time = helper.getView(R.id.tv_tbmoney_info_time);
            TextView tv_money = helper.getView(R.id.tv_tbmoney_info_money);

            // Amounts are shown unsigned, and the sign comes from the type: type 0 is income shown
            // with "+", type 1 is a withdrawal shown with "-". A null type becomes -1 and matches
            // neither branch, so only the time is set.
            float money = Math.abs(item.getMoney());
            int type = -1;

            if (item.getType() != null)
                type = item.getType();

            if (type == 0) { // 收益
                tv_title.setText("收益到账");
                // The settlement line appears only when the record has an order number; otherwise
                // it is hidden.
                if (!TextUtils.isEmpty(item.getOrderNO())){
                    tv_desc.setText("订单" + item.getOrderNO() + " 结算完成");
                    tv_desc.setVisibility(View.VISIBLE);
                } else {
                    tv_desc.setVisibility(View.GONE);
                }
                tv_money.setText("+" + FormatUtils.twoDecimalFormat.format(money));
            } else if (type == 1) { // 提现
                // Status 0, 1 and 2 give the pending, approved and rejected titles.
                if (item.getStatus() == 0){
                    tv_title.setText("提现(审核中)");
                } else if (item.getStatus() == 1){
                    tv_title.setText("提现(已通过)");
                } else if (item.getStatus() == 2){
                    tv_title.setText("提现(不通过)");
                }
                // A null WeChat nickname prints as empty text.
                tv_desc.setText("到 " + (item.getWechatNickName() != null ? item.getWechatNickName() : "") + " 的微信零钱");
                tv_desc.setVisibility(View.VISIBLE);
                tv_money.setText("-" + FormatUtils.twoDecimalFormat.format(money));
            }

            tv_time.setText(item.getUpdateDtm());
        }
    }

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Skips the request while one is already running or after the last page.
            if (!loading && !noMoreData)
                loadRecords();
        }
    };
}
