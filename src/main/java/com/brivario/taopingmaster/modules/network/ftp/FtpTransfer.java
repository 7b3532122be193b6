/*
 * Wraps one Apache Commons Net FTPClient to move files to and from the configured file server as
 * RxJava Observables, and adds a Retrofit POST that sends a fixed JSON-RPC token request. On each
 * subscription, download and upload connect and log in, copy bytes through a buffer and emit one
 * mutable TransferProgress each time the whole percent rises. Each then calls
 * completePendingCommand to read the server's verdict and disconnects in a finally block. All of
 * them share the client field and the connectFailureReported flag, so subscriptions on the same
 * instance use the same control connection. The work runs on the thread that subscribes.
 */
package com.brivario.taopingmaster.modules.network.ftp;

import android.util.Log;

import com.brivario.taopingmaster.config.AppConfig;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.exception.HttpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class FtpTransfer {

    /**
     * The JSON-RPC 2.0 body posted by requestToken; it is a constant, so every call sends the same
     * request.
     */
    private final String tokenRequestJson = "{\"id\":2348,\"jsonrpc\": \"2.0\",\"method\": \"Json_request_token\",\"params\": [{\"tokentype\": 1,\"apptype\": 110,\"bucket\": \"lc-test2\"}]}";

    /**
     * Set by the first failed connect in download or upload and never reset, so only that first
     * failure on an instance reaches the subscriber as HttpException(-10, ...); every later one is
     * a plain Throwable with the same message.
     */
    private boolean connectFailureReported = false;

    /**
     * The client is created once here and reused for every connect, transfer and disconnect on
     * this instance.
     */
    public FtpTransfer() {
        ftpClient = new FTPClient();
    }

    /**
     * Wraps the fixed JSON in a UTF-8 JSON request body and posts it through a Retrofit TokenApi
     * to the file URL from AppConfig; the returned Observable carries the response as a String.
     */
    public Observable<String> requestToken() {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, tokenRequestJson);
        TokenApi tokenApi = ApiClient.create(TokenApi.class);
        return tokenApi.postJson(AppConfig.ServerConfig.FileServer.getFileUrl(), body);
    }

    /**
     * Returns true only when the greeting reply is a positive completion and the login succeeds. A
     * bad reply or a refused login disconnects and returns false; an IOException is printed and
     * returns false without a disconnect. The password is never logged.
     */
    public boolean connect(String hostname, int port, String username, String password) {
        try {
            Log.d("lwl", "ftp_connect, hostname=" + hostname +",port=" + port +",username=" + username);
            ftpClient.connect(hostname, port);
            // Set after connect and before login, so the user name, the password and later path
            // commands go out as GBK bytes until upload changes the encoding.
            ftpClient.setControlEncoding("GBK");
            if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                if (ftpClient.login(username, password)) {
                    return true;
                }
            }
            disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Disconnect from the FTP server
     *
     */
    public void disconnect() {
        if (ftpClient.isConnected()) {
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each subscription logs in as anonymous with an empty password to the configured host and
     * port, then streams remotePath into localPath. It emits progress and completes only if the
     * server confirms the transfer.
     */
    public Observable<TransferProgress> download(final String remotePath, final String localPath) {
        return Observable.create(new Observable.OnSubscribe<TransferProgress>() {
            @Override
            public void call(Subscriber<? super TransferProgress> subscriber) {
                // A failed connect ends the subscription with onError before any local file is
                // created.
                if (!connect(AppConfig.ServerConfig.FileServer.getFileHost(), AppConfig.ServerConfig.FileServer.port, "anonymous", "")) {
                    if (!connectFailureReported) {
                        connectFailureReported = true;
                        subscriber.onError(new HttpException(-10, "ftp服务器连接异常"));
                    } else {
                        subscriber.onError(new Throwable("ftp服务器连接异常"));
                    }
                    return;
                }
                InputStream is = null;
                OutputStream os = null;
                try {
                    // Parses the SIZE reply: "213 4096\r\n" loses its last two characters, the
                    // CRLF, and splits into "213" and "4096", so totalSize is 4096. A reply of any
                    // other shape leaves totalSize at 0.
                    ftpClient.sendCommand("SIZE", remotePath);
                    String reply = ftpClient.getReplyString();
                    reply = reply.substring(0, reply.length() - 2);
                    String[] parts = reply.split(" ");
                    long totalSize = 0L;
                    if (parts.length == 2) {
                        totalSize = Long.parseLong(parts[1]);
                    }
                    Log.d("lwl", "totalSize = " + totalSize);
                    // Passive mode and binary type are set before the data connection opens, so
                    // the bytes are copied without line-ending conversion.
                    ftpClient.enterLocalPassiveMode();
                    ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                    File file = new File(localPath);
                    // The local file is created before the remote stream opens. The remote path
                    // goes as it is: the control encoding set in connect turns it into GBK bytes.
                    os = new FileOutputStream(file);
                    is = ftpClient.retrieveFileStream(remotePath);
                    // A null stream means the server refused the retrieval: the empty local file goes.
                    if (is == null) {
                        os.close();
                        file.delete();
                        subscriber.onError(new Throwable("下载失败"));
                        return;
                    }
                    long transferred = 0;
                    byte[] bytes = new byte[1024];
                    int c;
                    TransferProgress transferProgress = new TransferProgress(remotePath, localPath, totalSize);
                    while ((c = is.read(bytes)) != -1) {
                        os.write(bytes, 0, c);
                        transferred = transferred + c;
                        // Whole-percent progress: 512 of 2048 bytes gives 25. An event fires only
                        // when the percent rises, so there are at most about 100 onNext calls,
                        // each passing the same mutable TransferProgress. Without a size there is
                        // no progress event.
                        long progress = totalSize > 0 ? 100 * transferred / totalSize : 0;
                        if (progress > transferProgress.getProgress()) {
                            transferProgress.setTransferred(transferred);
                            transferProgress.setProgress(progress);
                            subscriber.onNext(transferProgress);
                        }
                    }
                    // Both streams are closed before completePendingCommand, because the server's
                    // final transfer reply is read only after the data stream ends.
                    is.close();
                    os.close();
                    if (ftpClient.completePendingCommand()) {
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new Throwable("下载失败"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    // Runs on every path, the early return included, so the streams are closed and
                    // the connection dropped after onError as well as after onCompleted.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if(os != null) {
                            os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    disconnect();
                }
            }
        });
    }

    /**
     * Takes a TransferProgress whose localPath names the source file and whose remotePath names
     * the target; remotePath must be set, since it is read without a null check. The same object
     * gets totalSize, transferred and progress written into it and is emitted as onNext. The login
     * uses FileServer.host as the user name and an empty password.
     */
    public Observable<TransferProgress> upload(final TransferProgress transferProgress) {
        return Observable.create(new Observable.OnSubscribe<TransferProgress>() {
            @Override
            public void call(Subscriber<? super TransferProgress> subscriber) {
                if (!connect(AppConfig.ServerConfig.FileServer.getFileHost(), AppConfig.ServerConfig.FileServer.port, AppConfig.ServerConfig.FileServer.host, "")) {
                    if (!connectFailureReported) {
                        connectFailureReported = true;
                        subscriber.onError(new HttpException(-10, "ftp服务器连接异常"));
                    } else {
                        subscriber.onError(new Throwable("ftp服务器连接异常"));
                    }
                    return;
                }
                try {
                    ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                    ftpClient.setAutodetectUTF8(true);
                    ftpClient.setBufferSize(1024);
                    ftpClient.enterLocalPassiveMode();
                    String charSet = "GBK";
                    // Asks the server to switch to UTF-8. A positive reply selects UTF-8,
                    // otherwise GBK stays, and the encoding is set before the file name is sent.
                    if (FTPReply.isPositiveCompletion(ftpClient.sendCommand("OPTS UTF8", "ON"))){
                        charSet = "UTF-8";
                    }
                    ftpClient.setControlEncoding(charSet);
                    String path=transferProgress.getLocalPath();
                    if(path.startsWith("file://")){
                        path = path.substring(6);
                    }
                    Log.d("lwl", "uploadFtp, path="+ path);
                    Log.d("lwl", "uploadFtp, remote="+ transferProgress.getRemotePath());
                    File file = new File(path);
                    // A missing file ends the subscription with onError; the finally block still
                    // disconnects.
                    if(!file.exists()){
                        subscriber.onError(new Throwable("本地文件不存在"));
                        return;
                    }
                    OutputStream output = null;
                    FileInputStream fis = null;
                    // Read once before sending; it drives the percent and is later compared with
                    // the server's SIZE reply.
                    long total = file.length();
                    Log.d("lwl", "uploadFtp, totalSize="+ total);
                    transferProgress.setTotalSize(total);
                    fis=new FileInputStream(path);
                    // Every slash is dropped, so "dir/a.jpg" is stored as "dira.jpg" in the
                    // server's current directory.
                    // The name goes as it is: the control encoding set above encodes it.
                    String filePath = transferProgress.getRemotePath().replaceAll("/", "");
                    // A null stream means the server refused to open the store, and the
                    // subscription ends with onError.
                    output = ftpClient.storeFileStream(filePath);
                    if(output==null){
                        subscriber.onError(new Throwable("文件上传失败"));
                        return;
                    }
                    //创建字节流缓冲区
                    byte[] bytes = new byte[16384];
                    // The running count of bytes written to the data stream.
                    long step = 0;
                    int c;
                    //写入文件
                    long startTime = System.currentTimeMillis(), inTime;
                    while((c=fis.read(bytes))!=-1){
                        output.write(bytes,0,c);
                        step = step + c;
                        // 8192 of 16384 bytes gives 50. An empty file never enters the loop,
                        // because the first read returns -1, so total is never 0 here.
                        long progress = 100 * step / total;
                        if(progress > transferProgress.getProgress()){
                            transferProgress.setTransferred(step);
                            transferProgress.setProgress(progress);
                            subscriber.onNext(transferProgress);
                        }
                        inTime = System.currentTimeMillis();
                        // After 50 seconds of writing, a NOOP goes over the idle control
                        // connection so that it is not dropped while a long data transfer runs.
                        if(inTime -  startTime >= 50000) {
                            ftpClient.noop();
                            startTime = inTime;
                        }
                    }
                    output.close();
                    fis.close();
                    final OutputStream finalOutput = output;
                    final FileInputStream finalFis = fis;
                    // After 5000 ms this closes both streams again and ignores any exception. It
                    // is unsubscribed once completePendingCommand returns true, so it fires only
                    // if that call returns false or takes longer than five seconds.
                    Subscription subscription = Observable.timer(5000L, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            try{
                                Log.d("lwl", "5秒后，再次关闭流");
                                finalOutput.close();
                                finalFis.close();
                            }catch (Exception e){

                            }
                        }
                    });
                    if (ftpClient != null && ftpClient.completePendingCommand()) {
                        if (subscription != null && !subscription.isUnsubscribed()) {
                            subscription.unsubscribe();
                        }
                        Log.d("lwl", "ftpUpload, go getFtpFileSize");
                        // The server's size of the stored name is parsed the same way as in
                        // download. Only an exact match completes: 16384 bytes local and "213
                        // 16384" call onCompleted.
                        ftpClient.sendCommand("SIZE", filePath);
                        String reply = ftpClient.getReplyString();
                        Log.d("lwl", "ftpUpload, getFtpFileSize, reply = " + reply);
                        reply = reply.substring(0, reply.length() - 2);
                        String[] parts = reply.split(" ");
                        // A SIZE reply that does not split into exactly two parts is a failure.
                        if(parts.length == 2) {
                            long ftpFileSize = Long.parseLong(parts[1]);
                            Log.d("lwl", "ftpUpload, ftpFileSize = " + ftpFileSize);
                            if(total == ftpFileSize) {
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new Throwable("上传失败"));
                            }
                        } else {
                            subscriber.onError(new Throwable("上传失败"));
                        }
                    } else {
                        subscriber.onError(new Throwable("上传失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(new Throwable(e.getMessage()));
                } finally {
                    disconnect();
                }
            }
        });
    }

    interface TokenApi {
        @POST
        Observable<String> postJson(@Url String url, @Body RequestBody body);
    }

    /**
     * Shared by connect, disconnect, download and upload.
     */
    private FTPClient ftpClient;
}
