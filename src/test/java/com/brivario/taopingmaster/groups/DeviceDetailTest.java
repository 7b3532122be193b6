/*
 * Covers the device detail preview: one ViewPager page per programme with its windows laid out to
 * scale, one empty frame for a screen without programmes, and ProgramXmlParser on entities and
 * cut-off XML. The UI tests use DeviceGroupsTest's open, row and touch helpers to reach a screen's
 * row. screen() opens its DeviceDetailActivity and returns the pager once it has an adapter.
 * page() reaches a page's content view, and assertBox compares margins and size. Expected boxes
 * are the 1920×1080 coordinates multiplied by the pager's size over that resolution.
 */
package com.brivario.taopingmaster.groups;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.brivario.taopingmaster.AppRun;
import com.brivario.taopingmaster.MainActivity;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.DeviceDetailActivity;
import com.brivario.taopingmaster.bean.program.templet.ProgramXML;
import com.brivario.taopingmaster.bean.program.templet.WindowMarquee;
import com.brivario.taopingmaster.bean.program.templet.WindowPicture;
import com.brivario.taopingmaster.controller.ProgramXmlParser;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.api.DeviceApi;
import com.brivario.taopingmaster.bean.program.ProgramData;
import com.brivario.taopingmaster.view.program.ScreenProgramView;
import com.gardetro.mylibrary.gallery.ApkInstaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

import static com.brivario.taopingmaster.groups.DeviceGroupsTest.open;
import static com.brivario.taopingmaster.groups.DeviceGroupsTest.row;
import static com.brivario.taopingmaster.groups.DeviceGroupsTest.touch;
import static com.brivario.taopingmaster.groups.DeviceGroupsTest.view;
import static com.brivario.taopingmaster.groups.DeviceGroupsTest.waitNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {

    @Before
    public void setUp() {
        AppRun.fresh();
        AppRun.servers();
    }

    @Test
    public void onePreviewPagePerProgrammeWithDots() {
        MainActivity main = AppRun.main("13800000001", "123456");
        // Opens the group 总部, then 一楼大厅, then the detail of the screen 大厅屏A, which is seeded with
        // two programmes.
        ViewPager pager = screen(open(open(main, "总部"), "一楼大厅"), "大厅屏A");
        assertEquals(2, pager.getAdapter().getCount());
        // With two pages the indicator holds one child; the empty-screen test expects none for a
        // single page.
        assertEquals(1, ((ViewGroup) pager.getRootView().findViewById(R.id.indicator_devscreen_programview)).getChildCount());
        // Scale factors map programme pixels to preview pixels, and the int casts truncate. A
        // pager 960 wide would give scaleX 0.5, so the 1280 px picture would be expected 640 wide.
        float scaleX = (float) pager.getLayoutParams().width / 1920, scaleY = (float) pager.getLayoutParams().height / 1080;
        // 早间推广: a blue background, a picture over the left 1280 px and the clock over the rest
        ViewGroup first = page(pager, 0);
        // The page background takes the programme's colour as an opaque ARGB value.
        assertEquals(0xFF336699, ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(2, first.getChildCount());
        assertBox(first.getChildAt(0), 0, 0, (int) (1280 * scaleX), (int) (1080 * scaleY));
        assertBox(first.getChildAt(1), (int) (1280 * scaleX), 0, (int) (640 * scaleX), (int) (1080 * scaleY));
        // 午间新品: one marquee strip along the bottom
        ViewGroup second = page(pager, 1);
        assertEquals(1, second.getChildCount());
        // The marquee sits at y = 880 with height 200, so its top is 880 × scaleY and it spans the
        // full scaled width.
        assertBox(second.getChildAt(0), 0, (int) (880 * scaleY), (int) (1920 * scaleX), (int) (200 * scaleY));
    }

    @Test
    public void screenWithoutProgrammesShowsOneEmptyFrame() {
        MainActivity main = AppRun.main("13800000001", "123456");
        ViewPager pager = screen(open(main, "连锁门店"), "连锁门店屏1");
        // A screen without programmes still gets one page so the frame shows; it has no dots and
        // no windows.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, ((ViewGroup) pager.getRootView().findViewById(R.id.indicator_devscreen_programview)).getChildCount());
        assertEquals(0, ((ViewGroup) pager.getChildAt(0)).getChildCount());
    }

    @Test
    public void textWithEntitiesIsKeptWhole() {
        // The &amp; entity must come through as a single & in both the picture URL and the marquee
        // text, so the text on each side of the entity stays in one value.
        ProgramXML program = ProgramXmlParser.getInstance().parseProgramXml("<Program resolution='1920*1080' x='0' y='0' w='1920' h='1080'><Layout>"
                + "<Window type='GALLERY' x='0' y='0' w='1280' h='1080'><Clip time='10'>http://img.example.com/a.jpg?w=1&amp;h=2</Clip></Window>"
                + "<Window type='MARQUEE' x='0' y='880' w='1920' h='200'><Clip textColor='#FFFFFF'>新品 &amp; 特价</Clip></Window></Layout></Program>");
        assertEquals("http://img.example.com/a.jpg?w=1&h=2", ((WindowPicture) program.getWindowList().get(0)).getPictureList().get(0).getThumbnailUrl());
        assertEquals("新品 & 特价", ((WindowMarquee) program.getWindowList().get(1)).getmContent());
    }

    @Test
    public void documentCutShortGivesNoProgram() {
        // The document stops inside a Window, and the parser returns null rather than a partial
        // program.
        assertNull(ProgramXmlParser.getInstance().parseProgramXml("<Program resolution='1920*1080' x='0' y='0' w='1920' h='1080'><Layout>"
                + "<Window type='GALLERY' x='0' y='0' w='1280' h='1080'><Clip time='10'>http://img.example.com/a.jpg</Clip>"));
    }

    @Test
    public void batchSetupGoesToItsPath() {
        // Routes this path to echo the request's messageJSONArray field, so receiving "[]" back
        // proves the call used this path and sent the array under that name.
        AppRun.servers().cloud.route("device/deviceController/updateUserDeviceListSetup", call -> call.get("messageJSONArray"));
        assertEquals("[]", ApiClient.create(DeviceApi.class).updateUserDeviceListSetup("[]").toBlocking().first());
    }

    @Test
    public void frameMadeInCodeKeepsItsSizesWhenNoneComeAndShrinks() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenProgramView frame = new ScreenProgramView(host);
        host.setContentView(frame);
        ViewPager pager = frame.findViewById(R.id.vp_devscreen_programview);
        frame.setDeviceScreen(1920, 1080, null);
        // A call with null sizes after a 1920×1080 device screen keeps the stored landscape size,
        // so the pager stays 71 dp wide.
        frame.setDeviceScreen(null, null, null);
        assertEquals(ApkInstaller.dpToPx(frame.getContext(), 71), pager.getLayoutParams().width);
        frame.setDetailScreen(1920, 1080, Arrays.<ProgramData>asList(null, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        // Three programmes give only two child pages, because ViewPager by default creates just
        // the current page and one page on each side.
        assertEquals(2, pager.getChildCount());
        // one programme now, without sizes: the stored landscape stays, the old pages go
        frame.setDetailScreen(null, null, Arrays.<ProgramData>asList((ProgramData) null));
        // For the detail view the stored landscape width is 287 dp. The new one-programme list
        // replaces the old pages, so the adapter count drops to 1.
        assertEquals(ApkInstaller.dpToPx(frame.getContext(), 287), pager.getLayoutParams().width);
        assertEquals(1, pager.getAdapter().getCount());
    }

    /** Taps the screen's row and returns the programme pager of the detail it opens. */
    static ViewPager screen(Activity leaf, String name) {
        // Waits for the row to load before touching it, then waits for the started detail
        // activity.
        AppRun.waitFor(() -> view(leaf, name) != null);
        touch(row(leaf, name));
        Activity detail = waitNext(leaf);
        assertEquals(DeviceDetailActivity.class, detail.getClass());
        // The detail's only visible text must be the screen's name.
        assertEquals(Collections.singletonList(name), AppRun.visibleTexts(detail));
        ViewPager pager = detail.findViewById(R.id.vp_devscreen_programview);
        AppRun.waitFor(() -> pager.getAdapter() != null);
        return pager;
    }

    static ViewGroup page(ViewPager pager, int position) {
        // Each pager child wraps the programme view as its first child; that inner view's children
        // are the windows.
        return (ViewGroup) ((ViewGroup) pager.getChildAt(position)).getChildAt(0);
    }

    static void assertBox(View v, int left, int top, int width, int height) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // Compares as one string so a failure shows all four values together, in the form "0,0
        // 640x1080".
        assertEquals(left + "," + top + " " + width + "x" + height, p.leftMargin + "," + p.topMargin + " " + p.width + "x" + p.height);
    }
}
