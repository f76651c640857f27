/*
 * Callback that TimeoutHandler calls with the dialog when its timeout fires.
 */
package com.fensanex.xxq.image.dialog;

import android.app.ProgressDialog;

public interface TimeoutListener {
    public abstract void onTimeout(ProgressDialog progressDialog);
}
