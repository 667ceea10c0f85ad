/*
 * Collects the permissions not yet held, and if none are missing the callback hears a grant at
 * once. Otherwise the callback is parked in pendingCallback and the system request is made, either
 * directly or after a rationale dialog that cannot be dismissed. onRequestPermissionsResult
 * matches the request code, takes and clears the parked callback, and reports a grant only when
 * every result is granted. Both outcomes go through granted or denied, which call both name pairs.
 * Only one callback is held, so a second checkPermissions before the answer replaces the first,
 * which then hears nothing.
 */
package com.galvovex.shengliribao.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.galvovex.shengliribao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome to a {@link PermissionCallback}; explains
 * first with the given rationale when the user has already refused once, and can send the user
 * to the app's system settings page.
 */
public class PermissionActivity extends BaseAppCompatActivity {
    /**
     * Ties system answers to checkPermissions; results with any other code go only to super.
     */
    private static final int REQUEST_PERMISSIONS = 0x5e;
    /**
     * Non-null only while a request is in flight; cleared when it is answered or the rationale is
     * cancelled.
     */
    private PermissionCallback pendingCallback;

    /**
     * The answer to {@link #checkPermissions}. Screens implement one of two pairs of names; the
     * activity calls both pairs, so every implementation hears the answer.
     */
    public interface PermissionCallback {
        default void onPermissionGranted() {
        }

        default void onPermissionDenied() {
        }

        default void onPermissionsGranted() {
        }

        default void onPermissionsDenied() {
        }
    }

    /** Grants at once when every permission is held, else asks the user for the missing ones. */
    public void checkPermissions(final PermissionCallback callback, String rationale, String... permissions) {
        final List<String> missing = new ArrayList<>();
        boolean explain = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // The OR keeps explain true once any missing permission asks for a rationale, for
                // example one the user refused before.
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
        }
        // Also empty when no permissions are passed: the callback then hears a grant without any
        // request.
        if (missing.isEmpty()) {
            granted(callback);
            return;
        }
        // Parked before asking so that onRequestPermissionsResult can find it.
        pendingCallback = callback;
        final String[] request = missing.toArray(new String[0]);
        // A null rationale skips the dialog even when the system suggests explaining.
        if (explain && rationale != null) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.base_ui_permission_rationale, rationale))
                    .setPositiveButton(R.string.base_ui_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the missing permissions are requested, not all that were
                            // passed.
                            ActivityCompat.requestPermissions(PermissionActivity.this, request, REQUEST_PERMISSIONS);
                        }
                    })
                    .setNegativeButton(R.string.base_ui_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cleared so that no later system result can reach a callback that has
                            // already heard the denial.
                            pendingCallback = null;
                            denied(callback);
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, request, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results arriving with nothing pending, such as after the rationale was cancelled, are
        // dropped.
        if (requestCode != REQUEST_PERMISSIONS || pendingCallback == null) {
            return;
        }
        PermissionCallback callback = pendingCallback;
        // Cleared before calling back, so the callback may start a new checkPermissions.
        pendingCallback = null;
        // Starting false for an empty array makes an interrupted request a denial; results
        // [GRANTED, DENIED] give true, then true, then false.
        boolean all = grantResults.length > 0;
        for (int result : grantResults) {
            all &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (all) {
            granted(callback);
        } else {
            denied(callback);
        }
    }

    /** Tells the user that the named permission is off and offers the app's settings page. */
    public void onPermissionsGoSetting(String permissionName) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.base_ui_permission_go_setting, permissionName))
                .setPositiveButton(R.string.base_ui_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's own details page in system settings, where the user can
                        // switch the permission on.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.base_ui_cancel, null)
                .show();
    }

    /**
     * Singular name first, then plural, so an implementation of either pair hears the grant.
     */
    private static void granted(PermissionCallback callback) {
        callback.onPermissionGranted();
        callback.onPermissionsGranted();
    }

    /**
     * Same order as granted, for the denial.
     */
    private static void denied(PermissionCallback callback) {
        callback.onPermissionDenied();
        callback.onPermissionsDenied();
    }
}
