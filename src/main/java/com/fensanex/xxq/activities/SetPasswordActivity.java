/*
 * Change-password screen. onCreate binds the old, new and confirm fields and sends cancel, confirm
 * and forgot clicks to onClick. Confirm checks connectivity and input, hashes both passwords with
 * Md5Util, registers changeHandler for MsgChangePasswordResult, then asks the account manager to
 * change the password. Forgot opens ResetPasswordActivity and closes this screen.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.Md5Util;

public class SetPasswordActivity extends Activity implements View.OnClickListener {
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	/**
	 * MD5 of the new password, set only after it matches the confirmation.
	 */
	private String encryptedPassword;

	Handler changeHandler = new SetPasswordResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpw);
		ImageView cancelImageView = (ImageView) findViewById(R.id.title_cancel_imgview);
		Button confirmButton = (Button) findViewById(R.id.title_confirm);
		TextView titleText = (TextView) findViewById(R.id.title_text);
		confirmButton.setText(R.string.ok);
		titleText.setText(R.string.passwdSet);
		oldPasswordEdit = (EditText) findViewById(R.id.setpw_old_pw);
		newPasswordEdit = (EditText) findViewById(R.id.setpw_new_pw);
		confirmPasswordEdit = (EditText) findViewById(R.id.setpw_new_pw_again);
		ImageView forgetImageView = (ImageView) findViewById(R.id.setpw_forget);

		cancelImageView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		forgetImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_cancel_imgview:
			finish();
			break;
		case R.id.title_confirm:
			// Checks run in order and each failure stops the request: no network, not restored,
			// old password under six characters (no message shown), new or confirm under six, then
			// mismatch. Lengths are taken after trim, so e.g. "  abc12 " counts as 5 and is
			// rejected.
			if (!XxqApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(this, "当前无网络", Toast.LENGTH_LONG).show();
			} else if (!XxqApplication.getInstance().isRestored()) {
				Toast.makeText(this, "服务器未连接", Toast.LENGTH_LONG).show();
			} else {
				String oldPass = oldPasswordEdit.getText().toString().trim();
				String newPass = newPasswordEdit.getText().toString().trim();
				String confirmPass = confirmPasswordEdit.getText().toString().trim();
				if (oldPass.length() < 6) {
					break;
				}

				if (newPass.length() < 6 || confirmPass.length() < 6) {
					Toast.makeText(this, "密码至少6位", Toast.LENGTH_LONG).show();
					break;
				}

				if (newPass.equals(confirmPass)) {
					encryptedPassword = Md5Util.md5(newPass);
				} else {
					Toast.makeText(this, "密码必须一致", Toast.LENGTH_LONG).show();
					break;
				}
				// Registered before the request is sent so that an early result is not missed.
				MessageCenter.getInstance().register(MessageType.MsgChangePasswordResult.name(), changeHandler);
				XxqApplication.getInstance().getAccountManager().changePassword(Md5Util.md5(oldPass), encryptedPassword);
			}
			break;
		case R.id.setpw_forget:
			Intent intent = new Intent(this, ResetPasswordActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;

		default:
			break;
		}
	}
}
