package com.brivario.taopingmaster;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivario.taopingmaster.bean.user.User;
import com.brivario.taopingmaster.config.AppConfig;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.api.UserApi;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;
import com.gardetro.mylibrary.modules.chat.XmppManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServers;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as the host does: the launcher from the manifest, then each activity it starts. */
public class AppRun {
    private static StandInServers servers;

    /** The stand-in servers, started once on free ports; the app's XMPP and FTP ports point at them. */
    public static StandInServers servers() {
        if (servers == null) {
            try {
                servers = new StandInServers(0, 0, 0);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        AppConfig.ServerConfig.ChatServer.port = servers.xmppPort;
        AppConfig.ServerConfig.FileServer.port = servers.ftpPort;
        return servers;
    }

    /** A new process, as far as the app's singletons go: each test starts from a cold app. */
    public static void fresh() {
        XmppManager.getInstance().disconnect();
        for (String name : new String[]{"modules.preferences.UserPrefs", "modules.preferences.AppPrefs",
                "modules.preferences.UpgradePrefs", "db.GreenDaoManager", "modules.eventbus.NotificationHelper",
                "controller.AppUpgradeController", "controller.WXApiController", "controller.UploadController",
                "controller.DeviceGroupManager", "controller.WalletController", "modules.network.http.ApiClient",
                "com.gardetro.mylibrary.modules.data.DataManager", "com.gardetro.mylibrary.modules.chat.XmppManager"}) {
            try {
                Class<?> cls = Class.forName(name.startsWith("com.") ? name : "com.brivario.taopingmaster." + name);
                java.lang.reflect.Field field = cls.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        AppConfig.ServerConfig.environment = 1;
        try {
            // ButterKnife turns clicks off until the main looper runs again; a test may end before it does.
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
            // FileProvider keeps the roots it found in a static; each test has other folders.
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A user who logged in on an earlier launch: the server's session and the stored login, as LoginPasswordActivity leaves them. */
    public static void loggedIn(String phone, String password) {
        servers();
        User user = ApiClient.create(UserApi.class).loginNew(phone, password, "test").toBlocking().first();
        UserPrefs.getInstance().saveLogin(String.valueOf(user.getId()), phone, password, user.getNickname(), user.getHeadimgurl(), user.getPhone());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    /** Logged in, from the launcher to MainActivity as the app goes there. */
    public static MainActivity main(String phone, String password) {
        loggedIn(phone, password);
        final Activity start = launch();
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        return (MainActivity) next(start);
    }

    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A result crosses to the other screen as a copy, written to a parcel and read back, as the system hands it on. */
    public static Intent parcelled(Intent intent) {
        if (intent == null) return null;
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(AppRun.class.getClassLoader());
        return copy;
    }

    /** The activity that {@code from} started last, started in turn. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        return start(intent);
    }

    /** Lets the main looper run until the condition holds (server answers arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A finger on the view: the click goes to the first clickable view from it up; the main looper runs before and after. */
    public static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown view with this text, or null. */
    public static View view(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = view(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts the screen shows: every shown TextView's text, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) texts.add(text.toString());
            if (text.length() == 0 && ((TextView) view).getHint() != null) texts.add("[" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
