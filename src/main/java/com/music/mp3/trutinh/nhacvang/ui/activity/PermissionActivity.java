/*
 * Handles the result of the permission request made with code 6003. When the system reports that a
 * rationale should be shown, it records a flag in the default shared preferences, keyed by the
 * requested permission names. onCreate and onDestroy only defer to BaseActivity. The result
 * handler reads the shared checkAll flag from AdController.HttpHelper to decide how many
 * permissions to inspect. For request 6003 on a valid activity, it always ends by calling the
 * onPermissionsChecked hook, which is empty here.
 */
package com.music.mp3.trutinh.nhacvang.ui.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import unnamed.AdController;
import unnamed.StringUtils;

public class PermissionActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results that arrive after the activity is no longer valid are dropped entirely,
        // including the hook call.
        if (!AdController.HttpHelper.isActivityInvalid(this)) {
            if (requestCode == 6003) {
                boolean checkAll = AdController.HttpHelper.checkAll;
                boolean shouldShowRequestPermissionRationale = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
                    // With checkAll false, the loop stops at the first permission that needs a
                    // rationale. With checkAll true, it visits every permission, so the final
                    // value comes from the last one checked; for example, [A needs a rationale, B
                    // does not] gives false.
                    for (int i = 0, size = permissions.length; i < size && (!shouldShowRequestPermissionRationale || checkAll); i++) {
                        try {
                            String permission = permissions[i];
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permission);
                            } else {
                                shouldShowRequestPermissionRationale = false;
                            }
                        } catch (Throwable e) {
                            // A failure keeps whatever value was reached so far.
                            break;
                        }
                    }
                }

                if (shouldShowRequestPermissionRationale && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The key is "p" followed by the permission names joined without separators;
                    // for example, {"a.X", "a.Y"} gives "pa.Xa.Y" before toPrefKey converts it.
                    StringBuilder key = new StringBuilder("p");
                    for (String permission : permissions) {
                        key.append(permission);
                    }

                    PreferenceManager.getDefaultSharedPreferences(this)
                            .edit()
                            .putInt(StringUtils.toPrefKey(key.toString()), 1)
                            .apply();
                }

                // Stays true when grantResults is empty; otherwise it turns false as soon as one
                // entry is not PERMISSION_GRANTED.
                boolean isGrant = true;
                if (grantResults.length >= 1) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            isGrant = false;
                            break;
                        }
                    }
                }
                onPermissionsChecked();
            }
        }
    }

    /**
     * Subclasses override this hook to react once a 6003 result has been processed.
     */
    public void onPermissionsChecked() {

    }
}
