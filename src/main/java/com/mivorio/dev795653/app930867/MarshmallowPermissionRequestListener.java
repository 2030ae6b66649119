package com.mivorio.dev795653.app930867;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Listener for the storage permission rationale dialog.
 */
final class MarshmallowPermissionRequestListener implements DialogInterface.OnClickListener {
    final Gallery194639 activity;

    MarshmallowPermissionRequestListener(Gallery194639 activity) {
        super();
        this.activity = activity;
    }

    /**
     * Requests the storage permission when the positive button is clicked.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.permissionRequest);
            }
        }
    }
}
