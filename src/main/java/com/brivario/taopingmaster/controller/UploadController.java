/*
 * Uploads a local file to the server from AppConfig.ServerConfig.getSwallowUrl() under a name
 * built from its MD5 hash and file extension, and gives back the matching "show/" URL.
 * uploadAndShow and uploadAndSetAvatar build the same chain: emit the file, hash it, run
 * uploadFile on an IO thread and keep the last event. uploadAndShow then passes progress and the
 * URL to a DownloadCallback. uploadAndSetAvatar also calls the avatar API with the remote name and
 * deletes the local file. uploadFile wraps an OkGo post in an Observable that emits one shared
 * TransferProgress each time the whole percentage rises. Each method returns its Subscription so
 * the caller can cancel it.
 */
package com.brivario.taopingmaster.controller;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.brivario.taopingmaster.bean.material.Material;
import com.brivario.taopingmaster.config.AppConfig;
import com.brivario.taopingmaster.modules.network.ftp.TransferProgress;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.api.UserApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;
import com.brivario.taopingmaster.util.FileUtil;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UploadController {

    /**
     * Created lazily; all per-upload state lives in the objects each call creates, not in fields.
     */
    private static UploadController instance;

    public static UploadController getInstance() {
        if (instance == null) {
            instance = new UploadController();
        }
        return instance;
    }

    /**
     * One TransferProgress per call is captured by every step, so the remote path set during
     * flatMap is the one the result handler reads.
     */
    public Subscription uploadAndShow(final File file, final DownloadCallback callback) {
        final TransferProgress progress = new TransferProgress(file.getPath());
        // There is no subscribeOn on the outer chain, so the file is emitted and hashed on the
        // thread that subscribes; only the upload itself moves to an IO thread.
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                emitFile(subscriber);
            }

            public void emitFile(Subscriber<? super File> subscriber) {
                subscriber.onNext(file);
                subscriber.onCompleted();
            }
        }).map(new Func1<File, String>() {
            @Override
            public String call(File file) {
                return md5(file);
            }

            public String md5(File file) {
                return FileUtil.computeMd5(file);
            }
        }).flatMap(new Func1<String, Observable<TransferProgress>>() {

            @Override
            public Observable<TransferProgress> call(String md5) {
                return uploadByHash(md5);
            }

            public Observable<TransferProgress> uploadByHash(String md5) {
                // The MD5 is kept in the progress object's errorMessage field, so it travels with
                // the progress passed to the callbacks.
                progress.setErrorMessage(md5);
                // The remote name is the hash followed by the file's extension, so files with
                // identical content and extension get the same remote name.
                progress.setRemotePath(md5 + FileUtil.getFileExtension(file.getName()));
                return uploadFile(progress).subscribeOn(Schedulers.io());
            }
        }).onBackpressureBuffer().doOnNext(new Action1<TransferProgress>() {
            @Override
            public void call(TransferProgress result) {
                notifyProgress(result);
            }

            public void notifyProgress(TransferProgress result) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }
        }).takeLast(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetworkSubscriber<TransferProgress>() {
            @Override
            public void onNext(TransferProgress result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }

            public void handleResult(TransferProgress result) {
                // The URL is the server base, then "show/", then the hash-based remote name.
                String showUrl = AppConfig.ServerConfig.getSwallowUrl() + "show/" + progress.getRemotePath();
                if (callback != null) {
                    callback.onSuccess(showUrl, result.getLocalPath(), progress);
                }
            }
        });
    }

    /**
     * Uploads the file as in uploadAndShow, then sends the remote name to the avatar API. The
     * local file is deleted on both success and error, so the caller should not expect it to
     * remain.
     */
    public Subscription uploadAndSetAvatar(final File file, final UploadCallback callback) {
        final TransferProgress progress = new TransferProgress(file.getPath());
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                emitFile(subscriber);
            }

            public void emitFile(Subscriber<? super File> subscriber) {
                subscriber.onNext(file);
                subscriber.onCompleted();
            }
        }).map(new Func1<File, String>() {
            @Override
            public String call(File file) {
                return md5(file);
            }

            public String md5(File file) {
                return FileUtil.computeMd5(file);
            }
        }).flatMap(new Func1<String, Observable<TransferProgress>>() {

            @Override
            public Observable<TransferProgress> call(String md5) {
                return uploadByHash(md5);
            }

            public Observable<TransferProgress> uploadByHash(String md5) {
                progress.setErrorMessage(md5);
                progress.setRemotePath(md5 + FileUtil.getFileExtension(file.getName()));
                return uploadFile(progress).subscribeOn(Schedulers.io());
            }
        }).onBackpressureBuffer().takeLast(1).flatMap(new Func1<TransferProgress, Observable<String>>() {
            @Override
            public Observable<String> call(TransferProgress result) {
                return uploadAvatar(result);
            }

            public Observable<String> uploadAvatar(TransferProgress result) {
                return ApiClient.create(UserApi.class)
                        .updateAvatar(progress.getRemotePath())
                        .subscribeOn(Schedulers.io());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetworkSubscriber<String>() {
            @Override
            public void onNext(String result) {
                handleUploaded(result);
            }

            @Override
            public void onError(Throwable e) {
                FileUtil.deleteFile(progress.getLocalPath());
                if (callback != null) {
                    callback.onUploadError(e.getMessage());
                }
            }

            // The API's string result is not used; the Material carries only the show URL, and the
            // folder path passed on is null.
            public void handleUploaded(String result) {
                FileUtil.deleteFile(progress.getLocalPath());
                Material material = new Material();
                material.setUrl(AppConfig.ServerConfig.getSwallowUrl() + "show/" + progress.getRemotePath());
                if (callback != null) {
                    callback.onUploaded(material, null);
                }
            }
        });
    }

    /**
     * Emits the same progress object for each update. The total size comes from the file length
     * before posting, and the remote name is used as both the form field name and the uploaded
     * file name.
     */
    private Observable<TransferProgress> uploadFile(final TransferProgress progress) {
        return Observable.create(new Observable.OnSubscribe<TransferProgress>() {

            @Override
            public void call(Subscriber<? super TransferProgress> subscriber) {
                upload(subscriber);
            }

            public void upload(final Subscriber<? super TransferProgress> subscriber) {
                try {
                    File file = new File(progress.getLocalPath());
                    progress.setTotalSize(file.length());
                    OkGo.post(AppConfig.ServerConfig.getSwallowUrl() + "upload")
                            .tag("upload")
                            .params(progress.getRemotePath(), file, progress.getRemotePath())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    // Success completes the stream without another onNext, so the
                                    // last event downstream is the last percentage step reported
                                    // by upProgress.
                                    progress.setTransferred(progress.getTotalSize());
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void upProgress(long currentSize, long totalSize, float upProgress, long networkSpeed) {
                                    Log.d("devlog", "okGo, upload, upProgress = " + upProgress);
                                    if (progress != null) {
                                        progress.setTransferred(currentSize);
                                        // OkGo reports a fraction that is scaled to a whole
                                        // percent, so 0.456 becomes 45. An event is emitted only
                                        // when this exceeds the stored value, so callbacks at
                                        // 0.451 and 0.458 both give 45 and only the first is
                                        // emitted.
                                        long currentProgress = (long) (upProgress * 100);
                                        if (currentProgress > progress.getProgress()) {
                                            progress.setProgress(currentProgress);
                                            subscriber.onNext(progress);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    subscriber.onError(e);
                                    subscriber.onCompleted();
                                }
                            });
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Used by uploadAndSetAvatar; onUploadError receives the exception message, which may be null.
     */
    public interface UploadCallback {

        void onUploaded(Material material, String folderPath);

        void onUploadError(String message);
    }

    /**
     * Despite its name, this receives upload progress and the final show URL from uploadAndShow;
     * onError receives the exception message.
     */
    public interface DownloadCallback {

        void onProgress(TransferProgress progress);

        void onSuccess(String url, String path, TransferProgress progress);

        void onError(String message);
    }

}
