/*
 * Drives the avatar change in UserInfoActivity under Robolectric, from the avatar popup through
 * ImageCropActivity to the upload. userInfo logs in, opens the user-info screen and taps the
 * avatar so the popup shows. popup and option lay out and click that popup, picture writes
 * generated JPEGs, and crop presses the cropper's save button. Gallery is registered under the
 * "media" authority so the recent-photo strip finds one 1200-pixel photo. The tests check the crop
 * intent's extras, that a good crop reaches the cloud user row, UserPrefs and the drawee, and that
 * a too-small crop or a refused upload leaves the avatar empty.
 */
package com.brivario.taopingmaster;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivario.taopingmaster.activity.ImageCropActivity;
import com.brivario.taopingmaster.activity.UserInfoActivity;
import com.brivario.taopingmaster.modules.preferences.UserPrefs;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    /** The phone's gallery as MediaStore shows it: one photo. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric builds the provider from its class. The test must set it
         * before the strip queries, since query and openFile both dereference it.
         */
        static File photo;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns this same single row, whatever the uri or selection. Its values
            // fill the caller's projection by position (1L, path, 1200, 1200, 0).
            // MatrixCursor.addRow throws IllegalArgumentException unless the projection has
            // exactly five columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1L, photo.getPath(), 1200, 1200, 0});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The uri and mode are ignored, so even a write-mode request gets a read-only
            // descriptor on photo.
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        AppRun.fresh();
        AppRun.servers();
        // Runs after AppRun's reset. albumPictureGoesToTheCropWhenStorageWasUnmountedAtStart
        // overrides it inside the test body.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Overwrites file with a size-by-size JPEG at quality 95 and returns the same file so callers
     * can chain. The gradient keeps each channel in 0..255: pixel (300, 10) gets rgb(300 % 256 =
     * 44, 10, 3000 % 256 = 184).
     */
    static File picture(File file, int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) bitmap.setPixel(x, y, Color.rgb(x % 256, y % 256, (x * y) % 256));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * Logs in, opens the user-info screen from the edit link, then taps the avatar, so the avatar
     * popup is already showing when this returns.
     */
    static UserInfoActivity userInfo(String phone, String password) {
        MainActivity main = AppRun.main(phone, password);
        main.findViewById(R.id.tv_fm_usercenter_userinfo_edit).performClick();
        UserInfoActivity info = (UserInfoActivity) AppRun.next(main);
        info.findViewById(R.id.sdv_userinfo_icon).performClick();
        return info;
    }

    static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // Measures the content at exactly 480 wide and at most 800 tall, then lays it out.
        // ListView and RecyclerView create their child rows during layout, so getChildAt in option
        // and in the strip test needs this step.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 480, content.getMeasuredHeight());
        return popup;
    }

    static void option(PopupWindow popup, int position) {
        ListView list = popup.getContentView().findViewById(R.id.list_popview);
        // The position is passed as both position and id. The tests use 0 for the camera capture
        // and 1 for the album pick.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Crops in ImageCropActivity with its 保存, as the crop intent asks. */
    static ImageCropActivity crop(Intent intent) {
        ImageCropActivity cropper = (ImageCropActivity) AppRun.start(intent);
        cropper.findViewById(R.id.vf_title_right).performClick();
        // The wait ends on either outcome. A good crop finishes the cropper, and a rejected one,
        // such as the 90-pixel picture, only shows a toast.
        AppRun.waitFor(() -> cropper.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return cropper;
    }

    @Test
    public void recentPhotoIsCroppedUploadedAndShown() throws Exception {
        Gallery.photo = picture(File.createTempFile("photo", ".jpg"), 1200);
        // Makes content URIs with the "media" authority resolve to Gallery, so the app's
        // recent-photo lookup sees Gallery.photo.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // The test later waits on this same object's headimgurl without looking it up again, so it
        // relies on find returning the stored row.
        JsonObject row = AppRun.servers().cloud.find("users", "phone", "13800000001");
        try {
            UserInfoActivity info = userInfo("13800000001", "123456");
            RecyclerView strip = popup().getContentView().findViewById(R.id.recycler_popview);
            // The adapter is set only after the photos load. popup() runs again afterwards so the
            // strip is laid out with its first child before that child is clicked.
            AppRun.waitFor(() -> strip.getAdapter() != null);
            popup();
            strip.getChildAt(0).performClick();
            Intent cropIntent = shadowOf(info).getNextStartedActivityForResult().intent;
            assertEquals(ImageCropActivity.class.getName(), cropIntent.getComponent().getClassName());
            // 540 is also the size the served image must have below.
            assertEquals(540, cropIntent.getIntExtra("outputX", 0));
            assertTrue(cropIntent.getBooleanExtra("isCropOval", false));
            ImageCropActivity cropper = crop(cropIntent);
            assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

            // Robolectric does not deliver results by itself. Passing cropIntent as the request
            // lets the shadow match it to the request code the activity used when it started the
            // crop.
            shadowOf(info).receiveResult(cropIntent, Activity.RESULT_OK, null);
            AppRun.waitFor(() -> !row.get("headimgurl").isJsonNull());
            String url = row.get("headimgurl").getAsString();
            // The host comes from the taoping.server system property set for the run.
            assertTrue(url.startsWith("http://" + System.getProperty("taoping.server") + "/swallow/show/"));
            AppRun.waitFor(() -> url.equals(UserPrefs.getInstance().getHeadPic()));
            // The drawee's controller text contains the URL only once the view has been pointed at
            // the uploaded image.
            assertTrue(((SimpleDraweeView) info.findViewById(R.id.sdv_userinfo_icon)).getController().toString().contains(url));
            try (InputStream in = new URL(url).openStream()) {
                Bitmap served = BitmapFactory.decodeStream(in);
                assertEquals(540, served.getWidth());
                assertEquals(540, served.getHeight());
            }
        } finally {
            // Gson stores a null value as JsonNull. The row goes back to the state
            // tooSmallPictureAndRefusedUploadKeepTheAvatar checks with isJsonNull.
            row.add("headimgurl", null);
        }
    }

    @Test
    public void cameraAndAlbumHandTheirPictureToTheCrop() throws Exception {
        UserInfoActivity info = userInfo("13800000002", "654321");
        // Option 0 starts an ACTION_IMAGE_CAPTURE intent with an EXTRA_OUTPUT uri.
        option(popup(), 0);
        ShadowActivity.IntentForResult capture = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri shot = capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File taken = picture(File.createTempFile("shot", ".jpg"), 300);
        // Plays the camera: it writes a 300-pixel picture to the uri the app asked the camera to
        // fill.
        try (java.io.OutputStream out = info.getContentResolver().openOutputStream(shot)) {
            out.write(java.nio.file.Files.readAllBytes(taken.toPath()));
        }
        shadowOf(info).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent fromCamera = shadowOf(info).getNextStartedActivityForResult().intent;
        // A width of 300 shows the crop intent points at the camera's picture.
        assertEquals(300, BitmapFactory.decodeStream(info.getContentResolver().openInputStream(fromCamera.getData())).getWidth());

        option(popup(), 1);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album answers with a file uri, and the crop intent must carry that exact uri.
        Uri chosen = Uri.fromFile(picture(File.createTempFile("album", ".jpg"), 200));
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        assertEquals(chosen, shadowOf(info).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void albumPictureGoesToTheCropWhenStorageWasUnmountedAtStart() throws Exception {
        // Set after setUp's mounted state, so the app starts with storage unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        UserInfoActivity info = userInfo("13800000002", "654321");
        option(popup(), 1);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        Uri chosen = Uri.fromFile(picture(File.createTempFile("album", ".jpg"), 200));
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        Intent cropIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(chosen, cropIntent.getData());
        // Even with storage unmounted, the crop output path ends in tempheadimg.jpg.
        assertTrue(cropIntent.getStringExtra("outFilePath").endsWith("tempheadimg.jpg"));
    }

    @Test
    public void tooSmallPictureAndRefusedUploadKeepTheAvatar() throws Exception {
        UserInfoActivity info = userInfo("13800000002", "654321");
        option(popup(), 1);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(File.createTempFile("small", ".jpg"), 90))));
        Intent cropIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        ImageCropActivity cropper = crop(cropIntent);
        // The toast says the cropped picture is too small. The 90-pixel picture cannot give a
        // 540-pixel crop.
        assertEquals("裁剪出的图片尺寸太小，请拉大裁剪区域或重新选择图片", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());

        // A crop that the server won't take (the session ended meanwhile).
        picture(new File(cropIntent.getStringExtra("outFilePath")), 540);
        // The blocking first() makes the logout finish before the crop result is delivered, so the
        // upload runs on an ended session.
        com.brivario.taopingmaster.modules.network.http.ApiClient.create(com.brivario.taopingmaster.modules.network.http.api.UserApi.class).logout().toBlocking().first();
        // Clears the earlier too-small toast so the wait below matches only the upload failure.
        ShadowToast.reset();
        shadowOf(info).receiveResult(cropIntent, Activity.RESULT_OK, null);
        AppRun.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // Both the server row and UserPrefs still have no avatar after the refused upload.
        assertTrue(AppRun.servers().cloud.find("users", "phone", "13800000002").get("headimgurl").isJsonNull());
        assertEquals(null, UserPrefs.getInstance().getHeadPic());
    }
}
