/*
 * Keeps update state in its own private preferences file: whether a newer build exists, whether a
 * download is running, the new version string, its local file path and size, and two integer dates
 * with a second new-version flag. Each setter commits one key at once, and each getter returns a
 * fixed default when its key is absent. reset() clears only the date pair and the second flag, and
 * does so together.
 */
package com.brivario.taopingmaster.modules.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivario.taopingmaster.MyApplication;

/**
 * 应用更新存储
 **/
public class UpgradePrefs {
    /**
     * Created on the first getInstance() call and then reused, so every caller shares one
     * preferences handle.
     */
    private static UpgradePrefs instance;

    private String prefName = "com.gardetro.taopingbao.upgrade";
    private String keyHaveNewVersion = "haveNewVersion";
    private String keyDownloading = "isDownloading";
    private String keyNewVersion = "newVersion";
    private String keyLocalApkPath = "localApkPath";
    private String keyNewVersionSize = "newVersionSize";
    private String keyQueryDate = "tpb_querydate";
    private String keyUpdateDate = "tpb_updatedate";
    private String keyTpbHaveNewVersion = "tpb_haveNewVersion";
    private SharedPreferences prefs;
    /**
     * Reassigned by every write; it only holds the editor of the current call.
     */
    private SharedPreferences.Editor editor;

    private UpgradePrefs() {
        prefs = MyApplication.getAppContext().getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
    }

    public static UpgradePrefs getInstance() {
        if (instance == null) {
            instance = new UpgradePrefs();
        }

        return instance;
    }

    public void setHaveNewVersion(final boolean haveNewVersion) {
        editor = prefs.edit();
        editor.putBoolean(keyHaveNewVersion, haveNewVersion);
        editor.commit();
    }

    public void setDownloading(final boolean isDownloading) {
        editor = prefs.edit();
        editor.putBoolean(keyDownloading, isDownloading);
        editor.commit();
    }

    public void setNewVersion(final String newVersion) {
        editor = prefs.edit();
        editor.putString(keyNewVersion, newVersion);
        editor.commit();
    }

    public void setLocalApkPath(final String path) {
        editor = prefs.edit();
        editor.putString(keyLocalApkPath, path);
        editor.commit();
    }

    /**
     * size must be non-null: the Long, Integer and Boolean arguments of these setters are unboxed,
     * and null throws NullPointerException.
     */
    public void setNewVersionSize(final Long size) {
        editor = prefs.edit();
        editor.putLong(keyNewVersionSize, size);
        editor.commit();
    }

    public void setQueryDate(final Integer querydate) {
        editor = prefs.edit();
        editor.putInt(keyQueryDate, querydate);
        editor.commit();
    }

    public void setUpdateDate(final Integer updatedate) {
        editor = prefs.edit();
        editor.putInt(keyUpdateDate, updatedate);
        editor.commit();
    }

    public void setTpbHaveNewVersion(final Boolean tpbHaveNewVersion) {
        editor = prefs.edit();
        editor.putBoolean(keyTpbHaveNewVersion, tpbHaveNewVersion);
        editor.commit();
    }

    public Boolean getHaveNewVersion() {
        return prefs.getBoolean(keyHaveNewVersion, false);
    }

    public Boolean isDownloading() {
        return prefs.getBoolean(keyDownloading, false);
    }

    /**
     * Returns null until setNewVersion stores a value; getLocalApkPath behaves the same way.
     */
    public String getNewVersion() {
        return prefs.getString(keyNewVersion, null);
    }

    public String getLocalApkPath() {
        return prefs.getString(keyLocalApkPath, null);
    }

    /**
     * Sizes and dates read as zero when absent, so a stored 0 cannot be told apart from a value
     * that was never set.
     */
    public Long getNewVersionSize() {
        return prefs.getLong(keyNewVersionSize, 0L);
    }

    public Integer getQueryDate() {
        return prefs.getInt(keyQueryDate, 0);
    }

    public Integer getUpdateDate() {
        return prefs.getInt(keyUpdateDate, 0);
    }

    public Boolean getTpbHaveNewVersion() {
        return prefs.getBoolean(keyTpbHaveNewVersion, false);
    }

    /**
     * All three keys go in one commit, so readers see either the old values or all three defaults.
     * haveNewVersion, downloading, version, path and size keep their values.
     */
    public void reset() {
        editor = prefs.edit();
        editor.putInt(keyQueryDate, 0);
        editor.putInt(keyUpdateDate, 0);
        editor.putBoolean(keyTpbHaveNewVersion, false);
        editor.commit();
    }
}
