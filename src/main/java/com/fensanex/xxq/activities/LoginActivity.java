/*
 * Drives the sign-in screen. Every tappable view goes through one onClick, which closes the
 * screen, opens another activity, starts a QQ or Weibo authorization with a callback object
 * holding this activity, or sends a phone-and-password login. Results come back asynchronously:
 * before each request, a Handler subclass built with this activity is registered with
 * MessageCenter under the result's message-type name. A RESULT_OK from the register or reset
 * screens leads to a query for the user's own info through myInfoHandler.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.auth.sdk.core.Weibo;
import com.c.a.a.a_2;
import com.fensanex.xxq.NetworkAlerts;
import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.image.dialog.ToastUtils;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.util.Md5Util;

/**
 * 登录界面：手机号密码登录、QQ登录、微博登录，可转到找回密码、注册和企业登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * 启动参数名：从哪里打开登录界面
	 */
	public static final String EXTRA_LOGIN_TYPE = "login_type";
	/**
	 * 从主界面打开
	 */
	public static final int FROM_MAIN = 1;
	/**
	 * 从问题列表打开（提问前须先登录）
	 */
	public static final int FROM_QUESTION_LIST = 2;

	/**
	 * Read only when the login button is pressed. Both are found in initViews, which onCreate runs
	 * after setContentView.
	 */
	EditText userNameEdit, passwordEdit;

	/**
	 * 微博的access_token
	 */
	String weiboAccessToken;
	/**
	 * 微博的授权令牌
	 */
	a_2 weiboToken;
	/**
	 * 微博应用的App Key
	 */
	String weiboAppKey;

	/**
	 * 登录结果、我的信息、新浪UID查询结果的Handler
	 */
	Handler loginHandler = new LoginResultHandler(this);
	/**
	 * Each handler is built with this activity when the instance is created. Each is registered
	 * with MessageCenter only when its request is about to be sent.
	 */
	Handler myInfoHandler = new LoginUserInfoHandler(this);
	Handler weiboHandler = new LoginSinaUidHandler(this);

	private void initViews() {
		ImageView backView = (ImageView) findViewById(R.id.left_imgv);
		TextView titleText = (TextView) findViewById(R.id.login_block_title);
		titleText.setText(R.string.login);
		userNameEdit = (EditText) findViewById(R.id.edittext_user_name);
		passwordEdit = (EditText) findViewById(R.id.edittext_pwd);
		Button loginButton = (Button) findViewById(R.id.login_button);
		Button qqButton = (Button) findViewById(R.id.qq_login);
		Button weiboButton = (Button) findViewById(R.id.weibo_login);
		TextView forgetPwdText = (TextView) findViewById(R.id.forget_pwd);
		TextView registerText = (TextView) findViewById(R.id.register);
		TextView enterpriseText = (TextView) findViewById(R.id.enterprise_login);
		backView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
		registerText.setOnClickListener(this);
		enterpriseText.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Read once here, before any listener is attached, so the key is already set by the time
		// any click is handled.
		weiboAppKey = getString(R.string.weibo_app_key);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_imgv:
			finish();
			break;
		case R.id.login_button:
			// NetworkAlerts.showNetworkAlert runs on every login tap before the fields are
			// checked, so it runs even when the input is then rejected.
			NetworkAlerts.showNetworkAlert(this);
			String userName = userNameEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			// Both values are trimmed first, so a field of only spaces counts as empty, and a
			// password typed as "  abc " is hashed as "abc".
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
				ToastUtils.show(this, "请输入账号或密码");
			} else {
				// 监听登陆结果
				MessageCenter.getInstance().register(MessageType.MsgLoginResult.name(), loginHandler);
				// Only the MD5 digest of the password is passed on. The result handler was
				// registered just above, before this request goes out.
				XxqApplication.getInstance().getAccountManager().loginNative(userName,
						Md5Util.md5(password));
			}
			break;
		case R.id.qq_login:
			NetworkAlerts.showNetworkAlert(this);
			// QQ授权，成功后用openid登陆
			new com.tencent.a.j(new com.tencent.a.s(this)).a(this, "all",
					new LoginOpenIdCallback(this));
			break;
		// Unlike the login and QQ branches, this branch calls no network alert before authorizing.
		case R.id.weibo_login:
			// 微博授权，成功后查询新浪UID登陆
			new Weibo().authorize(this, new SinaAuthListener(this));
			break;
		case R.id.forget_pwd:
			Intent resetIntent = new Intent(this, ResetPasswordActivity.class);
			resetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 is also used for registration below, so onActivityResult cannot tell
			// the two screens apart.
			startActivityForResult(resetIntent, 0);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.register:
			Intent registerIntent = new Intent(this, RegisterActivity.class);
			registerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(registerIntent, 0);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.enterprise_login:
			// Started without asking for a result, so finishing the enterprise screen never
			// reaches onActivityResult here.
			Intent enterpriseIntent = new Intent(this, EnterpriseLoginActivity.class);
			startActivity(enterpriseIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	/**
	 * 注册或找回密码后已登录：同登录成功后一样，查询我的信息后进入主界面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so a RESULT_OK from either the reset or the register screen
		// starts the info query. Any other result code does nothing.
		if (resultCode == RESULT_OK) {
			MessageCenter.getInstance().register(MessageType.MsgQueryMyInfoResult.name(), myInfoHandler);
			XxqApplication.getInstance().getChatManager().queryMyInfo();
		}
	}

	/**
	 * 显示登录错误提示
	 */
	void showErrorDialog(String msg) {
		// One-button alert. The button gets a DialogDismissListener built with this activity, and
		// the message is shown as given.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setNegativeButton("确定", new DialogDismissListener(this));
		builder.create().show();
	}
}
