/*
 * Shows the enterprise account login form titled 企业账户登录. initViews, run from onCreate after
 * setContentView, finds the username and password fields. It routes the login button, the
 * personal-login, register and forgot-password links and the back arrow to one shared
 * EnterpriseLoginClickListener. The remaining fields have package access, so other classes in this
 * package can read them.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensanex.xxq.R;

public class EnterpriseLoginActivity extends Activity {

	EditText userNameEdit, passwordEdit;
	private Button loginButton;
	private TextView forgetPwdText, registerText, personalLoginText;
	String cachedUserName, cachedPassword;
	ProgressDialog progressDialog;
	private View.OnClickListener clickListener = new EnterpriseLoginClickListener(
			this);
	Handler loginHandler = new EnterpriseLoginResultHandler(this);
	public Handler resultHandler = new EnterpriseUserInfoHandler(this);

	/**
	 * Must run after setContentView, since every findViewById lookup returns null until the layout
	 * is set.
	 */
	private void initViews() {

		ImageView backView = (ImageView) findViewById(R.id.left_imgv);
		TextView titleText = (TextView) findViewById(R.id.login_block_title);
		titleText.setText("企业账户登录");
		userNameEdit = (EditText) this.findViewById(R.id.edittext_user_name);
		passwordEdit = (EditText) this.findViewById(R.id.edittext_pwd);
		forgetPwdText = (TextView) this.findViewById(R.id.forget_pwd);
		registerText = (TextView) this.findViewById(R.id.register);
		personalLoginText = (TextView) this.findViewById(R.id.personal_login);
		loginButton = (Button) this.findViewById(R.id.login_button);
		loginButton.setOnClickListener(clickListener);
		personalLoginText.setOnClickListener(clickListener);
		registerText.setOnClickListener(clickListener);
		forgetPwdText.setOnClickListener(clickListener);
		backView.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_login);
		initViews();
	}

}
