package com.fensanex.xxq.image.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * TimeoutProgressDialog allows you to generate a simple progress dialog window
 * with a timeout.
 * 
 */
public class TimeoutProgressDialog extends ProgressDialog {
    
    /* The number of milliseconds to allow a request to take before timing out. */
    private long timeoutMillis;
    
    /* The timer that will fire a TimerTask after timeoutMillis milliseconds. */
    private Timer timer;
    
    /**
     * Package-private so TimeoutHandler can call it.
     */
    TimeoutListener listener;

    /**
     * Handler binds to the constructing thread's Looper. The timer thread posts here so the
     * listener and dismiss run on that thread.
     */
    Handler timeoutHandler = new TimeoutHandler(this);

    /**
     * Creates a new TimeoutProgressDialog with the given context.
     */
    public TimeoutProgressDialog(Context context) {
        super(context);
    }
    
    /**
    * Shows a simple progress dialog window with a timeout and returns a pointer to it.
     * 
    * context          The context in which to display the progress dialog.
    * timeoutMillis    The number of milliseconds to let the request take before it times out,
    *                  0 for no timeout.
    * listener         The listener to be notified when the timeout occurs; if null, the timeout
    *                  does nothing.
    * return           A pointer to the new dialog box.
    */
    public static ProgressDialog showWithTimeout(Context context, long timeoutMillis, 
            TimeoutListener listener) {
        TimeoutProgressDialog ret = new TimeoutProgressDialog(context);

        ret.setMessage("加载中");

        // Zero means no timeout, and the listener is then discarded.
        if (timeoutMillis != 0) {
            ret.setTimeout(timeoutMillis, listener);
        }
        ret.show();
        return ret;
    }
    
    /**
     * Sets the amount of time to wait before firing a timeout.  Must be called before onStart()
     * is called in order for the timeout to be properly set.  If called a second time with a
     * different timeoutMillis, replaces the existing timeout parameters and requires another
     * call to onStart() to re-activate the timeout.
     * 
     * timeoutMillis    The number of milliseconds to let the request take before it times out.
     * listener         The listener to be notified when the timeout occurs, may be null if the
     * current listener should be kept but timeoutMillis was changed.
     */
    public void setTimeout(long timeoutMillis, TimeoutListener listener) {
        this.timeoutMillis = timeoutMillis;
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Sets onStart() to kick off a TimerTask to send a timeout message back to the handler
     * to know the timeout occurred.
     */
    @Override
    public void onStart() {
        super.onStart();

        // The countdown starts when the dialog starts, not at construction, and each start creates
        // a new Timer thread.
        if (timeoutMillis != 0) {
            timer = new Timer();
            TimerTask timeoutTask = new TimeoutTask(this);
            timer.schedule(timeoutTask, timeoutMillis);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        
        /* If there is a pending timeout, this will cancel it. */
        if (timer != null) {
            // Cancelling stops a pending task, so a dismissed dialog never fires its timeout.
            timer.cancel();
            timer = null;
        }
    }
}
