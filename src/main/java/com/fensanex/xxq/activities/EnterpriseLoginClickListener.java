/*
 * Click handler for EnterpriseLoginActivity, dispatching on the view id. The back and
 * personal-login buttons finish the screen, and the forgot-password and register buttons open
 * their screens with a slide animation. The login button checks both inputs and then stores the
 * user name and the Md5Util.md5 value of the password on the activity. It then shows a progress
 * dialog with a timeout, registers loginHandler and calls loginNative with the stored values.
 */
package com.fensanex.xxq.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.fensanex.xxq.NetworkAlerts;
import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.util.Md5Util;
import com.fensanex.xxq.image.dialog.TimeoutProgressDialog;
import com.fensanex.xxq.image.dialog.ToastUtils;

class EnterpriseLoginClickListener implements View.OnClickListener
{
    final EnterpriseLoginActivity activity;

    EnterpriseLoginClickListener(EnterpriseLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.left_imgv:
                activity.finish();
                break;
            case R.id.personal_login:
                activity.finish();
                break;
            case R.id.login_button:

                // showNetworkAlert is called on every login tap, before the inputs are checked.
                NetworkAlerts.showNetworkAlert(activity);

                String userNameEditStr = activity.userNameEdit.getText().toString().trim();
                String passwordEditStr = activity.passwordEdit.getText().toString().trim();

                // Both fields are trimmed first, so input of only spaces counts as empty and no
                // request is sent.
                if (TextUtils.isEmpty(userNameEditStr)
                        || TextUtils.isEmpty(passwordEditStr)) {
                    ToastUtils.show(activity, "请输入账号或密码");
                } else {

                    activity.cachedUserName = userNameEditStr;
                    activity.cachedPassword = Md5Util.md5(passwordEditStr);
                    // The dialog gets a 20000L timeout and a RequestTimeoutListener built on this
                    // listener, which reaches the activity through its field.
                    activity.progressDialog = TimeoutProgressDialog.showWithTimeout(
                            activity,
                            20000L,
                            new RequestTimeoutListener(this));

                    // loginHandler is registered before loginNative is called, so a quick reply
                    // still reaches it.
                    MessageCenter.getInstance().register(
                            MessageType.MsgLoginResult.name(), activity.loginHandler);

                    XxqApplication.getInstance().getAccountManager().loginNative(activity.cachedUserName,
                            activity.cachedPassword);
                }


                break;
            case R.id.forget_pwd:
                Intent intent = new Intent(activity, ResetPasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.register:
                Intent intent1 = new Intent(activity, RegisterActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent1);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

        }

    }

}
