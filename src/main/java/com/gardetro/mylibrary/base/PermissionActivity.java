/*
 * Requests runtime permissions through PermissionUtil under one request code and reports the
 * outcome through overridable hooks. When PermissionUtil reports that no request is needed,
 * onPermissionsGranted runs at once. Otherwise the result callback calls that hook only if every
 * permission was granted, and shows a dialog if not. The dialog leads either to
 * onPermissionsDenied or to the app's system settings page. permissionPending starts true, is
 * cleared when a result arrives, and is set again when the user opens settings.
 */
package com.gardetro.mylibrary.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.gardetro.mylibrary.R;
import com.gardetro.mylibrary.gallery.PermissionUtil;

public class PermissionActivity extends AppCompatActivity {

    /**
     * Results carrying other request codes are passed only to super.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 10;

    /**
     * A flag subclasses can read to tell whether a permission outcome is still open.
     */
    protected boolean permissionPending = true;


    protected void checkPermissions(String[] permissions) {
        // A false return is treated as all granted with no prompt. A true return leaves the
        // outcome to onRequestPermissionsResult.
        if (!PermissionUtil.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS)) {
            onPermissionsGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // An empty grantResults array, from an interrupted request, counts as refused.
            if (this.allGranted(grantResults)) {
                // Cleared in both branches before the hook runs.
                this.permissionPending = false;
                onPermissionsGranted();
            } else {
                this.permissionPending = false;
                showPermissionDialog();
            }
        }
    }

    protected void onPermissionsGranted() {
    }

    protected void onPermissionsDenied() {

    }

    private boolean allGranted(int[] grantResults) {
        // One PERMISSION_DENIED entry is enough to fail: {GRANTED, DENIED} gives false.
        for (int r : grantResults) {
            if (r == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }


    /**
     * Cancelling the dialog with back calls neither button, so neither hook runs.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_help_title);
        builder.setMessage(R.string.permission_help_message);
        builder.setNegativeButton(R.string.permission_btn_cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onPermissionsDenied();
            }
        });
        builder.setPositiveButton(R.string.permission_btn_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
                // Set back to pending because the outcome is known only once the user returns from
                // settings.
                PermissionActivity.this.permissionPending = true;
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton returns a button only after show(), which is why it comes afterwards.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.LTGRAY);
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the settings screen at this app's details page.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }
}
