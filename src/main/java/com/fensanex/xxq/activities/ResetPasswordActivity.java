/*
 * Password-reset screen that reuses the register layout with the submit button relabelled.
 * initViews binds the phone, password and code fields and hands all three clicks to
 * ResetPasswordClickListener. The handlers for the verify, reset and login replies and the
 * countdown and code fields are package-visible, so those classes can drive the flow. checkNetwork
 * and showMessage report problems to the user, and finishWithResult closes the screen with a
 * result code.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;

public class ResetPasswordActivity extends Activity {

	EditText phoneEdit;
	EditText passwordEdit;
	EditText verificationEdit;
	Button verificationButton;
	String password;
	private Button submitButton;
	String phoneNumber;
	XxqApplication app;
	String smsCode;
	/**
	 * A plain Handler with no message handling, created with the activity on the main thread and
	 * usable for posting runnables there.
	 */
	Handler handler = new Handler();

	Handler loginHandler = new ResetPasswordLoginHandler(this);

	Handler resetHandler = new ResetPasswordResultHandler(this);

	Handler verifyCodeHandler = new ResetPasswordVerifyHandler(this);

	int countdown = 60;
	private boolean codeSent = true;

	private void initViews() {
		ImageView backImageView = (ImageView) findViewById(R.id.left_imgv);
		((TextView) findViewById(R.id.login_block_title)).setText(R.string.getbackpw);
		app = XxqApplication.getInstance();
		phoneEdit = (EditText) findViewById(R.id.register_number);
		passwordEdit = (EditText) findViewById(R.id.register_pw);
		submitButton = (Button) findViewById(R.id.register_submit);
		// Overrides the shared layout's button text so the register layout can serve this screen.
		submitButton.setText("提交");
		verificationEdit = (EditText) findViewById(R.id.register_verification_ed);
		verificationButton = (Button) findViewById(R.id.register_get_verification_btn);
		ResetPasswordClickListener clickListener = new ResetPasswordClickListener(this);
		verificationButton.setOnClickListener(clickListener);
		backImageView.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initViews();
	}
	
	void finishWithResult(int code) {
		setResult(code);
		finish();
	}
	
	/* 在软键盘打开的时候点击ENTER键之后，要将键盘关闭 */
	private void hideKeyboard(IBinder token) {
		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(token, 0);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean res;
		// As in registration, Enter only hides the keyboard for the three fields and is consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			hideKeyboard(phoneEdit.getWindowToken());
			hideKeyboard(passwordEdit.getWindowToken());
			hideKeyboard(verificationEdit.getWindowToken());
			res = true;
		} else
			res = super.dispatchKeyEvent(event);
		return res;
	}

	/**
	 * Shows a toast for the first failing condition only: no network, else not restored. It
	 * returns nothing, so callers must check the state themselves if they need to stop.
	 */
	protected void checkNetwork() {
		if (!app.isNetworkAvailable()) {
			Toast.makeText(this, "当前无网络", Toast.LENGTH_LONG).show();
		} else if (!app.isRestored()) {
			Toast.makeText(this, "服务器未连接", Toast.LENGTH_LONG).show();
		}
	}

	void showMessage(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setNegativeButton("确定", new ResetPasswordDialogClickListener(this));
		builder.create().show();
	}
}
