/*
 * Covers the profile screen opened from the 我的 tab, where the nickname is edited and saved and a
 * manager card is shown only when the server returns a manager. Tests log in with AppRun.main and
 * open UserInfoActivity through the userinfo_edit view. They then wait on a toast or view state
 * for the asynchronous save and load. The saved nickname is written to the server row, which the
 * test restores in finally. A second login after AppRun.fresh() shows that the value is loaded
 * back from the server.
 */
package com.brivario.taopingmaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivario.taopingmaster.activity.UserInfoActivity;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.api.UserApi;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Before
    public void setUp() {
        AppRun.fresh();
        AppRun.servers();
    }

    /**
     * Clicks the edit view on the main screen and returns the activity AppRun.next brings up, cast
     * to UserInfoActivity.
     */
    static UserInfoActivity userInfo(MainActivity main) {
        main.findViewById(R.id.tv_fm_usercenter_userinfo_edit).performClick();
        return (UserInfoActivity) AppRun.next(main);
    }

    @Test
    public void nicknameIsSavedAndShownAfterAReload() {
        JsonObject row = AppRun.servers().cloud.find("users", "phone", "13800000002");
        String before = row.get("nickname").getAsString();
        try {
            MainActivity main = AppRun.main("13800000002", "654321");
            main.findViewById(R.id.tv_fm_usercenter_userinfo_edit).performClick();
            // The intent is kept so the activity result can later be delivered back to main with
            // receiveResult.
            Intent open = shadowOf(main).getNextStartedActivity();
            UserInfoActivity info = (UserInfoActivity) AppRun.start(open);
            assertEquals("李经理", AppRun.text(info, R.id.et_userinfo_nickname));
            assertEquals("13800000002", AppRun.text(info, R.id.et_userinfo_phone));
            EditText nickname = info.findViewById(R.id.et_userinfo_nickname);
            // The field filters its input: the angle brackets and the emoji are dropped, leaving
            // 17 characters, and the text is cut to 16, so the trailing 多 is lost.
            nickname.setText("李<经理>😀的店铺一二三四五六七八九十多");
            assertEquals("李经理的店铺一二三四五六七八九十", nickname.getText().toString());
            // vf_title_right is the save action; success is reported by the 保存成功 toast, which is
            // awaited before reading the server row.
            info.findViewById(R.id.vf_title_right).performClick();
            AppRun.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("李经理的店铺一二三四五六七八九十", row.get("nickname").getAsString());
            // Back on the 我的 tab, the name is refreshed on return.
            assertEquals("李经理", AppRun.text(main, R.id.tv_fm_usercenter_username));
            // The tab still shows the old name until a result arrives. Finishing the activity and
            // delivering RESULT_CANCELED triggers the refresh, so the tab reloads on any return,
            // not only on RESULT_OK.
            info.finish();
            shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
            assertEquals("李经理的店铺一二三四五六七八九十", AppRun.text(main, R.id.tv_fm_usercenter_username));

            // Logging in again after a reset proves the name came from the server rather than from
            // memory of the first session.
            AppRun.fresh();
            MainActivity again = AppRun.main("13800000002", "654321");
            AppRun.waitFor(() -> AppRun.text(again, R.id.tv_fm_usercenter_username).equals("李经理的店铺一二三四五六七八九十"));
            assertEquals("李经理的店铺一二三四五六七八九十", AppRun.text(userInfo(again), R.id.et_userinfo_nickname));
        } finally {
            // Puts the seeded nickname back so other tests see the original value.
            row.addProperty("nickname", before);
        }
    }

    @Test
    public void managerCardOnlyForAUserWithAManager() {
        JsonObject row = AppRun.servers().cloud.find("users", "phone", "13800000001");
        try {
            UserInfoActivity withManager = userInfo(AppRun.main("13800000001", "123456"));
            // The card container turns VISIBLE only after the extended user data loads, so the
            // name and group checks wait on it.
            AppRun.waitFor(() -> withManager.findViewById(R.id.shadow_userinfo_authority).getVisibility() == View.VISIBLE);
            assertEquals("王客服", AppRun.text(withManager, R.id.tv_userinfo_authority_username));
            assertEquals("店主", AppRun.text(withManager, R.id.tv_userinfo_authority_groupname));
            ((EditText) withManager.findViewById(R.id.et_userinfo_nickname)).setText("张老板");
            withManager.findViewById(R.id.vf_title_right).performClick();
            AppRun.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
            // Saving a new nickname must leave the manager card showing the same manager.
            assertEquals("王客服", AppRun.text(withManager, R.id.tv_userinfo_authority_username));
        } finally {
            row.addProperty("nickname", "张店主");
        }

        AppRun.fresh();
        UserInfoActivity without = userInfo(AppRun.main("13800000002", "654321"));
        // The manager-less user is first confirmed to get a null manager from getUserExtends.
        // Idling the looper then lets the loaded answer reach the screen, where the card must not
        // be visible.
        assertNull(ApiClient.create(UserApi.class).getUserExtends().toBlocking().first().getManageruser());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(View.VISIBLE, without.findViewById(R.id.shadow_userinfo_authority).getVisibility());
    }
}
