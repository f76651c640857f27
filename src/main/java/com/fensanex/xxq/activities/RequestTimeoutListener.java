/*
 * Timeout callback tied to an EnterpriseLoginClickListener. When a request's progress dialog times
 * out, it shows a retry toast on that listener's activity and does nothing to the dialog itself.
 */
package com.fensanex.xxq.activities;

import android.app.ProgressDialog;

import com.fensanex.xxq.image.dialog.TimeoutListener;
import com.fensanex.xxq.image.dialog.ToastUtils;

class RequestTimeoutListener implements TimeoutListener {

    /**
     * 所属的EnterpriseLoginClickListener
     */
    final EnterpriseLoginClickListener owner;

    RequestTimeoutListener(EnterpriseLoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeout(ProgressDialog dialog) {
        ToastUtils.show(owner.activity, "请求超时，请重新请求");
    }
}
