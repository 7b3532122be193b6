/*
 * Carries the progress and outcome of one app installer download as a plain mutable holder:
 * callers fill in the byte counts, progress and target directory while downloading, then mark it
 * finished and attach the downloaded file.
 */
package com.brivario.taopingmaster.bean.app;

import java.io.File;

/**
 *  ==============================App下载状态===============================
 */
public class AppDownloadStatus {

    /**
     * app是否已经下载成功
     */
    private boolean isFinish = false;
    /**
     * 下载app安装包相关的信息
     */
    private long totalSize, transferSize, progress;
    /**
     * Stays null until it is set through the two-argument constructor or setApkFile.
     */
    private File apkFile;
    private String saveLocalPath;//下载文件保存在本地的目录

    public AppDownloadStatus() {
    }

    /**
     * Sets only the finished flag and the file, so the sizes and progress stay 0 and saveLocalPath
     * stays null.
     */
    public AppDownloadStatus(boolean isFinish,File apkFile) {
        this.isFinish = isFinish;
        this.apkFile = apkFile;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getTransferSize() {
        return transferSize;
    }

    public void setTransferSize(long transferSize) {
        this.transferSize = transferSize;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getSaveLocalPath() {
        return saveLocalPath;
    }

    public void setSaveLocalPath(String saveLocalPath) {
        this.saveLocalPath = saveLocalPath;
    }

    public File getApkFile() {
        return apkFile;
    }

    public void setApkFile(File apkFile) {
        this.apkFile = apkFile;
    }


}
