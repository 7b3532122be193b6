/*
 * Forces Simplified Chinese. updateLanguage writes the locale into a context's Resources
 * configuration, and init and wrapContext call it for the application or a given context.
 * initLanguage only sets the JVM default Locale.
 */
package com.gardetro.mylibrary.gallery;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 应用内语言：固定为简体中文，不随系统语言变化
 */
public class LocaleUtils {
    private static final Locale LOCALE = Locale.SIMPLIFIED_CHINESE;

    public static void init(Application application) {
        updateLanguage(application);
    }

    public static void initLanguage(Context context) {
        Locale.setDefault(LOCALE);
    }

    public static Context wrapContext(Context context) {
        updateLanguage(context);
        // Returns the same context, whose resources were changed in place.
        return context;
    }

    public static void updateLanguage(Context context) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(LOCALE);
        // setLocale only changes the Configuration object; updateConfiguration pushes it into the
        // Resources.
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
