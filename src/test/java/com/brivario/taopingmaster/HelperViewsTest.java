/*
 * Exercises the helper library's TabBar, WrapSlideAnimator, LoadingLayout and FrescoHelper inside
 * a Robolectric application. Each test builds its views straight from the shared application
 * context, drives them as a screen would, and reads the children back by index. The tests
 * therefore depend on the child order those views create: the title at index 1 of a tab, and the
 * content panel at index 1 of a LoadingLayout. The cache test reads Fresco's counts before and
 * after, so entries left by other tests don't matter.
 */
package com.brivario.taopingmaster;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.gardetro.mylibrary.animation.WrapSlideAnimator;
import com.gardetro.mylibrary.modules.fresco.FrescoHelper;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.mylibrary.views.tabbar.TabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The helper library's views and image cache, used as a screen of the app would use them. */
@RunWith(RobolectricTestRunner.class)
public class HelperViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each tab is a ViewGroup whose second child is the title TextView, and its current text
     * colour shows whether the tab is selected.
     */
    private static int titleColor(TabBar bar, int tab) {
        return ((TextView) ((ViewGroup) bar.getChildAt(tab)).getChildAt(1)).getCurrentTextColor();
    }

    @Test
    public void tabBarHighlightsOnlyTheSelectedTab() {
        TabBar bar = new TabBar(app);
        // Three tabs are added with red as the selected colour and gray as the normal one; the
        // first tab added starts selected, as the next assertions show.
        for (String name : new String[]{"a", "b", "c"}) {
            bar.addTab(android.R.drawable.star_on, android.R.drawable.star_off, name, Color.RED, Color.GRAY, 12);
        }
        assertEquals(Color.RED, titleColor(bar, 0));
        assertEquals(Color.GRAY, titleColor(bar, 1));
        // A click on the third tab's view must move the red to it and turn every other title gray.
        bar.getChildAt(2).performClick();
        assertEquals(Color.GRAY, titleColor(bar, 0));
        assertEquals(Color.GRAY, titleColor(bar, 1));
        assertEquals(Color.RED, titleColor(bar, 2));
    }

    @Test
    public void slideInLeavesTheViewInItsSlot() {
        FrameLayout parent = new FrameLayout(app);
        View view = new View(app);
        parent.addView(view);
        new WrapSlideAnimator(view).start();
        // Advancing the main looper by one second lets the animation run to its end before the
        // parent is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The animator must not wrap or replace the view: the parent still has one child, and it
        // is the same object.
        assertEquals(1, parent.getChildCount());
        assertSame(view, parent.getChildAt(0));
    }

    @Test
    public void loadingLayoutShowsEachContentItIsGiven() {
        LoadingLayout layout = new LoadingLayout(app, Robolectric.buildAttributeSet().build());
        // The content panel is child 1; once an image and a subtitle are given, its children 0 and
        // 2 must become visible.
        ViewGroup panel = (ViewGroup) layout.getChildAt(1);
        // A first call with no image and no subtitle, followed by one with both, checks that a
        // later call shows the parts an earlier one left out.
        layout.showContent(null, "暂无终端", null);
        layout.showContent("res:///" + android.R.drawable.star_on, "未搜索到结果", "稍后再试");
        assertEquals(View.VISIBLE, panel.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, panel.getChildAt(2).getVisibility());
        assertEquals("稍后再试", ((TextView) panel.getChildAt(2)).getText().toString());
        // showContent is called again after the panel is removed; the test only needs that call to
        // return.
        layout.removeContentPanel();
        layout.showContent(null, "no data", null);

        // made in code: no attributes, the default colours and sizes
        TextView title = (TextView) ((ViewGroup) new LoadingLayout(app).getChildAt(1)).getChildAt(1);
        // getTextSize is in pixels, so dividing by scaledDensity turns it back into sp; a 14sp
        // default then passes at any density, within 0.01.
        assertEquals(14f, title.getTextSize() / app.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void cachedBitmapIsLeftToTheCache() {
        CountingMemoryCache<?, ?> cache = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache();
        int inUse = cache.getInUseCount();
        int count = cache.getCount();
        FrescoHelper.cacheBitmap("http://127.0.0.1/a.jpg", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Caching adds exactly one entry while the in-use count stays the same, so the helper
        // keeps no reference to the bitmap and the entry belongs to the cache alone.
        assertEquals(count + 1, cache.getCount());
        assertEquals(inUse, cache.getInUseCount());
    }
}
