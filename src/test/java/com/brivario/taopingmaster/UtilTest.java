/*
 * Checks small helpers in isolation: decoding and recycling through BitmapCache,
 * FileUtil.writeStreamToFile on a stream that throws, and UserPrefs.clearAll dropping a saved
 * login. Each test starts from AppRun.fresh(). The picture helper writes a blank ARGB_8888 bitmap
 * of the asked size as a PNG temp file and returns its path, so decoding runs on a real file.
 */
package com.brivario.taopingmaster;

import android.graphics.Bitmap;

import com.brivario.taopingmaster.modules.preferences.UserPrefs;
import com.brivario.taopingmaster.util.FileUtil;
import com.brivario.taopingmaster.util.bitmap.BitmapCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The app's small helpers: the picture cache, stream to file, the stored user. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Before
    public void setUp() {
        AppRun.fresh();
    }

    static String picture(int width, int height) throws IOException {
        File file = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void recycledSoftBitmapIsDecodedAgain() throws Exception {
        String path = picture(40, 30);
        int[] specs = {40, 30, 0};
        BitmapCache.getSoftBitmap(path, specs);
        // After the cached entry is recycled, the second getSoftBitmap must return a bitmap that
        // is not recycled, so the cache has to decode again instead of handing back the recycled
        // one.
        BitmapCache.recycleSoftBitmap(path);
        assertFalse(BitmapCache.getSoftBitmap(path, specs).isRecycled());
    }

    @Test
    public void withoutSpecsThePictureIsDecodedWhole() throws Exception {
        // With null specs no sampling is applied, so the 40-pixel width comes back unchanged.
        assertEquals(40, BitmapCache.decodeSampledBitmap(picture(40, 30), null).getWidth());
    }

    @Test
    public void failedCopyIsNotSaved() throws Exception {
        // Every read of this stream throws, so no byte can be copied.
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("read failed");
            }
        };
        File target = File.createTempFile("copy", ".bin");
        // writeStreamToFile must report false even though the target file already exists from
        // createTempFile.
        assertFalse(FileUtil.writeStreamToFile(target.getPath(), broken));
    }

    @Test
    public void clearAllForgetsTheUser() {
        UserPrefs.getInstance().saveLogin("12", "13800000001", "123456", "Nick", null, "13800000001");
        // After clearAll, both the stored user id and the login flag must be gone.
        UserPrefs.getInstance().clearAll();
        assertNull(UserPrefs.getInstance().getUserId());
        assertFalse(UserPrefs.getInstance().isLogin());
    }
}
