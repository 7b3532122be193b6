/*
 * Reads image rows from the device media store and groups them into folders keyed by bucket id.
 * observeBuckets wraps queryBuckets in an Observable that, on each subscription, runs the query on
 * the subscribing thread, emits one list of folders and completes. queryBuckets walks a single
 * cursor sorted by folder name and then newest first, appending each file to the folder first
 * created for its bucket. queryBucketMedia runs a narrower query for one bucket and drops rows
 * whose width or height is not positive.
 */
package com.gardetro.mylibrary.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.gardetro.mylibrary.bean.MediaFile;
import com.gardetro.mylibrary.bean.MediaFolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class MediaLoader {
    /**
     * Emits list of folders that contain media.
     */
    public static Observable<List<MediaFolder>> observeBuckets(final Context context) {
        // The query runs inside call, so the content resolver is not touched until something
        // subscribes, and the query runs again for every new subscriber.
        return Observable.create(new Observable.OnSubscribe<List<MediaFolder>>() {
            @Override public void call(Subscriber<? super List<MediaFolder>> subscriber) {
                emitBuckets(subscriber);
            }

            public void emitBuckets(Subscriber<? super List<MediaFolder>> subscriber) {
                // Exactly one onNext is sent, even when the list is empty because the cursor was
                // null or had no rows.
                subscriber.onNext(queryBuckets(context));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Orders by folder name ascending, then by most recently modified first; queryBucketMedia uses
     * this order.
     */
    static final String SORT_ORDER = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC, " +
            MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    /**
     * Same ordering as SORT_ORDER. queryBuckets relies on it so that folders are created in name
     * order and each folder's files come out newest first.
     */
    static final String BUCKET_ORDER_BY = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC ," +
            MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    /**
     * Column order is fixed: queryBuckets reads these by index 0 to 9, so reordering or inserting
     * a column shifts every getter below.
     */
    private static final String[] PROJECTION_BUCKET = {"bucket_id", "bucket_display_name", "_data",
            "_display_name", "_size", "width", "height", "orientation", "_id", "mime_type"};

    /**
     * Read by index 0 to 7 in queryBucketMedia; keep this order in step with those getters.
     */
    private static final String[] PROJECTION_MEDIA = {"_data", "_display_name", "_size", "width", "height",
            "orientation", "_id", "mime_type"};

    /**
     * The single placeholder is filled with the bucket id turned into a string.
     */
    private static final String BUCKET_SELECTION = "bucket_id = ?";

    private static List<MediaFolder> queryBuckets(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_BUCKET, null, null, BUCKET_ORDER_BY);

        // bucketMap maps each bucket id to that folder's index in buckets. This gives
        // constant-time lookup while buckets keeps the order in which folders were first seen.
        List<MediaFolder> buckets = new ArrayList<>();
        // Using Bucket_ID as identifier
        Map<Long, Integer> bucketMap = new HashMap<>();
        // A null cursor yields an empty list rather than an error.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Bucket info
                    Long bucketId = cursor.getLong(0);
                    String bucketName = cursor.getString(1);

                    // Image info
                    String fileString = cursor.getString(2);
                    String name = cursor.getString(3);       // _display_name
                    Long fileSize = cursor.getLong(4);      // _size
                    int width = cursor.getInt(5);
                    int height = cursor.getInt(6);
                    Integer orientation = cursor.getInt(7);
                    Long fileId = cursor.getLong(8);         // _id
                    String mimetype = cursor.getString(9);

                    // Rows with a null or empty MIME type get a fixed placeholder, so MediaFile
                    // never receives an empty type here.
                    if (TextUtils.isEmpty(mimetype)) mimetype = "image/...";

                    MediaFile mediaFile = new MediaFile(
                            fileId,
                            name,
                            fileString,
                            mimetype,
                            width,
                            height,
                            fileSize,
                            orientation
                    );

                    // Example: rows (Camera, a), (Camera, b), (Screens, c) give bucketMap
                    // {Camera→0, Screens→1}; a and b land in folder 0 in cursor order, and c lands
                    // in folder 1.
                    if (bucketMap.containsKey(bucketId)) {
                        buckets.get(bucketMap.get(bucketId)).addFile(mediaFile);
                    } else {
                        MediaFolder media = new MediaFolder(bucketId, bucketName, null);

                        media.addFile(mediaFile);
                        // The index is recorded before add, so it equals the position the new
                        // folder is about to take.
                        bucketMap.put(bucketId, buckets.size());
                        buckets.add(media);
                    }
                    cursor.moveToNext();
                }
            }
            // Closed once every row has been read; the returned list no longer needs the cursor.
            cursor.close();
        }
        return buckets;
    }

    /**
     * Returns the files of one bucket, newest first, built like the rows in queryBuckets but
     * without the MIME placeholder.
     */
    private static List<MediaFile> queryBucketMedia(Context context, Long bucketId) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION_MEDIA,
                BUCKET_SELECTION,
                new String[]{bucketId + ""},
                SORT_ORDER);


        List<MediaFile> medias = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    String fileString = cursor.getString(0);
                    String name = cursor.getString(1);       // _display_name
                    Long fileSize = cursor.getLong(2);      // _size
                    Integer width = cursor.getInt(3);
                    Integer height = cursor.getInt(4);
                    Integer orientation = cursor.getInt(5);
                    Long fileId = cursor.getLong(6);         // _id
                    String mimetype = cursor.getString(7);

                    if (width == null || height == null) {
                        cursor.moveToNext();
                        continue;
                    }
                    // Rows with zero or negative width or height are skipped. The cursor is
                    // advanced before continue so the loop does not read the same row again.
                    if (width <= 0 || height <= 0) {
                        cursor.moveToNext();
                        continue;
                    }
                    if (width >= 0 && height >= 0) {
                        MediaFile item = new MediaFile(
                                fileId,
                                name,
                                fileString,
                                mimetype,
                                width,
                                height,
                                fileSize,
                                orientation
                        );
                        medias.add(item);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return medias;
    }
}
