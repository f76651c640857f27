/*
 * Runs the "more" menu screen. One onClick handles the back icon and six rows, each of which
 * either opens another activity or starts work in place. Updating is a chain of asynchronous
 * steps. The check shows a progress dialog and registers checkUpdateHandler; showUpdateDialog
 * takes the outcome; downloadNewVersion does the same with downloadHandler; installApk hands over
 * to the update handler. Those three methods are package-private so that the helper handlers and
 * dialog listeners built with this activity can call them.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;

/**
 * 更多：意见反馈、修改密码、新手引导、检查更新、分享、关于
 */
public class MoreActivity extends Activity implements View.OnClickListener {

	/**
	 * Rebuilt on every share tap and kept here so that code holding this activity can reach the
	 * dialog currently shown.
	 */
	Dialog shareDialog;
	/**
	 * Holds whichever progress dialog was shown last. downloadNewVersion replaces the reference to
	 * the update-check dialog.
	 */
	ProgressDialog progressDialog;

	Handler checkUpdateHandler = new MoreCheckUpdateHandler(this);
	Handler downloadHandler = new MoreDownloadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		ImageView cancelImageView = (ImageView) findViewById(R.id.title_cancel_imgview);
		Button confirmButton = (Button) findViewById(R.id.title_confirm);
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("更多");
		// The shared title bar's confirm button has no role on this screen, so it is hidden.
		confirmButton.setVisibility(View.GONE);
		cancelImageView.setOnClickListener(this);
		findViewById(R.id.more_feedback).setOnClickListener(this);
		findViewById(R.id.more_setpw).setOnClickListener(this);
		findViewById(R.id.more_guide).setOnClickListener(this);
		findViewById(R.id.more_update).setOnClickListener(this);
		findViewById(R.id.more_share).setOnClickListener(this);
		findViewById(R.id.more_about).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_cancel_imgview:
			finish();
			break;
		case R.id.more_feedback:
			startActivity(new Intent(this, FeedBackActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.more_setpw:
			startActivity(new Intent(this, SetPasswordActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.more_guide:
			Intent guideIntent = new Intent(this, GuideActivity.class);
			// 非空的more参数使引导页不跳过
			guideIntent.putExtra("more", "more");
			startActivity(guideIntent);
			break;
		case R.id.more_update:
			// 检查更新
			progressDialog = ProgressDialog.show(this, null, "正在检查更新...", true, true);
			// The progress dialog above is cancelable, but cancelling it does not undo this
			// registration or the check request that follows.
			MessageCenter.getInstance().register(MessageType.MsgCheckUpdateResult.name(),
					checkUpdateHandler);
			XxqApplication.getInstance().getUpdateHandler().checkUpdate();
			break;
		case R.id.more_share:
			View v1 = LayoutInflater.from(this).inflate(R.layout.sharedialog, null);
			shareDialog = new Dialog(this, R.style.dialog);
			shareDialog.setContentView(v1);
			// One listener object serves all three buttons, so all of their taps arrive in the
			// same onClick.
			ShareDialogClickListener shareListener = new ShareDialogClickListener(this);
			v1.findViewById(R.id.wechat).setOnClickListener(shareListener);
			v1.findViewById(R.id.sms).setOnClickListener(shareListener);
			v1.findViewById(R.id.cancel).setOnClickListener(shareListener);
			Window shareWindow = shareDialog.getWindow();
			// Anchors the dialog window to the bottom of the screen. The animation style applies
			// when the dialog shows and hides.
			shareWindow.setGravity(Gravity.BOTTOM);
			shareWindow.setWindowAnimations(R.style.mystyle); // 添加动画
			shareDialog.show();
			break;
		case R.id.more_about:
			startActivity(new Intent(this, AboutActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	/**
	 * 检查更新的结果：有新版本时询问是否下载
	 */
	void showUpdateDialog(boolean hasNewVersion) {
		// Only a true argument leads to the download question. False just shows a long toast.
		if (hasNewVersion) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("发现新版本，是否下载更新");
			builder.setPositiveButton(R.string.confirm, new MoreAlertClickListener(this));
			// With a null listener the button still closes the dialog, since AlertDialog buttons
			// dismiss by default, and nothing else happens.
			builder.setNegativeButton(R.string.cancel, null);
			builder.create().show();
		} else {
			Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 下载新版本
	 */
	void downloadNewVersion() {
		progressDialog = ProgressDialog.show(this, null, "正在下载更新...", true, true);
		// Registered before the download is requested, as in the check step, so a handler is
		// already waiting for the result.
		MessageCenter.getInstance().register(MessageType.MsgDownloadNewVersionResult.name(),
				downloadHandler);
		XxqApplication.getInstance().getUpdateHandler().downloadNewVersion();
	}

	/**
	 * 下载完成并确认后，安装新版本
	 */
	void installApk() {
		// No dialog or handler is set up here. The update handler does all of the install work.
		XxqApplication.getInstance().getUpdateHandler().installApk();
	}
}
