package com.fensanex.xxq.image.dialog;

import java.util.TimerTask;

/**
 * A TimerTask class that does nothing other than notifying when its timer expires.
 */
class TimeoutTask extends TimerTask {
    
    final TimeoutProgressDialog dialog;

    TimeoutTask(TimeoutProgressDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Runs on the Timer thread, so it only posts; dialog work happens in TimeoutHandler.
        dialog.timeoutHandler.sendEmptyMessage(0);
    }
}
