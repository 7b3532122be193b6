/*
 * Sets up the whole process. attachBaseContext applies the saved language to the base context and
 * installs multidex before anything else runs. onCreate then starts locale handling, stores the
 * application context for static access, and initializes Fresco, the Baidu map SDK and OkGo with
 * in-memory cookies and no retries.
 */
package com.brivario.taopingmaster;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.gardetro.mylibrary.gallery.LocaleUtils;
import com.gardetro.mylibrary.modules.fresco.FrescoHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.lzy.okgo.OkGo;

import java.util.logging.Level;

public class MyApplication extends Application {

    /**
     * Returns null until onCreate has run; MainActivity's notification builders read this context.
     */
    public static Context getAppContext() {
        return appContext;
    }

    private static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        // The language must be set up before the base context is wrapped, so the wrapped context
        // already carries that locale.
        LocaleUtils.initLanguage(base);
        super.attachBaseContext(LocaleUtils.wrapContext(base));
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the language again after a configuration change, such as a system locale switch,
        // which would otherwise replace it.
        LocaleUtils.updateLanguage(getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LocaleUtils.init(this);

        appContext = getApplicationContext();

        // 初始化Fresco
        ImagePipelineConfig pipeline = FrescoHelper.getPipeline(this);
        Fresco.initialize(this, pipeline);

        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());

        // Set after initialize, once the SDK has its context.
        SDKInitializer.setHttpsEnable(true);

        //必须调用初始化
        OkGo.init(this);
        //以下设置的所有参数是全局参数
        OkGo.getInstance()
                .debug("OkGo", Level.INFO, true)                      //全局统一的Log拦截器,第一参数为log的tag
                .setCookieStore(new com.lzy.okgo.cookie.store.MemoryCookieStore())
                .setRetryCount(0);                                   //设置全局超时重试次数
    }

}
