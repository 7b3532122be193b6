/*
 * Checks under Robolectric that a DownLoadButton with text and padding set still measures to
 * exactly the 300 by 120 it is given, so padding never changes an EXACTLY-specified size.
 */
package com.brivario.taopingmaster;

import android.view.View;

import com.brivario.taopingmaster.view.button.DownLoadButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DownLoadButtonTest {

    @Test
    public void exactSizeIsKeptWhateverThePadding() {
        DownLoadButton button = new DownLoadButton(RuntimeEnvironment.getApplication());
        button.setTextNormal("下载");
        button.setPadding(10, 20, 10, 20);
        button.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        // Width and height are joined into one string so a failure shows both numbers at once, for
        // example 320x160 against 300x120.
        assertEquals(300 + "x" + 120, button.getMeasuredWidth() + "x" + button.getMeasuredHeight());
    }
}
