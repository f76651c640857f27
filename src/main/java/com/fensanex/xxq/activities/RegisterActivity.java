/*
 * Registration screen. onCreate inflates the register layout, and initViews binds the phone,
 * password and code fields and routes submit, back and get-code clicks to one
 * RegisterClickListener. The four handlers and the countdown, code and password fields are
 * package-visible, so that listener and the handler classes can drive the flow and update the UI.
 * finishWithResult lets them close the screen with a result code.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity {

	EditText phoneEdit;
	EditText passwordEdit;
	EditText verificationEdit;
	Button verificationButton;
	String password;
	private Button submitButton;
	boolean registering;
	String phoneNumber;
	ProgressDialog progressDialog;
	XxqApplication app;
	String smsCode;
	Timer countdownTimer;
	int countdown = 60;
	private boolean codeSent = true;

	Handler registerHandler = new RegisterResultHandler(this);

	Handler countdownHandler = new RegisterCountdownHandler(this);
	
	Handler loginHandler = new RegisterLoginHandler(this);
	
	Handler verifyCodeHandler = new RegisterVerifyCodeHandler(this);

	private void initViews() {
		ImageView backImageView = (ImageView) findViewById(R.id.left_imgv);
		((TextView) findViewById(R.id.login_block_title)).setText(R.string.register);
		app = XxqApplication.getInstance();
		phoneEdit = (EditText) findViewById(R.id.register_number);
		passwordEdit = (EditText) findViewById(R.id.register_pw);
		submitButton = (Button) findViewById(R.id.register_submit);
		verificationEdit = (EditText) findViewById(R.id.register_verification_ed);
		verificationButton = (Button) findViewById(R.id.register_get_verification_btn);
		RegisterClickListener clickListener = new RegisterClickListener(this);
		submitButton.setOnClickListener(clickListener);
		backImageView.setOnClickListener(clickListener);
		verificationButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		registering = false;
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
		// Enter is consumed: it hides the soft keyboard for each of the three fields' windows and
		// returns true, so the key never reaches the focused field. Other keys go to the default
		// dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			hideKeyboard(phoneEdit.getWindowToken());
			hideKeyboard(passwordEdit.getWindowToken());
			hideKeyboard(verificationEdit.getWindowToken());
			res = true;
		} else
			res = super.dispatchKeyEvent(event);
		return res;
	}

	/* 验证手机号是否合法 */
	public static boolean isValidPhone(String str) {
		// Requires exactly 11 digits: a leading 1, then a prefix of 3x, 5x, 8x or 47, then eight
		// digits. E.g. 13812345678 matches and 12812345678 does not. The pattern is compiled on
		// every call.
		Pattern pattern = Pattern.compile("^(1(([358][0-9])|(47)|[8][01236789]))\\d{8}$");
		Matcher m = pattern.matcher(str);
		return m.matches();
	}

	final void showMessage(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setNegativeButton("确定", new RegisterDialogClickListener(this));
		builder.create().show();
	}
}
