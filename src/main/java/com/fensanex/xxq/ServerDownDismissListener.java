/*
 * Button listener for the server-not-connected alert; a click only dismisses the dialog.
 */
package com.fensanex.xxq;

import android.content.DialogInterface;

class ServerDownDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
