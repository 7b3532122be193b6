/*
 * Manages the app's on-disk locations and files. resolveStorageDir picks either the external app
 * files area or the internal files directory, and the get…Dir methods create named subfolders
 * there on demand. Templet folders are keyed by id and version and can be checked for an XML file
 * or emptied. The other helpers measure folder sizes, delete trees, save bitmaps, copy streams to
 * files, hash files with MD5 and read image bounds. Each Async variant wraps a synchronous helper
 * in an RxJava Observable that does the work on subscription, on the subscriber's scheduler, and
 * emits a single result.
 */
package com.brivario.taopingmaster.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.brivario.taopingmaster.MyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

public class FileUtil {

    // ===== 内部：解析最终落盘目录 =====
    //
    // 外部存储未挂载且可移除时 → 内部存储 files 目录
    // 否则 → 外部存储的应用私有目录；getExternalFilesDir 返回 null 时兜底走内部存储
    private static String resolveStorageDir(String sub) {
        // Internal storage is chosen only when external storage is both unmounted and removable;
        // an unmounted non-removable volume still tries getExternalFilesDir first.
        boolean useInternal = !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable();
        if (useInternal) {
            // This internal path is built by string concatenation and is not created here; the
            // public getters call mkdirs on it.
            return MyApplication.getAppContext().getFilesDir().getPath() + "/" + sub;
        }
        File base = MyApplication.getAppContext().getExternalFilesDir(sub);
        if (base != null) return base.getPath();
        return MyApplication.getAppContext().getFilesDir().getPath() + "/" + sub;
    }

    // ===== 公共缓存目录 =====

    /** 模板缓存目录，按 templetId/templetVersion 隔离 */
    public static String getTempletDir(long templetId, String templetVersion) {
        // For example, templetId 12 with version "1.0" resolves to the subfolder
        // "templets/12/1.0", and another version of the same id gets its own folder.
        String path = resolveStorageDir("templets/" + templetId + "/" + templetVersion);
        File dir = new File(path);
        // The path is returned whether or not mkdirs succeeds.
        if (!dir.exists()) dir.mkdirs();
        return path;
    }

    /** 海报图缓存目录 */
    public static String getPosterDir() {
        // Same pattern as getTempletDir with a fixed subfolder; storage is resolved again on each
        // call, so the result can change when external storage is mounted or removed.
        String path = resolveStorageDir("posters");
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();
        return path;
    }

    /** tpshop 缓存目录 */
    public static String getTpshopDir() {
        String path = resolveStorageDir("tpshop");
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();
        return path;
    }

    /** 通用缓存目录 */
    public static String getCacheDir() {
        String path = resolveStorageDir("cache");
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();
        return path;
    }

    /** 地图图标目录 */
    public static String getMapIconDir() {
        String path = resolveStorageDir("mapicon");
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();
        return path;
    }

    /** APK 目录 */
    public static String getApkDir() {
        String path = resolveStorageDir("apk");
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();
        return path;
    }

    /** 确保目录存在（不存在则 mkdirs），返回原路径 */
    public static String ensureDir(String parent) {
        // Unlike the getters, this uses the path exactly as given, without resolveStorageDir.
        File dir = new File(parent);
        if (!dir.exists()) dir.mkdirs();
        return parent;
    }

    /** 返回带时间戳的 .mp4 文件完整路径（父目录不存在时自动创建） */
    public static String createVideoPath(Context context, String dirPath, String prefix) {
        File dir = new File(dirPath);
        if (!dir.exists()) dir.mkdirs();
        String parent = dir.getAbsolutePath();
        // File names are prefix + yyyyMMdd_HHmmss + ".mp4", so two calls with the same prefix in
        // the same second return the same path.
        String ts = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String fileName = prefix + ts + ".mp4";
        return parent + "/" + fileName;
    }

    public static long getFolderSize(File dir) {
        long size = 0;
        try {
            // listFiles returns null for a plain file or an unreadable folder; the resulting
            // exception is caught and the size gathered so far is returned, so a plain file gives
            // 0.
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // Subfolders are summed recursively, and each file adds its length in bytes.
                if (fileList[i].isDirectory())
                    size = size + getFolderSize(fileList[i]);
                else
                    size = size + fileList[i].length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static Observable<String> folderSizeAsync(final String dirPath) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emit((Subscriber) o);
            }

            public void emit(Subscriber<? super String> o) {
                // The size is computed synchronously inside the subscription, then formatted to a
                // string by FormatUtils.formatSizeMb.
                String size = FormatUtils.formatSizeMb(getFolderSize(new File(dirPath)));
                o.onNext(size);
                o.onCompleted();
            }
        });
    }

    public static Boolean hasXmlTemplet(long templetId, String templetVersion) {
        String path = resolveStorageDir("templets/" + templetId + "/" + templetVersion);
        File file = new File(path);
        // Only direct children are scanned, and any file name ending in "xml" counts, e.g.
        // "layout.xml"; a missing folder gives false.
        if (file.exists()) {
            for (File f : file.listFiles()) {
                if (f.isFile() && f.getName().endsWith("xml")) {
                    return true;
                }
            }
        }
        return false;
    }


    public static Observable<Boolean> hasXmlTempletAsync(final long templetId, final String templetVersion) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emit((Subscriber) o);
            }

            public void emit(Subscriber<? super Boolean> o) {
                // Emits the check result once and then completes.
                o.onNext(hasXmlTemplet(templetId, templetVersion));
                o.onCompleted();
            }
        });

    }

    public static void deleteTemplet(long templetId, String templetVersion) {
        final String templetPath = resolveStorageDir("templets/" + templetId + "/" + templetVersion);
        // Empties the version folder but keeps the folder itself, because deleteRecursive passes
        // deleteSelf as false.
        deleteRecursive(templetPath);
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        deleteFileIfExists(file);
    }

    public static void deleteFileIfExists(File file) {
        // Directories and missing paths are ignored, and the result of delete is not reported.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    public static boolean deleteRecursive(String dir) {
        return deleteDir(dir, false);
    }

    /**
     * Deletes depth first: children are removed with deleteSelf true before their parent, and the
     * first failure stops the walk and returns false, leaving the remaining entries. A missing
     * path returns false. For example, deleteDir("/a", false) on /a holding b.txt deletes b.txt
     * and returns true, keeping /a.
     */
    public static boolean deleteDir(String dir, boolean deleteSelf) {
        File f = new File(dir);
        if (!f.exists()) {
            return false;
        }
        if (f.isDirectory()) {// 判定是否为文件夹
            String[] children = f.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(dir + "/" + children[i], true);
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        if (deleteSelf) {
            return f.delete();
        }
        return true;
    }



    public static Observable<File> saveBitmapAsync(final Bitmap bitmap, final String path) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emit((Subscriber) o);
            }

            public void emit(Subscriber<? super File> o) {
                File file = saveBitmapJpeg(bitmap, path);
                if (file == null) {
                    // A null file from saveBitmapJpeg becomes onError and success emits the File;
                    // the output is JPEG whatever extension path has.
                    o.onError(new Throwable("文件保存失败"));
                } else {
                    o.onNext(file);
                }
                o.onCompleted();
            }
        });
    }

    public static File saveBitmapJpeg(Bitmap bitmap, String path) {
        FileOutputStream fos = null;
        File f = new File(path);
        // Any existing file is removed first, so a failed write leaves no old image at that path.
        if (f.exists()) {
            f.delete();
        }
        try {
            try {
                fos = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // FileNotFoundException, for example from a missing parent folder, returns null
                // instead of the file.
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } finally {
            // Closing again here covers a stream left open when compress or flush threw.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return f;
    }

    public static File saveBitmapPng(Bitmap bitmap, String path) {
        FileOutputStream fos = null;
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        try {
            try {
                fos = new FileOutputStream(f);
                // PNG is lossless, so the quality argument 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return f;
    }

    // 将 InputStream 数据写入指定文件
    public static boolean writeStreamToFile(String tempFilePath, InputStream is) {
        // A null stream returns false without touching any existing file.
        if (is == null) {
            return false;
        }
        try {
            File deviceFile = new File(tempFilePath);
            if (deviceFile.exists()) {
                deviceFile.delete();
                deviceFile = new File(tempFilePath);
            }
            FileOutputStream fos = new FileOutputStream(deviceFile);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte data[] = new byte[1024];
            int size = 0;
            // Copies in 1 KB chunks until read returns -1.
            while ((size = bis.read(data)) != -1) {
                fos.write(data, 0, size);
            }
            fos.flush();
            fos.close();
            bis.close();
            // On success both the buffered wrapper and the caller's stream are closed, so the
            // stream cannot be read again afterwards.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the method returns false, and a partly written file may remain at
            // the path.
            return false;
        }
        return true;
    }

    public static Observable<Boolean> writeStreamAsync(final String path, final InputStream is) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emit((Subscriber) o);
            }

            public void emit(Subscriber<? super Boolean> o) {
                boolean written = writeStreamToFile(path, is);
                // The boolean is emitted and then the Observable completes, so a failed write
                // shows up as false, not as onError.
                o.onNext(written);
                o.onCompleted();
            }
        });

    }

    /**
     * 获取文件扩展名
     */
    public static String getFileExtension(String filename) {
        String extension = "";
        if (filename.contains(".")) {
            // The extension keeps its dot and starts at the last dot: "a.tar.gz" gives ".gz" and
            // "README" gives "".
            extension = filename.substring(filename.lastIndexOf("."));
        }
        return extension;
    }

    /**
     * 计算文件的MD5值
     */
    public static String computeMd5(File file) {
        // Returns null for directories or missing files.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[8192];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads the file through an 8 KB buffer, so a large file is never held in memory all
            // at once.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // The 16-byte digest becomes a 32-character lowercase hex string; any read or digest
            // error returns null.
            return new String(com.facebook.common.util.Hex.encodeHex(digest.digest(), false)).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取图片尺寸
     *
     * @return [宽, 高]
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded: no pixel memory is allocated and decodeFile returns null,
        // leaving the size in outWidth and outHeight.
        options.inJustDecodeBounds = true;
        try {
            // 返回bitmap为空
            BitmapFactory.decodeFile(path, options);
            // For a file BitmapFactory cannot decode, these fields are -1, so callers may get {-1,
            // -1}; {0, 0} is returned only when decoding throws.
            return new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
        }
        return new int[]{0, 0};
    }


}
