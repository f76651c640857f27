/*
 * Home screen that binds every tile and icon to one shared MainClickListener, shows the user's
 * portrait or a default head image, and shows a badge with the unread notice count. onResume
 * copies the application's login flag into loggedIn and refreshes the portrait. When the portrait
 * is not cached, PortraitHandler receives the download result through MessageCenter. The back key
 * opens an exit dialog whose confirm button ends the process.
 */
package com.fensanex.xxq;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.image.ImageLoader;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.BitmapUtils;
import com.fensanex.xxq.util.ImageType;

public class MainActivity extends Activity implements DialogInterface.OnClickListener {
	private LinearLayout popInfoLayout;
	private LinearLayout contactsInfoLayout;
	private LinearLayout learningCircleLayout;
	private LinearLayout askAnswerLayout;
	private LinearLayout knowledgePoolLayout;
	private LinearLayout publicCourseLayout;
	private LinearLayout moreLayout;

	ImageView userHeadImage;
	Button mesTipButton;
	private ImageView messageImage;
	private ImageView settingImage;
	private ImageView aboutUsImage;

	private MainClickListener clickListener;

	/**
	 * Snapshot of the application's login state, taken on every resume. MainClickListener reads it
	 * to choose between a feature screen and the login screen.
	 */
	boolean loggedIn;
	/**
	 * URL of the portrait last requested. PortraitHandler reads it to fetch the downloaded bitmap
	 * from ImageLoader.
	 */
	String portraitUrl = null;
	private Bitmap portrait;
	Handler portraitHandler = new PortraitHandler(this);
	/**
	 * Registered with MessageCenter in onCreate for new-notice-count results, and updates
	 * mesTipButton.
	 */
	public Handler noticeHandler = new NoticeCountHandler(this);

	private void initViews() {
		mesTipButton = (Button) findViewById(R.id.main_mes_tip_btn);

		popInfoLayout = (LinearLayout) findViewById(R.id.pop_info_layout);
		contactsInfoLayout = (LinearLayout) findViewById(R.id.contacts_info_layout);
		learningCircleLayout = (LinearLayout) findViewById(R.id.leaning_circle_layout);
		askAnswerLayout = (LinearLayout) findViewById(R.id.ask_answer_info_layout);
		knowledgePoolLayout = (LinearLayout) findViewById(R.id.knowledge_pool_layout);
		publicCourseLayout = (LinearLayout) findViewById(R.id.public_course_layout);
		moreLayout = (LinearLayout) findViewById(R.id.more_layout);

		userHeadImage = (ImageView) findViewById(R.id.user_head_imgv);
		messageImage = (ImageView) findViewById(R.id.message_imgv);
		settingImage = (ImageView) findViewById(R.id.setting_imgv);
		aboutUsImage = (ImageView) findViewById(R.id.about_us_imgv);

		clickListener = new MainClickListener(this);
		popInfoLayout.setOnClickListener(clickListener);
		contactsInfoLayout.setOnClickListener(clickListener);
		learningCircleLayout.setOnClickListener(clickListener);
		askAnswerLayout.setOnClickListener(clickListener);
		knowledgePoolLayout.setOnClickListener(clickListener);
		publicCourseLayout.setOnClickListener(clickListener);
		moreLayout.setOnClickListener(clickListener);
		
		userHeadImage.setOnClickListener(clickListener);
		messageImage.setOnClickListener(clickListener);
		settingImage.setOnClickListener(clickListener);
		aboutUsImage.setOnClickListener(clickListener);
	}

	/**
	 * When logged in, uses the cached portrait if ImageLoader has it; otherwise it registers
	 * portraitHandler and starts a download. A null URL leaves the image unchanged. When logged
	 * out, it shows the default head image. Every shown image gets its corners rounded with radius
	 * 10.
	 */
	private void refreshPortrait() {
		if (loggedIn) {

			NetworkAlerts.showNetworkAlert(this);
			portraitUrl = XxqApplication.getInstance().getChatManager()
					.getCurrentUser().portrait;

			if (portraitUrl != null) {
				portrait = ImageLoader.getInstance(this).getBitmap(
						portraitUrl, ImageType.ImagePortrait);
				if (portrait == null) {
					// Not cached yet: wait for the download result
					MessageCenter.getInstance().register(
							MessageType.MsgPortraitDownloadResult.name(),
							portraitHandler);
					// The handler is registered before the download is started, so the result
					// message already has a listener.
					XxqApplication.getInstance().getChatManager()
							.downloadPortrait(portraitUrl);
				} else {
					userHeadImage.setImageBitmap(BitmapUtils.toRoundCorner(
							portrait, 10.0F));
				}
			}

		} else {
			userHeadImage.setImageBitmap(BitmapUtils.toRoundCorner(
					BitmapFactory.decodeResource(this.getResources(),
							R.drawable.user_head_default), 10.0F));
		}
	}

	/**
	 * Cancel only dismisses the dialog, while Exit is routed to this activity's onClick.
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.exit_info);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.exit, MainActivity.this);
		builder.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		am.restartPackage(getPackageName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initViews();

		com.b.a.a_2.a(this, "101000");

		// Notice-count results reach noticeHandler, which updates the badge.
		MessageCenter.getInstance().register(
				MessageType.MsgQueryNewNoticeCountResult.name(), noticeHandler);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so it never closes the activity directly, and the exit dialog decides
		// instead.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Read on every resume so that a login or logout made in another screen shows up when
		// returning here.
		loggedIn = XxqApplication.getInstance().isLoggedIn();
		refreshPortrait();
	}

}
