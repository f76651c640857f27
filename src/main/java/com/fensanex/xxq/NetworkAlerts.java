/*
 * Shows at most one alert about connectivity. If the application reports no network, the alert
 * says there is no network. Otherwise, if the application is not restored, it says the server is
 * not connected. In all other cases nothing is shown.
 */
package com.fensanex.xxq;

import android.app.AlertDialog;
import android.content.Context;

public class NetworkAlerts {
    public static void showNetworkAlert(Context context) {
        if( XxqApplication.getInstance().isNetworkAvailable() == false ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(" 当前无网络 ！");
        builder.setNegativeButton( "确定", new NoNetworkDismissListener());
        builder.create().show();
    }else if( XxqApplication.getInstance().isRestored() == false ){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(" 服务器未连接 ！");
        builder.setNegativeButton( "确定", new ServerDownDismissListener());
        builder.create().show();
    }
    }
}
