/*
 * Handles the three options of the photo dialog in AskAndReplyDetailActivity, telling them apart
 * by view id: camera capture, album pick and cancel.
 */
package com.fensanex.xxq.activities;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.fensanex.xxq.R;

class PhotoDialogListener implements View.OnClickListener {
    final AskAndReplyDetailActivity activity;

    PhotoDialogListener(AskAndReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photodialog_photo:
                activity.photoDialog.dismiss();
                // Capture starts only when the external storage state is "mounted"; otherwise a
                // long toast is shown. In both cases the dialog has already been dismissed.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    activity.captureImage();
                } else {
                    Toast.makeText(activity, "没有sdcard", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.photodialog_album:
                // The album picker is launched before the dialog closes, and the dismissal is
                // skipped when photoDialog is null.
                activity.pickImage();
                if (activity.photoDialog != null) {
                    activity.photoDialog.dismiss();
                }
                break;

            case R.id.photodialog_cancel:
                if (activity.photoDialog != null) {
                    activity.photoDialog.dismiss();
                }
                break;
        }
    }
}
