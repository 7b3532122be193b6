/*
 * Checks that a fresh launch without login, with the needed permissions granted, finishes the
 * start screen and shows the phone login with its number field and next button visible.
 */
package com.brivario.taopingmaster;

import android.Manifest;
import android.app.Activity;

import com.brivario.taopingmaster.activity.LoginPhoneActivity;
import com.brivario.taopingmaster.activity.StartUpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppRun.fresh();
    }

    @Test
    public void launcherWithoutLoginEndsOnPhoneLogin() {
        // Granting these up front keeps the start screen from asking, so it moves straight on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity start = AppRun.launch();
        assertEquals(StartUpActivity.class, start.getClass());
        Activity login = AppRun.next(start);
        assertEquals(LoginPhoneActivity.class, login.getClass());
        assertTrue(start.isFinishing());
        assertTrue(login.findViewById(R.id.et_login_phone).isShown());
        assertTrue(login.findViewById(R.id.tv_login_phone_next).isShown());
    }
}
