/*
 * Shows the signed-in user's profile center: name, gold amount, question and reply totals, a
 * verified badge, a rounded portrait, and four tab fragments. onCreate binds the layout,
 * fragments, views and click listener once. Each onResume calls loadData, which fills the header
 * from the chat manager's current user, registers handlers with MessageCenter, and then asks for a
 * portrait download if the image loader has no bitmap, and for fresh user info. Tab buttons set
 * currentTab and call showFragment, which swaps the visible fragment. Other buttons open web
 * pages, the edit screen or the more screen, and onResume also resets AppState.viewedUid to the
 * current user's uid.
 */
package com.fensanex.xxq.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensanex.xxq.AppState;
import com.fensanex.xxq.NetworkAlerts;
import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.image.ImageLoader;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.BitmapUtils;
import com.fensanex.xxq.util.ImageType;

/**
 * Activity of MyCenter
 */
public class MyCenterActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * askButton and replyButton also carry the user's question and reply totals in their labels.
	 * Recharge, eoauth and exchange each open a WebViewActivity page.
	 */
	private Button rechargeButton, askButton, replyButton, attentionButton,
			fansButton, eoauthButton, exchangeButton;
	/**
	 * Indexed by currentTab in the order initFragments fills it: 0 ask, 1 reply, 2 attention, 3
	 * fans.
	 */
	public Fragment[] fragments;
	ImageView headImage;
	private ImageView vImage;
	private LinearLayout contentLayout;

	/**
	 * Must stay in 0..3 because showFragment indexes fragments with it. It starts at 0, so the ask
	 * tab is the one shown after onCreate.
	 */
	public int currentTab = 0;

	private ImageView cancelImage, moreImage;
	private TextView nameText;
	TextView wealthText;
	private Bitmap portraitBitmap;

	/**
	 * Set by updateUserInfo from the current user. When it is null, loadData shows the bundled
	 * default image instead of loading a portrait.
	 */
	String portraitUrl;
	private Button editButton;

	/**
	 * When logged out it only shows the toast. When logged in it fills the header first, because
	 * updateUserInfo also sets portraitUrl, which the portrait branch below reads.
	 */
	private void loadData() {
		NetworkAlerts.showNetworkAlert(this);
		if (XxqApplication.getInstance().isLoggedIn()) {
			updateUserInfo();
			if (portraitUrl != null) {
				// The image loader is tried first. A null result means no bitmap is at hand, so a
				// download is requested and the head image is left as it is for now.
				portraitBitmap = ImageLoader.getInstance(this).getBitmap(portraitUrl,
						ImageType.ImagePortrait);
				if (portraitBitmap == null) {
					// The handler is registered before downloadPortrait is called, so it is in
					// place when the result message is posted.
					MessageCenter.getInstance().register(
							MessageType.MsgPortraitDownloadResult.name(),
							portraitHandler);
					XxqApplication.getInstance().getChatManager()
							.downloadPortrait(portraitUrl);

				} else {
					headImage.setImageBitmap(BitmapUtils.toRoundCorner(portraitBitmap,
							10.0F));
				}
			} else {
				headImage.setImageBitmap(BitmapUtils.toRoundCorner(BitmapFactory
						.decodeResource(getResources(),
								R.drawable.default_img), 10.0F));
			}
			contentLayout.setVisibility(View.VISIBLE);
			// Same register-then-request order as the portrait download, here for the user info
			// query.
			MessageCenter.getInstance().register(MessageType.MsgQueryMyInfoResult.name(),
					userInfoHandler);
			XxqApplication.getInstance().getChatManager().queryMyInfo();
		} else {
			Toast.makeText(this, "您还未登陆", Toast.LENGTH_LONG).show();
		}
	}

	Handler portraitHandler = new MyCenterPortraitHandler(
			this);
	public Handler userInfoHandler = new MyCenterInfoHandler(
			this);

	/**
	 * Reads the chat manager's current user on every call, so each call shows whatever values it
	 * holds now. For example, totalQuestion 3 labels the ask button 提问(3). vImage is made visible
	 * only when authenticated equals 1, and no path in this class hides it again.
	 */
	void updateUserInfo() {
		nameText.setText(XxqApplication.getInstance().getChatManager().getCurrentUser().nickname);
		portraitUrl = XxqApplication.getInstance().getChatManager().getCurrentUser().portrait;
		wealthText.setText(""
				+ XxqApplication.getInstance().getChatManager().getCurrentUser().goldAmount);
		askButton.setText("提问("
				+ XxqApplication.getInstance().getChatManager().getCurrentUser().totalQuestion + ")");
		replyButton.setText("回答("
				+ XxqApplication.getInstance().getChatManager().getCurrentUser().totalReply + ")");
		if (XxqApplication.getInstance().getChatManager().getCurrentUser().authenticated == 1) {
			vImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides all four fragments and shows fragments[currentTab] in one transaction. For example,
	 * currentTab 2 leaves only the attention fragment visible. Every slot must be non-null, so
	 * initFragments must have found all four fragments in the layout.
	 */
	private void showFragment() {
		getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1]).hide(fragments[2])
				.hide(fragments[3]).show(fragments[currentTab]).commit();
	}

	/**
	 * Looks the fragments up by id in the inflated layout, so it has to run after setContentView.
	 */
	private void initFragments() {
		fragments = new Fragment[4];
		fragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragmentask);
		fragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragmentreply);
		fragments[2] = getSupportFragmentManager().findFragmentById(R.id.fragmentattention);
		fragments[3] = getSupportFragmentManager().findFragmentById(R.id.fragmentfans);

	}

	private void openEditInfo() {
		Intent intent = new Intent(MyCenterActivity.this,
				EditMyInfoActivity.class);
		// With CLEAR_TOP, if the target activity already sits in the task, the activities above it
		// are finished and that instance receives the intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Replaces the default transition with the slide-left pair. It is called right after
		// startActivity so it applies to that launch.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void openMore() {
		Intent intent = new Intent(MyCenterActivity.this, MoreActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Every view here must already have been set by findViews; otherwise setOnClickListener throws
	 * NullPointerException.
	 */
	private void bindListeners() {
		rechargeButton.setOnClickListener(this);
		askButton.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		attentionButton.setOnClickListener(this);
		fansButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
		eoauthButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
		cancelImage.setOnClickListener(this);
		moreImage.setOnClickListener(this);
		editButton.setOnClickListener(this);
	}

	private void findViews() {
		headImage = (ImageView) findViewById(R.id.me_main_headImage);
		nameText = (TextView) findViewById(R.id.me_main_name);
		wealthText = (TextView) findViewById(R.id.me_main_wealth_value);
		rechargeButton = (Button) findViewById(R.id.me_main_recharge);
		askButton = (Button) findViewById(R.id.me_main_ask_btn);
		replyButton = (Button) findViewById(R.id.me_main_reply_btn);
		attentionButton = (Button) findViewById(R.id.me_main_attention_btn);
		eoauthButton = (Button) findViewById(R.id.me_main_eoauth_btn);
		exchangeButton = (Button) findViewById(R.id.me_main_exchange_btn);
		fansButton = (Button) findViewById(R.id.me_main_fans_btn);
		editButton = (Button) findViewById(R.id.me_main_edit_btn);
		vImage = (ImageView) findViewById(R.id.me_main_v_img);
		cancelImage = (ImageView) findViewById(R.id.center_cancel_imgview);
		moreImage = (ImageView) findViewById(R.id.center_more_imgview);
	}

	@Override
	public void onClick(View v) {
		// One listener serves every clickable view, chosen by view id. Ids not listed fall to
		// default and do nothing.
		switch (v.getId()) {
		// WebViewActivity gets a type: 0 here for recharge with the signed-in user's uid, and 1
		// and 2 below with AppState.viewedUid.
		case R.id.me_main_recharge: {
			Intent intent = new Intent(MyCenterActivity.this,
					WebViewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("type", 0);
			intent.putExtra("uid", XxqApplication.getInstance()
					.getChatManager().getCurrentUser().uid);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
			break;
		case R.id.me_main_eoauth_btn: {
			Intent intent = new Intent(MyCenterActivity.this,
					WebViewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("type", 1);
			intent.putExtra("uid", AppState.viewedUid);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
			break;
		case R.id.me_main_exchange_btn: {
			Intent intent = new Intent(MyCenterActivity.this,
					WebViewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("type", 2);
			intent.putExtra("uid", AppState.viewedUid);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
			break;
		// Each tab case sets currentTab, swaps the visible fragment, then colors the chosen button
		// shalllw_black and the other three Shallow_blue.
		case R.id.me_main_ask_btn:
			currentTab = 0;
			showFragment();
			askButton.setTextColor(getResources().getColor(
					R.color.shalllw_black));
			replyButton.setTextColor(getResources()
					.getColor(R.color.Shallow_blue));
			attentionButton.setTextColor(getResources().getColor(
					R.color.Shallow_blue));
			fansButton
					.setTextColor(getResources().getColor(R.color.Shallow_blue));
			break;
		case R.id.me_main_reply_btn:
			currentTab = 1;
			showFragment();
			askButton
					.setTextColor(getResources().getColor(R.color.Shallow_blue));
			replyButton.setTextColor(getResources().getColor(
					R.color.shalllw_black));
			attentionButton.setTextColor(getResources().getColor(
					R.color.Shallow_blue));
			fansButton
					.setTextColor(getResources().getColor(R.color.Shallow_blue));
			break;
		case R.id.me_main_attention_btn:
			currentTab = 2;
			showFragment();
			askButton.setTextColor(getResources().getColor(R.color.Shallow_blue));
			replyButton.setTextColor(getResources()
					.getColor(R.color.Shallow_blue));
			attentionButton.setTextColor(getResources().getColor(
					R.color.shalllw_black));
			fansButton
					.setTextColor(getResources().getColor(R.color.Shallow_blue));
			break;
		case R.id.me_main_fans_btn:
			currentTab = 3;
			showFragment();
			askButton.setTextColor(getResources().getColor(R.color.Shallow_blue));
			replyButton.setTextColor(getResources()
					.getColor(R.color.Shallow_blue));
			attentionButton.setTextColor(getResources().getColor(
					R.color.Shallow_blue));
			fansButton.setTextColor(getResources().getColor(
					R.color.shalllw_black));
			break;
		// The head image and the edit button both open the edit screen.
		case R.id.me_main_headImage:
			openEditInfo();
			break;
		case R.id.center_cancel_imgview:
			finish();
			break;
		case R.id.me_main_edit_btn:
			openEditInfo();
			break;
		case R.id.center_more_imgview:
			openMore();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_main);
		HomepageActivity.active = false;
		// Order matters. The fragments are looked up before showFragment uses them, and findViews
		// runs before bindListeners and before onResume's loadData touches the views.
		initFragments();
		showFragment();
		contentLayout = (LinearLayout) findViewById(R.id.me_main_content);
		findViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
		HomepageActivity.active = false;
		// The tab fragments list AppState.viewedUid's pages, which a homepage may have changed.
		AppState.viewedUid = XxqApplication.getInstance().getChatManager().getCurrentUser().uid;
	}
}
