/*
 * Writes Android log lines under the XXQ tag, adding to each message the process id, the thread
 * id, the caller name, and the source file and line of the logging call. verbose discards its
 * message.
 */
package com.fensanex.xxq.util;

import android.util.Log;

public class Logger {
    private static String TAG = "XXQ";

    public static void verbose(Object caller, String formattedMsg) {
    }

    public static void info(Object caller, String formattedMsg) {
        int curLine = callerLine();
        String curFile = callerFile();
        Log.i(TAG, formatMessage(caller, formattedMsg, curLine, curFile));
    }

    public static void error(Object caller, String formattedMsg) {
        int curLine = callerLine();
        String curFile = callerFile();
        Log.e(TAG, formatMessage(caller, formattedMsg, curLine, curFile));
    }

    private static String formatMessage(Object caller, String formattedMsg, int line, String file) {
        StringBuilder sb = new StringBuilder();
        sb.append(formattedMsg);
        sb.append("(P:");
        sb.append(android.os.Process.myPid());
        sb.append(")");
        sb.append("(T:");
        sb.append(Thread.currentThread().getId());
        sb.append(")");

        sb.append("(C:");
        if (caller instanceof String) {
            sb.append((String) caller);
        } else {
            sb.append(caller.getClass().getSimpleName());
        }
        sb.append(")");

        sb.append(" - (");
        sb.append(file);
        sb.append(":");
        sb.append(line);
        sb.append(")");

        return sb.toString();
    }

    /**
     * On Android, indexes 0 and 1 are the stack-trace calls themselves, 2 is this helper and 3 is
     * info or error, so 4 is the code that logged. Any extra wrapper method shifts the reported
     * file and line.
     */
    private static int callerLine() {
        return Thread.currentThread().getStackTrace()[4].getLineNumber();
    }

    private static String callerFile() {
        return Thread.currentThread().getStackTrace()[4].getFileName();
    }
}
