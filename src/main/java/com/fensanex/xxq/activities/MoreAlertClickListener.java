/*
 * Dialog button listener that calls MoreActivity.downloadNewVersion whenever the button it is
 * attached to is pressed.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class MoreAlertClickListener implements DialogInterface.OnClickListener {

    /**
     * 指定的MoreActivity
     */
    final MoreActivity activity;

    /**
     * 构造一个MoreAlertClickListener
     *
     * @param activity 指定的MoreActivity
     */
    MoreAlertClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.downloadNewVersion();
    }
}
