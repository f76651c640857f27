/*
 * List dialog handler for choosing a new portrait. Item 0 captures from the camera, but only when
 * external storage is mounted; otherwise it shows a long toast. Item 1 picks from the gallery. The
 * dialog is dismissed first whatever is chosen, and other indexes do nothing.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

class EditMyInfoPhotoDialogListener implements DialogInterface.OnClickListener
{
	final EditMyInfoActivity activity;
	
	EditMyInfoPhotoDialogListener(EditMyInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
    	dialog.dismiss();
    	switch (which) {
    	case 0: 
    		String status = Environment.getExternalStorageState();
    		if (status.equals(Environment.MEDIA_MOUNTED)) {
    			activity.captureFromCamera();
    		}
    		else {
    			Toast.makeText(activity, "没有sdcard", Toast.LENGTH_LONG).show();
    		}
    			
    		break;
    					
    	case 1:
    		activity.pickFromGallery();
    		break;
    	}
	}	
}
