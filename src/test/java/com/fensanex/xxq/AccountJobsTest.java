/*
 * Drives the account flows end to end through Robolectric activities and the test server held by
 * TestSupport. Each test types into fields and clicks buttons, then checks toasts, dialogs,
 * started activities, preferences and the server's own records. Results arrive as Bundles on
 * MessageType channels: a test calls listen before the action that produces a message and await
 * after it, while until polls any other condition. Most tests begin with register, which also logs
 * in, so tests that need a logged-out user call logOut first.
 */
package com.fensanex.xxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.fensanex.xxq.activities.EditMyInfoActivity;
import com.fensanex.xxq.activities.FeedBackActivity;
import com.fensanex.xxq.activities.LoginActivity;
import com.fensanex.xxq.activities.MoreActivity;
import com.fensanex.xxq.activities.MyCenterActivity;
import com.fensanex.xxq.activities.RegisterActivity;
import com.fensanex.xxq.activities.ResetPasswordActivity;
import com.fensanex.xxq.activities.SetPasswordActivity;
import com.fensanex.xxq.datamodel.DateInfo;
import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.request.HttpService;
import com.fensanex.xxq.util.ImageUtils;
import com.fensanex.xxq.util.Md5Util;
import com.fensanex.xxq.util.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The account jobs, driven through their screens against the stand-in server: register by SMS
 * code, log in, reset a forgotten password, change the password, edit the profile, send feedback,
 * check for and install an update, log out, and the session restored at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends TestSupport {

	/**
	 * Counts the numbers handed out by newPhone; it is static, so it keeps counting across the
	 * tests of this class, and no two of them register the same phone.
	 */
	private static int phones = 0;

	/**
	 * Controllers of every register screen opened by openRegisterScreen, kept so that
	 * closeRegisterScreens can destroy them.
	 */
	private static final List<ActivityController<RegisterActivity>> registerScreens = new ArrayList<>();

	/** A register screen, closed after the test (see closeRegisterScreens). */
	private static RegisterActivity openRegisterScreen() {
		ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
		registerScreens.add(screen);
		return screen.get();
	}

	/**
	 * The register screen's countdown timer outlives the screen and keeps setting its button text
	 * for a minute; close the screens the way the system does, so later tests lay out no views of
	 * this one.
	 */
	@After
	public void closeRegisterScreens() {
		for (ActivityController<RegisterActivity> screen : registerScreens)
			screen.pause().stop().destroy();
		registerScreens.clear();
	}

	/** A phone number the register screen accepts and no other test of this class uses. */
	private static String newPhone() {
		// %04d pads the counter to four digits, so the first call gives 13800000001, and the
		// numbers stay eleven digits through the 9999th call.
		return String.format("1380000%04d", ++phones);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	private static String dialogMessage() {
		// This is the latest alert dialog Robolectric has recorded, or null when none has been
		// shown. Callers compare its message inside until, so an older dialog simply keeps them
		// waiting.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	private static Intent nextStarted(Activity screen) throws InterruptedException {
		// peek only looks, so the wait does not consume the start; getNextStartedActivity then
		// removes it, and two calls return two different starts.
		until(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Asks for a register code on the register screen and waits for the server's answer. */
	private static RegisterActivity requestRegisterCode(String phone, String password) throws InterruptedException {
		// The listener is created before the click so that the verify-code result is already being
		// collected when it arrives; await then blocks for that one result.
		connect();
		List<Bundle> codes = listen(MessageType.MsgQueryVerifyCodeResult);
		RegisterActivity screen = openRegisterScreen();
		type(screen, R.id.register_number, phone);
		type(screen, R.id.register_pw, password);
		click(screen, R.id.register_get_verification_btn);
		await(codes, 1);
		return screen;
	}

	/** Registers a user through the register screen; the app then logs in as that user. */
	private static int register(String phone, String password) throws InterruptedException {
		RegisterActivity screen = requestRegisterCode(phone, password);
		// server.lastSmsCode gives the code the server issued for this phone, which a user would
		// read from the SMS.
		type(screen, R.id.register_verification_ed, server.lastSmsCode(phone));
		click(screen, R.id.register_submit);
		// The screen finishes only after a successful registration, so this wait also checks for
		// success; the uid comes from the account the app then logged into.
		until(screen::isFinishing);
		return app().getAccountManager().getAccountInfo().uid;
	}

	/** The result of a login by the account module, as the restore path and the screens call it. */
	private static int login(String phone, String password) throws InterruptedException {
		List<Bundle> results = listen(MessageType.MsgLoginResult);
		// The password is hashed with Md5Util.md5 before loginNative, the same form the app keeps
		// in its preferences. The results seen in these tests are 0 for success and -2 for a wrong
		// password.
		app().getAccountManager().loginNative(phone, Md5Util.md5(password));
		return await(results, 1).getInt("result");
	}

	/** The server's answer to the app's own "my info" query, or null when it has none. */
	private static XxqUserInfo queryMyInfo() throws InterruptedException {
		List<Bundle> infos = listen(MessageType.MsgQueryMyInfoResult);
		app().getChatManager().queryMyInfo();
		Bundle info = await(infos, 1);
		// A result of 0 carries the user under my_info; any other result, such as after logout,
		// gives null.
		return info.getInt("result") == 0 ? (XxqUserInfo) info.getParcelable("my_info") : null;
	}

	/**
	 * The next start of the app: nothing is held in memory, and a new key exchange (as
	 * XxqApplication.onCreate starts it) hands over to the restore path.
	 */
	private static void nextStart() throws Exception {
		// Wipes everything the app holds in memory about the user and the server session before
		// the new key exchange, so any login that follows can only come from what was saved in
		// preferences.
		app().getAccountManager().reset();
		app().getChatManager().clearSession();
		app().loggedIn = false;
		dropSession();
		// Listening starts before initRsaKey so that the connected message is caught; the restore
		// login may still be under way when await returns.
		List<Bundle> connected = listen(MessageType.MsgServerConnected);
		HttpService.getInstance().initRsaKey();
		await(connected, 1);
	}

	// ------------------------------------------------------------------ register

	@Test
	public void registerBySmsCodeFromTheLoginScreenThenTheAppLogsInAndOpensTheMainScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.register);
		// The register button must start RegisterActivity; the intent is kept so that the register
		// screen's result can be returned to this login screen below.
		Intent opened = nextStarted(login);
		assertEquals(RegisterActivity.class.getName(), opened.getComponent().getClassName());
		String phone = newPhone();
		RegisterActivity screen = requestRegisterCode(phone, "secret1");
		assertEquals("获取验证码成功!", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.register_verification_ed, server.lastSmsCode(phone));
		click(screen, R.id.register_submit);
		until(screen::isFinishing);
		// Robolectric does not hand an activity's result back to its caller, so the register
		// screen's result code and intent are delivered here by hand; the login screen answers by
		// opening the main screen.
		shadowOf(login).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());

		assertTrue(app().isLoggedIn());
		assertTrue(app().getAccountManager().getAccountInfo().uid > 0);
		// The login is remembered for the next start as the plain phone number and the MD5 of the
		// password.
		assertEquals(phone, app().getAppPreferences().getString("phoneNumber", null));
		assertEquals(Md5Util.md5("secret1"), app().getAppPreferences().getString("password", null));
	}

	@Test
	public void registerRefusesBadInputWrongCodeAndATakenPhone() throws Exception {
		connect();
		RegisterActivity screen = openRegisterScreen();
		type(screen, R.id.register_number, newPhone());
		type(screen, R.id.register_pw, "12345");
		click(screen, R.id.register_get_verification_btn);
		// Checked right after the click with no wait: a five-character password is refused by the
		// six-character minimum.
		assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.register_number, "12345678901");
		type(screen, R.id.register_pw, "secret1");
		click(screen, R.id.register_get_verification_btn);
		assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.register_verification_ed, "123456");
		click(screen, R.id.register_submit);
		// Submitting before any code was requested is refused on the screen itself.
		assertEquals("您还未获取正确验证码", ShadowToast.getTextOfLatestToast());

		String phone = newPhone();
		screen = requestRegisterCode(phone, "secret1");
		click(screen, R.id.register_submit);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		// Whatever code the server issued, this picks a six-digit code that differs from it.
		String wrong = server.lastSmsCode(phone).equals("000000") ? "111111" : "000000";
		type(screen, R.id.register_verification_ed, wrong);
		click(screen, R.id.register_submit);
		// The server rejects the wrong code with a dialog; the screen stays open and no one is
		// logged in.
		until(() -> "验证码不正确".equals(dialogMessage()));
		assertFalse(screen.isFinishing());
		assertFalse(app().isLoggedIn());

		type(screen, R.id.register_verification_ed, server.lastSmsCode(phone));
		click(screen, R.id.register_submit);
		// The correct code then registers phone, which becomes the taken number used below.
		until(screen::isFinishing);
		// a code for a new phone, then a refused request for the taken one: the first code no longer counts
		String other = newPhone();
		screen = requestRegisterCode(other, "secret2");
		// Retyping the taken phone and asking for a code makes the server refuse with a dialog.
		type(screen, R.id.register_number, phone);
		click(screen, R.id.register_get_verification_btn);
		until(() -> "用户名已存在".equals(dialogMessage()));
		type(screen, R.id.register_verification_ed, server.lastSmsCode(other));
		click(screen, R.id.register_submit);
		assertEquals("您还未获取正确验证码", ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------------ log in

	@Test
	public void loginWithPhoneAndPasswordOpensTheMainScreen() throws Exception {
		String phone = newPhone();
		int uid = register(phone, "secret1");
		// register leaves the app logged in, so the test logs out before using the login screen.
		logOut();

		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(screen, R.id.edittext_user_name, phone);
		type(screen, R.id.edittext_pwd, "secret1");
		click(screen, R.id.login_button);

		assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		assertTrue(app().isLoggedIn());
		assertEquals(uid, app().getChatManager().getCurrentUser().uid);
		// A user who never set a nickname is shown as 用户 followed by the uid.
		assertEquals("用户" + uid, app().getChatManager().getCurrentUser().nickname);
	}

	@Test
	public void loginRefusesAWrongPasswordAndEmptyFields() throws Exception {
		String phone = newPhone();
		register(phone, "secret1");
		logOut();

		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(screen, R.id.edittext_user_name, phone);
		click(screen, R.id.login_button);
		// Only the phone is typed, so the empty password is refused with a toast.
		assertEquals("请输入账号或密码", ShadowToast.getTextOfLatestToast());

		List<Bundle> results = listen(MessageType.MsgLoginResult);
		type(screen, R.id.edittext_pwd, "secret2");
		click(screen, R.id.login_button);
		assertEquals(-2, await(results, 1).getInt("result"));
		until(() -> "用户名或密码错误".equals(dialogMessage()));
		// No screen was started and no account info was kept, so a refused login leaves nothing
		// behind.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(app().isLoggedIn());
		assertNull(app().getAccountManager().getAccountInfo());
	}

	@Test
	public void qqLoginOpensTheMainScreenAsTheOpenIdsAccount() throws Exception {
		// loginThroughSignIn returns the nickname prefix, so a QQ account is named QQ用户 plus its
		// uid.
		assertEquals("QQ用户", loginThroughSignIn(R.id.qq_login, "stub.qq.openid", "stub.qq.token"));
		// such an account has no password to change
		List<Bundle> results = listen(MessageType.MsgChangePasswordResult);
		app().getAccountManager().changePassword(Md5Util.md5("secret1"), Md5Util.md5("newpass1"));
		// 13 is the refusal result, the same one a wrong old password gets on the set-password
		// screen.
		assertEquals(13, await(results, 1).getInt("result"));
	}

	@Test
	public void weiboLoginOpensTheMainScreenAsTheWeiboUidsAccount() throws Exception {
		assertEquals("微博用户", loginThroughSignIn(R.id.weibo_login, "stub.weibo.token"));
	}

	/**
	 * Signs in through the login screen's QQ or Weibo button with the sign-in stand-in's test
	 * account (the given properties); returns the logged-in user's nickname without the uid.
	 */
	private static String loginThroughSignIn(int button, String... properties) throws Exception {
		connect();
		// Each property is set to test- plus its own name, so stub.qq.openid holds
		// test-stub.qq.openid.
		for (String property : properties)
			System.setProperty(property, "test-" + property);
		try {
			LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
			click(screen, button);
			assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		} finally {
			// The properties are cleared in finally, even when the login fails, so no later test
			// signs in with these values.
			for (String property : properties)
				System.clearProperty(property);
		}
		assertTrue(app().isLoggedIn());
		XxqUserInfo me = app().getChatManager().getCurrentUser();
		// The nickname must end in the uid; for uid 42 and nickname QQ用户42, the substring below
		// strips the two digits and returns QQ用户.
		assertTrue(me.nickname.endsWith(String.valueOf(me.uid)));
		return me.nickname.substring(0, me.nickname.length() - String.valueOf(me.uid).length());
	}

	// ------------------------------------------------------------------ forgotten password

	@Test
	public void resetAForgottenPasswordBySmsThenLogInWithTheNewOne() throws Exception {
		String phone = newPhone();
		register(phone, "oldpass1");
		logOut();

		ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		type(screen, R.id.register_number, phone);
		type(screen, R.id.register_pw, "newpass1");
		click(screen, R.id.register_get_verification_btn);
		// The server answers the code request, so the success toast is awaited with until rather
		// than checked at once.
		until(() -> "提交成功,请注意查收!".equals(ShadowToast.getTextOfLatestToast()));
		type(screen, R.id.register_verification_ed, server.lastSmsCode(phone));
		click(screen, R.id.register_submit);
		until(screen::isFinishing);

		// A successful reset also logs the user in, so the test logs out before trying both
		// passwords.
		assertEquals("重置成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(app().isLoggedIn());
		logOut();
		assertEquals(-2, login(phone, "oldpass1"));
		assertEquals(0, login(phone, "newpass1"));
	}

	@Test
	public void resetRefusesAShortPasswordAMissingOrWrongCode() throws Exception {
		String phone = newPhone();
		register(phone, "oldpass1");
		logOut();

		ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		type(screen, R.id.register_number, phone);
		type(screen, R.id.register_pw, "short");
		click(screen, R.id.register_get_verification_btn);
		// The length rule is checked before any request, as on the register screen.
		assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.register_pw, "newpass1");
		click(screen, R.id.register_get_verification_btn);
		until(() -> "提交成功,请注意查收!".equals(ShadowToast.getTextOfLatestToast()));

		click(screen, R.id.register_submit);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		List<Bundle> results = listen(MessageType.MsgResetPasswordResult);
		// This is a code guaranteed to differ from the issued one, built the same way as in the
		// register test.
		type(screen, R.id.register_verification_ed, server.lastSmsCode(phone).equals("000000") ? "111111" : "000000");
		click(screen, R.id.register_submit);
		assertEquals(-2, await(results, 1).getInt("result"));
		assertEquals("重置失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// The old password still logs in, so the failed reset changed nothing on the server.
		assertEquals(0, login(phone, "oldpass1"));
	}

	// ------------------------------------------------------------------ change password

	@Test
	public void changePasswordOnTheSetPasswordScreen() throws Exception {
		String phone = newPhone();
		register(phone, "oldpass1");

		SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
		type(screen, R.id.setpw_old_pw, "oldpass1");
		type(screen, R.id.setpw_new_pw, "newpass1");
		type(screen, R.id.setpw_new_pw_again, "newpass1");
		// The confirm button in the title bar submits, and the screen finishes only on success.
		click(screen, R.id.title_confirm);
		until(screen::isFinishing);

		assertEquals("重置成功！", ShadowToast.getTextOfLatestToast());
		logOut();
		assertEquals(-2, login(phone, "oldpass1"));
		assertEquals(0, login(phone, "newpass1"));
	}

	@Test
	public void changePasswordRefusesAWrongOldPasswordMismatchAndMissingArguments() throws Exception {
		String phone = newPhone();
		register(phone, "oldpass1");

		SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
		type(screen, R.id.setpw_old_pw, "oldpass1");
		type(screen, R.id.setpw_new_pw, "newpass1");
		type(screen, R.id.setpw_new_pw_again, "newpass2");
		click(screen, R.id.title_confirm);
		assertEquals("密码必须一致", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.setpw_new_pw, "new1");
		click(screen, R.id.title_confirm);
		// The second entry still mismatches (new1 against newpass2), yet the toast is about
		// length, so the length rule is checked before the match rule.
		assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());

		// From here on, one listener collects both change results, which is why the second is
		// awaited as result 2.
		List<Bundle> results = listen(MessageType.MsgChangePasswordResult);
		type(screen, R.id.setpw_old_pw, "wrongpass");
		type(screen, R.id.setpw_new_pw, "newpass1");
		type(screen, R.id.setpw_new_pw_again, "newpass1");
		click(screen, R.id.title_confirm);
		// A wrong old password gets result 13 and a dialog, and the screen stays open for another
		// try.
		assertEquals(13, await(results, 1).getInt("result"));
		until(() -> "重置失败".equals(dialogMessage()));
		assertFalse(screen.isFinishing());
		// Called directly with a null old password; the server answers 2.
		app().getAccountManager().changePassword(null, Md5Util.md5("newpass1"));
		assertEquals(2, await(results, 2).getInt("result"));
		logOut();
		// Neither attempt changed anything, so the original password still logs in.
		assertEquals(0, login(phone, "oldpass1"));
	}

	// ------------------------------------------------------------------ profile

	@Test
	public void editedNicknameCityAndGenderReachTheServer() throws Exception {
		register(newPhone(), "secret1");

		EditMyInfoActivity screen = Robolectric.buildActivity(EditMyInfoActivity.class).setup().get();
		// Each field is edited after clicking its row, and the male button sets the gender before
		// confirming.
		click(screen, R.id.revise_nickname_layout);
		type(screen, R.id.revise_nickname_ed, "小明");
		click(screen, R.id.revise_city_layout);
		type(screen, R.id.revise_city_ed, "北京");
		click(screen, R.id.revise_gender_male);
		click(screen, R.id.title_confirm);
		until(screen::isFinishing);
		assertEquals("修改资料成功", ShadowToast.getTextOfLatestToast());

		// The values are read back from the server, not from the screen, so the edits must have
		// been sent; male gender is stored as M.
		XxqUserInfo mine = queryMyInfo();
		assertEquals("小明", mine.nickname);
		assertEquals("北京", mine.address);
		assertEquals("M", mine.gender);
	}

	// ------------------------------------------------------------------ feedback

	@Test
	public void feedbackAsksToLogInFirstThenIsSent() throws Exception {
		connect();
		FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		type(screen, R.id.feedback_content, "题目太少&答案太慢");
		// Submitting while logged out is refused at once with a toast asking the user to log in
		// first.
		click(screen, R.id.feedback_submit_btn);
		assertEquals("您尚未登录，请先登录", ShadowToast.getTextOfLatestToast());

		// The same screen is reused after registering, so the text typed above is what gets sent.
		register(newPhone(), "secret1");
		List<Bundle> results = listen(MessageType.MsgFeedbackResult);
		click(screen, R.id.feedback_submit_btn);
		assertEquals(0, await(results, 1).getInt("result"));
		until(screen::isFinishing);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		assertEquals("题目太少&答案太慢", server.lastSuggestion());
	}

	// ------------------------------------------------------------------ update

	@Test
	public void updateIsFoundDownloadedCheckedAndHandedToTheInstaller() throws Exception {
		connect();
		MoreActivity screen = Robolectric.buildActivity(MoreActivity.class).setup().get();
		click(screen, R.id.more_update);
		// The check-update click leads to a download offer; pressing its positive button starts
		// the download, which ends in an install offer.
		until(() -> "发现新版本，是否下载更新".equals(dialogMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> "下载成功，是否安装".equals(dialogMessage()));

		File apk = ImageUtils.getApkFile();
		// The downloaded file must match the reference APK file by MD5.
		assertEquals(ImageUtils.computeMd5(new File("stubs/data/LearningGroup.apk")), ImageUtils.computeMd5(apk));
		assertFalse("an update without a checksum matches no file", new DateInfo().hasMd5(ImageUtils.computeMd5(apk)));
		List<Bundle> installed = listen(MessageType.MsgApkInstallResult);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting the install offer reports result 0 and starts a view intent on the
		// application, with the APK MIME type and the downloaded file's path.
		assertEquals(0, await(installed, 1).getInt("result"));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}

	// ------------------------------------------------------------------ logout and restore

	@Test
	public void logoutFromTheProfileScreenEndsTheSessionForGood() throws Exception {
		register(newPhone(), "secret1");

		EditMyInfoActivity screen = Robolectric.buildActivity(EditMyInfoActivity.class).setup().get();
		click(screen, R.id.revise_exit_btn);
		// The exit button on the profile screen opens the main screen.
		assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

		assertFalse(app().isLoggedIn());
		assertNull(app().getAccountManager().getAccountInfo());
		// Logout blanks the saved phone number and login source to empty strings rather than
		// removing them.
		assertEquals("", app().getAppPreferences().getString("phoneNumber", null));
		assertEquals("", Prefs.getLoginFrom(app()));
		assertNull("the server still knows the user", queryMyInfo());

		nextStart();
		assertNull("the next start logged in again", app().getAccountManager().getAccountInfo());
	}

	@Test
	public void theNextStartLogsInAgainTheWayTheUserLastDid() throws Exception {
		int uid = register(newPhone(), "secret1");

		// Listening starts before nextStart because the restore login may happen during it.
		List<Bundle> logins = listen(MessageType.MsgLoginResult);
		nextStart();
		assertEquals(0, await(logins, 1).getInt("result"));
		assertTrue(app().isLoggedIn());
		MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		TextView name = (TextView) center.findViewById(R.id.me_main_name);
		// The test waits with until for the profile screen to show the default nickname rather
		// than reading the name at once.
		until(() -> ("用户" + uid).equals(name.getText().toString()));
	}
}
