package com.fensanex.xxq.image.dialog;

import android.content.DialogInterface;

/**
 * Click listener that dismisses the dialog it is attached to.
 */
class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * The method to call when the user clicks the dismiss button.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so any button wired to this dismisses.
        dialog.dismiss();
    }
}
