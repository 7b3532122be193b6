// The start command: the stand-in servers, then the app from its launcher under Robolectric, driven from the terminal.
package standin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivario.taopingmaster.AppRun;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Prints what the screen shows; then reads commands: "tap <text or id>", "type <id> <text>", "back",
 * "restart" (the app again from its launcher, its data cleared; the servers keep theirs), "quit".
 * mvn -q test-compile exec:java -Dexec.mainClass=standin.StartApp -Dexec.classpathScope=test
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        org.junit.runner.Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final List<Activity> screens = new ArrayList<>();

    @Test
    public void start() throws Exception {
        StandInServers servers = AppRun.servers();
        System.out.println("stand-in servers: http 127.0.0.1:" + servers.httpPort + ", xmpp " + servers.xmppPort + ", ftp " + servers.ftpPort);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        screens.add(AppRun.launch());
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] words = line.trim().split(" ", 3);
            Activity top = screens.get(screens.size() - 1);
            if (words[0].equals("restart")) {
                for (Activity screen : screens) screen.finish();
                screens.clear();
                AppRun.fresh();
                android.app.Application app = RuntimeEnvironment.getApplication();
                String[] prefs = new File(app.getApplicationInfo().dataDir, "shared_prefs").list();
                for (int i = 0; prefs != null && i < prefs.length; i++) {
                    app.getSharedPreferences(prefs[i].replace(".xml", ""), 0).edit().clear().commit();
                }
                for (String db : app.databaseList()) app.deleteDatabase(db);
                ShadowDialog.reset();
                screens.add(AppRun.launch());
            } else if (words[0].equals("back")) {
                top.onBackPressed();
            } else if (words[0].equals("type") && words.length == 3 && find(root(top), words[1]) instanceof EditText) {
                ((EditText) find(root(top), words[1])).setText(words[2]);
            } else if (words[0].equals("tap") && words.length > 1) {
                View view = find(root(top), line.trim().substring(4));
                if (view == null) System.out.println("nothing to tap: " + line.substring(4));
                else {
                    while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                    view.performClick();
                }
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
            android.content.Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null) screens.add(AppRun.start(next));
            screens.removeIf(Activity::isFinishing);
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

    private View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) return null;
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (id.equals(key) || view instanceof TextView && ((TextView) view).getText().toString().equals(key)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }
}
