/*
 * One click handler shared by two dialogs of AskQuestionsActivity, dispatching on the clicked view
 * id. It serves the photo dialog's camera, album and cancel buttons and the wealth dialog's back
 * and confirm buttons. The wealth buttons settle the reward in activity.gold, and confirm also
 * shows it in goldTextView.
 */
package com.fensanex.xxq.activities;

import android.os.Environment;
import android.view.View;

import com.fensanex.xxq.R;
import com.fensanex.xxq.image.dialog.ToastUtils;

class AskQuestionsPhotoDialogListener implements View.OnClickListener
{
	final AskQuestionsActivity activity;
	
	AskQuestionsPhotoDialogListener(AskQuestionsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
        switch (v.getId()) {
            case R.id.photodialog_photo:
                activity.photoDialog.dismiss();
                // The camera is launched only when external storage reports MEDIA_MOUNTED;
                // otherwise a toast is shown and nothing is captured.
                String status = Environment.getExternalStorageState();
                if (status.equals(Environment.MEDIA_MOUNTED)) {
                    activity.takePhoto();
                } 
                else {
                    ToastUtils.show(activity, "没有sdcard");
                }
                
                break;
            case R.id.photodialog_album:
                activity.pickImageFromGallery();
                if (activity.photoDialog != null) {
                    activity.photoDialog.dismiss();
                }
                break;
            case R.id.photodialog_cancel:
                if (activity.photoDialog != null) {
                    activity.photoDialog.dismiss();
                }
                break;

            case R.id.wealth_dialog_back:
                // Backing out of the wealth dialog resets the reward to 0 rather than keeping the
                // last tapped option.
                activity.gold = 0;
                activity.wealthDialog.dismiss();
                break;

            case R.id.wealth_dialog_sure:
                // When selectedGold is null, the current gold value is shown unchanged.
                if (activity.selectedGold != null) {
                    activity.gold = Integer.parseInt(activity.selectedGold);
                }
                
                // The int is turned into a String through StringBuilder, because an int passed to
                // setText would be read as a resource id.
                activity.goldTextView.setText(new StringBuilder().append(activity.gold).toString());
                
                if (activity.wealthDialog != null) {
                    activity.wealthDialog.dismiss();
                }
                
                break;

            default:
                break;
        }
	}	
}
