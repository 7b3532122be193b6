/*
 * A mutable holder for one transfer's paths, byte counts and whole-percent progress. FtpTransfer
 * writes into a single instance and emits it again on each progress step, so a subscriber that
 * keeps a reference sees later updates.
 */
package com.brivario.taopingmaster.modules.network.ftp;

public class TransferProgress {

    private String remotePath;

    private String localPath;

    /**
     * Bytes to transfer: download leaves it at 0 when the SIZE reply cannot be used, and upload
     * sets it from the local file length.
     */
    private long totalSize;

    /**
     * Updated only when the percent rises, so it can trail the real byte count by up to one
     * percent of the total.
     */
    private long transferred;

    /**
     * A whole percent from 0 to 100 that also acts as the high-water mark: FtpTransfer emits only
     * when a new percent exceeds it, so an instance reused at 100 emits nothing.
     */
    private long progress;

    private String errorMessage;

    private boolean completed;

    /**
     * Leaves remotePath null, so it must be set before the object is passed to upload.
     */
    public TransferProgress(String localPath) {
        this.localPath = localPath;
    }

    public TransferProgress(String remotePath, String localPath) {
        this.remotePath = remotePath;
        this.localPath = localPath;
    }

    public TransferProgress(String remotePath, String localPath, long totalSize) {
        this.remotePath = remotePath;
        this.localPath = localPath;
        this.totalSize = totalSize;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getTransferred() {
        return transferred;
    }

    public void setTransferred(long transferred) {
        this.transferred = transferred;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
