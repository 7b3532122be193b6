package com.brivario.taopingmaster;

import com.facebook.soloader.SoLoader;

/** Robolectric's host application: SoLoader finds no native library directory here, so Fresco starts in test mode. */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
