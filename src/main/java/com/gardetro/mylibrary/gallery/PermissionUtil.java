/*
 * Collects the permissions not yet granted and requests only those in one call, reporting whether
 * a request was made.
 */
package com.gardetro.mylibrary.gallery;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class PermissionUtil {

    /**
     * 申请尚未授予的权限
     *
     * @return true 已发起申请(结果见onRequestPermissionsResult)；false 全部已授予
     */
    public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        // An empty permissions array leaves missing empty, so false is returned without a request.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        // Only the missing permissions go into the request, so the result callback lists just
        // those.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return true;
    }
}
