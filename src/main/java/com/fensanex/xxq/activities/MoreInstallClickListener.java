/*
 * Confirm-button listener of the install dialog built by MoreDownloadHandler. It calls installApk
 * on the MoreActivity reached through that handler's activity field.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class MoreInstallClickListener implements DialogInterface.OnClickListener {

    /**
     * 所属的MoreDownloadHandler
     */
    final MoreDownloadHandler owner;

    /**
     * 构造一个MoreInstallClickListener
     *
     * @param owner 指定的MoreDownloadHandler
     */
    MoreInstallClickListener(MoreDownloadHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.installApk();
    }

}
