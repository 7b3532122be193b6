/*
 * Wraps the WeChat open SDK for this app: a lazily built and registered IWXAPI, a cached
 * thumbnail, web page sharing, login requests and a version check for timeline sharing. entryView
 * holds one WXEntryView value that callers set and read; it starts at DEFAULT.
 */
package com.brivario.taopingmaster.controller;

import android.graphics.BitmapFactory;

import com.gardetro.mylibrary.gallery.BitmapUtil;
import com.brivario.taopingmaster.MyApplication;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.config.AppConfig;
import com.brivario.taopingmaster.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXApiController {

    private static WXApiController instance;

    private IWXAPI api;
    private byte[] thumbData;
    private WXEntryView entryView = WXEntryView.DEFAULT;

    public static WXApiController getInstance() {
        if (instance == null) {
            instance = new WXApiController();
        }
        return instance;
    }

    public IWXAPI getWxApi() {
        // Built and registered with the app id only on first use, so every later call reuses the
        // same registered instance.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(MyApplication.getAppContext(), AppConfig.wechatAppId, false);
            api.registerApp(AppConfig.wechatAppId);
        }
        return api;
    }

    public WXEntryView getEntryView() {
        return entryView;
    }

    public void setEntryView(WXEntryView entryView) {
        this.entryView = entryView;
    }

    public enum WXEntryView {
        DEFAULT, USERCENTER, MONEYINFO, SETTING
    }

    private String buildTransactionId(String type) {
        // Appends the current time in milliseconds to the type, so "webpage" at time 12345 gives
        // "webpage12345"; a null type gives just the digits.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static final int SUPPORT_API_LEVEL = 0x21020001;

    /**
     * 缩略图
     */
    private byte[] getThumbData() {
        // Decoded and encoded as PNG only once, after which the same byte array is attached to
        // every shared message.
        if (thumbData == null) {
            thumbData = BitmapUtil.bitmapToPngBytes(BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(),
                    R.mipmap.ic_launcher), true);
        }
        return thumbData;
    }

    /**
     * 检查是否支持微信朋友圈
     */
    public boolean isTimelineSupported() {
        // Compares the API level supported by the installed WeChat app with SUPPORT_API_LEVEL; an
        // equal or higher level counts as supported.
        return getWxApi().getWXAppSupportAPI() >= SUPPORT_API_LEVEL;
    }

    /**
     * 分享链接
     */
    public void shareWebpage(String link, String title, String desc, int scene) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = getThumbData();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        // scene is passed through unchecked, so the caller chooses the target with one of the
        // SDK's scene constants.
        req.scene = scene;
        getWxApi().sendReq(req);
    }

    /**
     * 通过微信登录
     */
    public void loginWithWeChat() {
        // Sends the auth request only when WeChat is installed; otherwise it only shows a toast
        // and sends nothing.
        if (getWxApi().isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "taopmaster";
            getWxApi().sendReq(req);
        } else {
            ToastUtils.showShortToast("请确认是否已安装微信");
        }
    }
}
