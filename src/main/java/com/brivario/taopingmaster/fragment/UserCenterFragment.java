/*
 * Shows the user's profile, cloud-money balance and order summary, and sends taps on to the
 * settings, profile, balance, message, order and withdrawal screens. On activity creation it first
 * fills the views from values cached in UserPrefs, then fetches the current user and the order
 * counts over the network. The user response is written back into UserPrefs and the views are
 * re-read from there, so UserPrefs is the state both paths share. The balance field, filled only
 * by refreshBalance, decides whether withdrawal may start and is the amount passed on. Withdrawal
 * sets the WeChat entry view to USERCENTER so the WeChat response callback finishes binding and
 * withdrawing here.
 */
package com.brivario.taopingmaster.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.gallery.JsonUtil;
import com.gardetro.mylibrary.modules.fresco.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.MessageCenterActivity;
import com.brivario.taopingmaster.activity.OrderActivity;
import com.brivario.taopingmaster.activity.OrderDetailActivity;
import com.brivario.taopingmaster.activity.SettingActivity;
import com.brivario.taopingmaster.activity.TBMoneyInfoActivity;
import com.brivario.taopingmaster.activity.UserInfoActivity;
import com.gardetro.mylibrary.base.BaseFragment;
import com.brivario.taopingmaster.util.ToastUtils;
import com.brivario.taopingmaster.bean.app.PayResult;
import com.brivario.taopingmaster.bean.order.OrderNum;
import com.brivario.taopingmaster.bean.user.User;
import com.brivario.taopingmaster.bean.wx.WXRespData;
import com.brivario.taopingmaster.bean.wx.WXRespResult;
import com.brivario.taopingmaster.controller.WXApiController;
import com.brivario.taopingmaster.controller.WalletController;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.UserApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;

/**
 * 用户中心
 */
public class UserCenterFragment extends BaseFragment {

    @BindView(R.id.sdv_fm_usercenter_usericon)
    SimpleDraweeView sdv_usericon;
    @BindView(R.id.tv_fm_usercenter_username)
    TextView tv_username;
    @BindView(R.id.tv_fm_usercenter_balance)
    TextView tv_balance;

    @BindView(R.id.ll_usercenter_order_item)
    LinearLayout ll_order_item;
    @BindView(R.id.tv_fm_usercenter_order_status)
    TextView tv_order_status;
    @BindView(R.id.tv_fm_usercenter_order_newhint)
    TextView tv_order_newhint;
    @BindView(R.id.tv_fm_usercenter_order_newname)
    TextView tv_order_newname;
    @BindView(R.id.tv_fm_usercenter_order_look)
    TextView tv_order_look;

    /**
     * Last balance read from UserPrefs by refreshBalance; btnWithDraw compares it with 1 and both
     * withdrawal calls pass it as the amount.
     */
    private float balance;
    /**
     * Order id from the latest OrderNum; it stays null until an order response arrives, and while
     * null the look link is hidden and orderLook does nothing.
     */
    private Long orderId;

    /**
     * Request codes for startActivityForResult; only userInfoRequestCode is acted on in
     * onActivityResult.
     */
    private int settingRequestCode = 100;
    private int userInfoRequestCode = 101;
    private int reserveRequestCode = 102;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cached values go up first so the screen is filled before the requests started by
        // loadData answer and overwrite them.
        showLocalData();
        loadData();

        //微信提现返回
        requestData(WXRespResult.class, wxRespCallback);
        //注册付款返回
        requestData(PayResult.class, payResultCallback);
    }

    //用本地数据刷新界面
    private void showLocalData() {
        //刷新头像、昵称
        refreshUserInfo();
        //刷新余额
        refreshBalance();
        //刷新订单信息
        showOrderInfo(null);

    }

    //刷新头像、昵称
    private void refreshUserInfo() {
        //刷新头像
        int px = ApkInstaller.dpToPx(getContext(), 60);
        String iconUrl = UserPrefs.getInstance().getHeadPic();
        // A missing head picture becomes an empty string so Uri.parse is never handed null; the
        // image is resized to 60 dp on each side, converted to this device's pixels.
        iconUrl = iconUrl == null ? "" : iconUrl;
        sdv_usericon.setController(FrescoHelper.buildResizedController(Uri.parse(iconUrl), sdv_usericon.getController(), px, px));
        //刷新昵称
        tv_username.setText(UserPrefs.getInstance().getNicknameOrUsername());
    }

    //刷新余额
    private void refreshBalance() {
        balance = UserPrefs.getInstance().getCloudMoney();
        // Two decimals in the default locale, e.g. 12.5 becomes "12.50".
        tv_balance.setText(String.format("%.2f", balance));
    }

    //刷新订单信息
    private void showOrderInfo(OrderNum orderNum) {
        // showLocalData passes null here, so the order section keeps its layout defaults until the
        // server answers.
        if (orderNum == null) {
            return;
        }
        int checkingCount = orderNum.getCheckingCount();//审核中
        int notPlayCount = orderNum.getNotPlayCount();//未播放
        int playingCount = orderNum.getPlayingCount();//播放中
        int settledCount = orderNum.getSettledCount();//已结算

        orderId = orderNum.getOrderId();
        // Reset to clickable on every call because an earlier all-zero response may have disabled
        // it.
        ll_order_item.setClickable(true);

        // Unfinished orders win over settled ones: with 2 checking, 1 not played, 0 playing and 5
        // settled the text is "2 待审核，1 待播，0 在播"; the settled count shows only when the first three
        // counts are all zero.
        if (checkingCount + notPlayCount + playingCount + settledCount == 0) {  //还没有任何订单
            tv_order_status.setText("还没有任何订单");
            ll_order_item.setClickable(false);
        } else if (checkingCount + notPlayCount + playingCount > 0) {   //有未完成的订单
            tv_order_status.setText(checkingCount + " 待审核，" + notPlayCount + " 待播，" + playingCount + " 在播");
        } else if (settledCount > 0) {  //有已完成的订单
            tv_order_status.setText(settledCount + " 结算完成");
        }

        // A null or empty description hides the order name and shows the no-new-orders hint
        // instead.
        if (!TextUtils.isEmpty(orderNum.getRecentlyAdvertisingDes())) {   //有最新的订单
            tv_order_newname.setVisibility(View.VISIBLE);
            tv_order_newhint.setText("最近新的订单");
            tv_order_newname.setText(orderNum.getRecentlyAdvertisingDes());
        } else {
            tv_order_newname.setVisibility(View.GONE);
            tv_order_newhint.setText("最近没有新的订单");
        }

        tv_order_look.setVisibility(orderId != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts both requests without waiting for either; each updates its own views when it answers,
     * in whichever order they arrive.
     */
    public void loadData() {
        //加载用户信息
        loadUserInfo();

        //加载订单信息
        loadOrderNum();
    }

    @OnClick(R.id.tv_fm_usercenter_setting)
    public void setting() {
        Intent intent = new Intent(getContext(), SettingActivity.class);
        startActivityForResult(intent,settingRequestCode);
    }

    @OnClick(R.id.tv_fm_usercenter_userinfo_edit)
    public void userInfo() {
        Intent intent = new Intent(getContext(), UserInfoActivity.class);
        startActivityForResult(intent, userInfoRequestCode);
    }

    @OnClick(R.id.rl_fm_usercenter_balance)
    public void moneyInfo() {
        startActivity(new Intent(getContext(), TBMoneyInfoActivity.class));
    }

    @OnClick(R.id.tv_fm_usercenter_withdraw)
    public void btnWithDraw() {
        // A balance below 1, e.g. 0.99, stops here with a toast. The entry view is set before
        // withdraw so the WeChat response that follows is taken up by wxRespCallback on this
        // screen.
        if (balance < 1) {
            ToastUtils.showShortToast("余额不足1元");
            return;
        }
        WXApiController.getInstance().setEntryView(WXApiController.WXEntryView.USERCENTER);
        WalletController.getInstance().withdraw(getActivity(), balance);
    }

    @OnClick(R.id.rl_fm_usercenter_message)
    public void message() {
        startActivity(new Intent(getContext(), MessageCenterActivity.class));
    }

    @OnClick(R.id.ll_usercenter_order_item)
    public void orderList() {
        startActivity(new Intent(getContext(), OrderActivity.class));
    }

    @OnClick(R.id.tv_fm_usercenter_order_look)
    public void orderLook() {
        // The detail screen receives the id as the Long extra "orderId".
        if (orderId == null) {
            return;
        }
        Intent intent = new Intent(getContext(), OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the profile editor's return refreshes, whatever its resultCode, and it re-reads
        // avatar and name from UserPrefs rather than from data.
        if(requestCode == userInfoRequestCode){
            refreshUserInfo();
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The subscription is kept in the inherited subscription field; onError does nothing, so a
        // failed request leaves the cached values shown.
        subscription = ApiClient.create(UserApi.class)
                .getCurrentUser()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new NetworkSubscriber<User>() {
                    @Override
                    public void onNext(User user) {
                        handleUser(user);
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    // Writes the response into UserPrefs first because refreshUserInfo and
                    // refreshBalance read UserPrefs, not user. A null WeChat or pay-password flag
                    // skips that save and keeps whatever was stored before.
                    public void handleUser(User user) {
                        //保存头像、昵称、手机号、余额、总收入
                        UserPrefs.getInstance().saveCloudMoney(user.getHeadimgurl(), user.getNickname(), user.getPhone(), user
                                .getCash(), user.getTotalIncome());

                        //保存微信绑定信息
                        if (user.getMasterWechatFlag() != null) {
                            UserPrefs.getInstance().saveWechatBinding (user.getMasterWechatFlag(), user.getMasterWechatNickName());
                        }

                        //保存支付密码信息
                        if (user.getMasterCashPasswordFlag() != null) {
                           UserPrefs.getInstance().setHavePayPassword ( user.getMasterCashPasswordFlag());
                        }

                        //刷新头像、昵称
                        refreshUserInfo();
                        //刷新余额
                        refreshBalance();
                    }

                });
    }

    /**
     * 加载订单信息
     */
    private void loadOrderNum() {
        // onError does nothing here too, so a failed request leaves the order section unchanged.
        ApiClient.create(UserApi.class)
                .getOrderNum()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new NetworkSubscriber<OrderNum>() {
                    @Override
                    public void onNext(OrderNum orderNum) {
                        handleOrderNum(orderNum);
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    public void handleOrderNum(OrderNum orderNum) {
                        showOrderInfo(orderNum);
                    }

                });
    }

    /**
     * 微信提现后执行
     * 如果请求成功则绑定并提现
     */
    BaseFragment.FragmentResultCallback<WXRespResult> wxRespCallback = new BaseFragment.FragmentResultCallback<WXRespResult>() {
        @Override
        public void onResult(WXRespResult resp) {
            // Acts only when btnWithDraw set the entry view to USERCENTER; resetting it to DEFAULT
            // on success stops a later WeChat response from being handled here again. The payload
            // is turned into WXRespData by a JSON round trip to read its code, and the amount
            // withdrawn is the balance field at this moment.
            if (WXApiController.getInstance().getEntryView() == WXApiController.WXEntryView.USERCENTER) {
                if(resp.isOK()){
                    WXApiController.getInstance().setEntryView(WXApiController.WXEntryView.DEFAULT);
                    WXRespData data = JsonUtil.fromJson(JsonUtil.toJson(resp.getResp()), WXRespData.class);
                    Log.d("UserCenterFragment", "wx code received");
                    WalletController.getInstance().bindAndWithdraw(data.getCode(), balance);
                }
            }
        }

    };

    /**
     * 付款后执行
     */
    BaseFragment.FragmentResultCallback<PayResult> payResultCallback = new BaseFragment.FragmentResultCallback<PayResult>() {
        // loadUserInfo also runs refreshBalance, so the next withdrawal check sees the updated
        // amount.
        @Override
        public void onResult(PayResult result) {
            // Reloads after a successful WeChat payment (mode 1) or withdrawal (mode 10).
            if (result.isPaySuccess()) {
                //付款成功，重新加载用户信息
                loadUserInfo();
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_usercenter;
    }
}
