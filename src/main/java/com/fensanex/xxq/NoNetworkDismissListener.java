/*
 * Button listener for the no-network alert; a click only dismisses the dialog.
 */
package com.fensanex.xxq;

import android.content.DialogInterface;

class NoNetworkDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
