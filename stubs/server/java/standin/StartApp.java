// The start command: the stand-in servers, then the app from its launcher under Robolectric, driven from the terminal.
package standin;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivario.taopingmaster.AppRun;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Prints what the screen shows; then reads commands: "tap <text or id>", "type <id> <text>", "back",
 * "restart" (a new launch of the app from its launcher, its data kept), "quit"; an empty line prints the screen again.
 * mvn -q test-compile exec:java -Dexec.mainClass=standin.StartApp -Dexec.classpathScope=test
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        org.junit.runner.Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final List<Activity> screens = new ArrayList<>();
    /** Each screen started for a result, with the request and the screen that asked: its result goes back there. */
    private final Map<Activity, IntentForResult> requests = new HashMap<>();
    private final Map<Activity, Activity> askers = new HashMap<>();
    /** The app's running services, by class name: started and stopped as it asks. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void start() throws Exception {
        StandInServers servers = AppRun.servers();
        System.out.println("stand-in servers: http 127.0.0.1:" + servers.httpPort + ", xmpp " + servers.xmppPort + ", ftp " + servers.ftpPort);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // A phone's storage is mounted and its location known (a fixed point).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.915);
        fix.setLongitude(116.404);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        screens.add(AppRun.launch());
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] words = line.trim().split(" ", 3);
            Activity top = screens.get(screens.size() - 1);
            if (words[0].equals("restart")) {
                for (Activity screen : screens) screen.finish();
                screens.clear();
                requests.clear();
                askers.clear();
                for (ServiceController<?> service : services.values()) service.destroy();
                services.clear();
                shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
                AppRun.fresh();
                ShadowDialog.reset();
                screens.add(AppRun.launch());
            } else if (words[0].equals("back")) {
                top.onBackPressed();
            } else if (words[0].equals("type") && words.length == 3 && find(root(top), words[1]) instanceof EditText) {
                ((EditText) find(root(top), words[1])).setText(words[2]);
            } else if (words[0].equals("tap") && words.length > 1) {
                View view = find(root(top), line.trim().substring(4));
                if (view == null) System.out.println("nothing to tap: " + line.substring(4));
                else touch(root(top), view);
            }
            show();
        }
    }

    private View root(Activity top) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
    }

    /** Follows the activities started and finished, waits for the servers' answers, then prints the top screen. */
    private void show() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Activity top = screens.get(screens.size() - 1);
            runServices();
            for (IntentForResult next; (next = shadowOf(top).getNextStartedActivityForResult()) != null; ) open(top, next);
            for (Activity screen : new ArrayList<>(screens)) {
                if (!screen.isFinishing()) continue;
                screens.remove(screen);
                IntentForResult request = requests.remove(screen);
                Activity asker = askers.remove(screen);
                if (request != null && request.requestCode >= 0) {
                    shadowOf(asker).receiveResult(request.intent, shadowOf(screen).getResultCode(), AppRun.parcelled(shadowOf(screen).getResultIntent()));
                }
            }
            if (screens.isEmpty()) {
                System.out.println("-- the app has closed");
                System.exit(0);
            }
        }
        Activity top = screens.get(screens.size() - 1);
        System.out.println("-- " + top.getClass().getSimpleName() + ": " + AppRun.visibleTexts(root(top)));
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    /**
     * An intent to another app (no component) is printed, as its request; one to a singleTask screen that is open goes to
     * that screen's onNewIntent, the screens above it closed; any other starts its screen.
     */
    private void open(Activity top, IntentForResult next) throws Exception {
        Intent intent = next.intent;
        if (intent.getComponent() == null) {
            System.out.println("   request to another app: " + intent.getAction() + " " + intent.getData());
            return;
        }
        ActivityInfo info = top.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        for (int i = 0; info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && i < screens.size(); i++) {
            if (screens.get(i).getClass().getName().equals(intent.getComponent().getClassName())) {
                for (Activity above : screens.subList(i + 1, screens.size())) above.finish();
                ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnNewIntent(screens.get(i), intent);
                return;
            }
        }
        Activity screen = AppRun.start(intent);
        screens.add(screen);
        requests.put(screen, next);
        askers.put(screen, top);
    }

    /** Creates each service the app starts (once while it runs) and hands it the start; destroys each one it stops. */
    private void runServices() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            services.get(name).withIntent(intent).startCommand(0, 1);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<?> running = services.remove(intent.getComponent().getClassName());
            if (running != null) running.destroy();
        }
    }

    /** A finger on the view's centre, swiped or scrolled into sight first: a touch down and up, from the window's root. */
    private void touch(View root, View view) {
        for (View page = view; page.getParent() instanceof View; page = (View) page.getParent()) {
            if (page.getParent() instanceof ViewPager) ((ViewPager) page.getParent()).setCurrentItem(page.getLeft() / page.getWidth(), false);
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The last shown view in layout order with this id or text: where several carry it, the one a finger would press. */
    private View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) return null;
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = find(((ViewGroup) view).getChildAt(i), key);
            if (found != null) return found;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        return id.equals(key) || view instanceof TextView && ((TextView) view).getText().toString().equals(key) ? view : null;
    }
}
