/*
 * Click handler for the buttons of MoreActivity's share dialog. Each known button id performs its
 * action and then dismisses shareDialog; unknown ids do nothing.
 */
package com.fensanex.xxq.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fensanex.xxq.R;

class ShareDialogClickListener implements View.OnClickListener {

    /**
     * 所属的MoreActivity
     */
    final MoreActivity activity;

    /**
     * 构造一个ShareDialogClickListener
     *
     * @param activity 指定的MoreActivity
     */
    ShareDialogClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat:
                shareWechat();
                // The dialog is dismissed after each action, so it is gone when the user returns.
                activity.shareDialog.dismiss();
                break;
            case R.id.sms:
                // An smsto: URI with no number opens the SMS app with the recipient blank, and
                // sms_body pre-fills the text.
                Uri smsToUri = Uri.parse("smsto:");
                Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                mIntent.putExtra("sms_body", "测试短信");
                activity.startActivity(mIntent);
                activity.shareDialog.dismiss();
                break;
            case R.id.cancel:
                activity.shareDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void shareWechat() {

    }
}
