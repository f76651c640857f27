package com.fensanex.xxq.image.dialog;

import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.util.Logger;

/**
 * A simple handler that gets sent a timeout message, notifies the listener and dismisses the dialog.
 */
class TimeoutHandler extends Handler {
    
    final TimeoutProgressDialog dialog;

    TimeoutHandler(TimeoutProgressDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public void handleMessage(Message msg) {
        try {
            // With no listener, a timeout leaves the dialog showing. Dismiss runs only after the
            // listener returns; if the listener throws, the dialog stays and the error is logged.
            if (dialog.listener != null) {
                dialog.listener.onTimeout(dialog);
                dialog.dismiss();
            }
        } catch (Exception e) {
            Logger.info(dialog,"xxqprogressDialog timeouthandler excepton" + e.getMessage());
        }
        
    }
}
