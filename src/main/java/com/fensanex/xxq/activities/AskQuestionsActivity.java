/*
 * Lets the user compose a question with text, an optional cropped photo from camera or gallery, a
 * tag chosen on ChooseLableActivity, and a gold reward picked from a list sized by the user's
 * balance. Initial state comes from launch intent extras, and when "exist" is set a draft in the
 * "question" preferences replaces them. Opening the tag chooser saves the photo to external
 * storage and passes every field along, and that screen starts this one again with the same
 * extras. Submitting fills one reused XxqQuestionInfo, registers resultHandler for
 * MsgAskQuestionResult, and then hands the info to the question reply handler behind a loading
 * dialog.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.image.dialog.ToastUtils;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.BitmapUtils;
import com.fensanex.xxq.util.ImageUtils;
import com.fensanex.xxq.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 提问题
 */
public class AskQuestionsActivity extends Activity implements View.OnClickListener {

	private ImageView cancelImage;
	Button confirmButton;
	ImageView photoView;
	private ImageButton photoButton;
	private Button labelButton;
	private LinearLayout goldLayout;
	TextView goldTextView;
	TextView lengthTextView;

	EditText contentEdit;
	/**
	 * Set by takePhoto and read by handlePhotoCaptured, because the camera writes to this file
	 * rather than returning the image in its result.
	 */
	private File photoFile;

	/**
	 * Never read or written in this file.
	 */
	String selectedGold;

	
	/**
	 * Shared by the photo-source dialog and the wealth dialog buttons.
	 */
	private AskQuestionsPhotoDialogListener dialogClickListener;
	Dialog wealthDialog;
	Dialog photoDialog;
	
	private Intent launchIntent;

	/**
	 * Holds the gallery URI or the captured file's URI, and is decoded again when the crop
	 * finishes (request 3024), so it must be set before cropping starts.
	 */
	private Uri photoUri = null;
	String bitmapName = null;
	
	/**
	 * The gold balance, copied from the current user in each onResume.
	 */
	private int wealth;
	/**
	 * A single instance is reused, and stids, localImagePath and goldNum are assigned only when a
	 * value exists, so a later submit keeps values set by an earlier one.
	 */
	private XxqQuestionInfo questionInfo = new XxqQuestionInfo();



	/**
	 * True until the first submit with no gold, so the "add gold?" prompt appears at most once.
	 */
	private boolean goldPromptShown = true;

	/**
	 * Shown in the length hint, so 140 gives "您最多能输入140个字符".
	 */
	int maxLength = 140;

	Dialog loadingDialog;

	// 悬赏模式
	boolean rewardMode = false;

	/**
	 * A numeric tag id as a string, from the intent, the draft or the tag chooser.
	 */
	String tagId;

	/**
	 * 0 means no reward has been chosen.
	 */
	int gold = 0;
	String content;

	String labelName;
	
	/**
	 * The un-rounded image that is saved and submitted, or null when there is no photo.
	 */
	Bitmap selectedBitmap;

	/**
	 * Registered with MessageCenter only just before a submit.
	 */
	Handler resultHandler = new AskQuestionHandler(this);
	
	/**
	 * Called after the intent extras are read, so each stored value replaces its extra, and a
	 * missing key sets the field to null or 0. The bitmap is loaded only for a non-empty stored
	 * name, and loadBitmap gives null if that file no longer exists.
	 */
	public void restoreDraft() {
		SharedPreferences sharedPreferences = getSharedPreferences("question",
				Activity.MODE_PRIVATE);
		content = sharedPreferences.getString("content", null);
		tagId = sharedPreferences.getString("tag", null);
		gold = sharedPreferences.getInt("gold", 0);
		labelName = sharedPreferences.getString("name", null);
		if (!TextUtils.isEmpty(sharedPreferences.getString("bitmapName", ""))) {
			selectedBitmap = loadBitmap(sharedPreferences
					.getString("bitmapName", ""));
		}
	}

	/**
	 * Returns null when the URI can't be opened, and decodeStream also returns null for data it
	 * can't decode.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			System.out.println("askQuestionActivity decodeUriAsBitmap exception--------->"+e.getMessage());
		}
		return bitmap;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.askquestions);
		
		cancelImage = (ImageView) findViewById(R.id.title_cancel_imgview);
		confirmButton = ((Button) findViewById(R.id.title_confirm));
		confirmButton.setText(R.string.issue);
		
		TextView textView = (TextView) findViewById(R.id.title_text);
		// The "bitmap" flag guards the load, because the chooser passes a null name when there is
		// no photo.
		launchIntent = getIntent();
		rewardMode = launchIntent.getBooleanExtra("bool", false);
		tagId = launchIntent.getStringExtra("tid");
		labelName = launchIntent.getStringExtra("name");
		content = launchIntent.getStringExtra("content");
		gold = launchIntent.getIntExtra("gold", 0);
		if (launchIntent.getBooleanExtra("bitmap", false)) {
			selectedBitmap = loadBitmap(launchIntent.getStringExtra("bitmapName"));
		}
		if (labelName!=null&& labelName.length() > 0) {
			// The name is shown on one line, so "ab\ncd" becomes "abcd".
			labelName = labelName.replace("\n", "");
		}
		boolean exist = launchIntent.getBooleanExtra("exist", false);
		if (exist) {
			restoreDraft();
		}
		dialogClickListener = new AskQuestionsPhotoDialogListener(this);
		lengthTextView = (TextView) findViewById(R.id.askquestion_textviewsize);

		contentEdit = (EditText) findViewById(R.id.askquestion_detail_ed);
		photoView = (ImageView) findViewById(R.id.askquestion_detail_img);
		photoButton = (ImageButton) findViewById(R.id.askquestion_photo_btn);
		labelButton = (Button) findViewById(R.id.askquestion_label_btn);
		goldLayout = (LinearLayout) findViewById(R.id.askquestion_gold_Layout);

		goldTextView = (TextView) findViewById(R.id.askquestion_gold_tv);
		lengthTextView.setText("您最多能输入" + maxLength + "个字符");
		contentEdit.addTextChangedListener(new LengthLimitTextWatcher(this));
		

		// if is restore draft
		if (content != null && content.length() > 0) {
			contentEdit.setText(content);
		}

		labelButton.setText(labelName);
		// Shows "0" when no gold was passed or saved.
		goldTextView.setText(gold + "");

		// if is restore draft
		if (selectedBitmap != null) {
			photoView.setImageBitmap(selectedBitmap);
			photoView.setVisibility(View.VISIBLE);
		}

		textView.setText(R.string.quiz);
		cancelImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		labelButton.setOnClickListener(this);
		goldLayout.setOnClickListener(this);
		photoView.setOnClickListener(this);

	}

	private void confirmExit() {
		// Text that is only whitespace counts as empty, so the screen closes without asking to
		// save.
		content = contentEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(content)) {
			new AlertDialog.Builder(this)
			.setMessage("保存当前问题吗?")
			.setPositiveButton("取消", new ClearExistFlagListener(this))
			.setNegativeButton("保存", new AskQuestionsSaveListener(this))
			.create().show();
		} else {
			finish();
		}

		
	}

	/**
	 * 显示财富值
	 */
	final void showWealthDialog() {
		View v = LayoutInflater.from(this).inflate(R.layout.wealth_dialog, null);
		wealthDialog = new Dialog(this, R.style.dialog);
		wealthDialog.setContentView(v);
		Button backView = (Button) v.findViewById(R.id.wealth_dialog_back);
		Button sureView = (Button) v.findViewById(R.id.wealth_dialog_sure);
		TextView titleView = (TextView) v.findViewById(R.id.wealth_dialog_title);
		ListView listView = (ListView) v
				.findViewById(R.id.wealth_dialog_listview);
		// wealth is the value from the last onResume.
		titleView.setText("您还有" + wealth + "财富值");
		Window window = wealthDialog.getWindow();
		List wealthData = new ArrayList();
		ArrayAdapter arrayAdapter;

		// The minimum differs by mode: reward mode needs at least 50, while normal mode only
		// refuses a negative balance.
		if (rewardMode) {
			if (wealth < 50) {
				showRechargeDialog();
				return;
			} else {
				wealthData = buildMinWealthOptions();
				arrayAdapter = new ArrayAdapter(this, R.layout.list_item,
						wealthData);
				listView.setAdapter(arrayAdapter);
			}
		} else {
			if (wealth < 0) {
				showRechargeDialog();
				return;
			} else {
				wealthData = buildWealthOptions();
				arrayAdapter = new ArrayAdapter(this, R.layout.list_item,
						wealthData);
				listView.setAdapter(arrayAdapter);
			}
		}
		backView.setOnClickListener(dialogClickListener);
		sureView.setOnClickListener(dialogClickListener);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		wealthDialog.setCanceledOnTouchOutside(false);
		wealthDialog.show();

		// The size is applied after show(). A 1920-pixel-high display gives a dialog 768 pixels
		// high.
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		window.setAttributes(p);

		// Picks from the list go to their own listener, while the back and sure buttons use the
		// shared dialog listener.
		listView.setOnItemClickListener(new AskQuestionsRewardSelectListener(
				this));
	}

	/**
	 * 构建通用 的财富值选择
	 * 
	 * @return
	 */
	final List buildWealthOptions() {
		// The options are strings because the ArrayAdapter shows each one as list text.
		List options = new ArrayList();
		// Examples: wealth 0 shows the recharge prompt and returns an empty list. Wealth 23 gives
		// 0,5,10,15,20; the bound is inclusive, so 25 gives 0 to 25. Wealth 80 gives 0 to 50 in
		// steps of 5, then 60 to 80 in steps of 10. Above 100, 120 up to the wealth (at most 200)
		// in steps of 20 is added.
		if (wealth <= 0) {
			// 提示充值
			showRechargeDialog();
		} else if (wealth <= 50) {
			for (int i = 0; i <= wealth; i += 5) {
				options.add(i + "");
			}
		} else if (wealth <= 100) {
			for (int i = 0; i <= 50; i += 5) {
				options.add(i + "");
			}
			for (int k = 60; k <= wealth; k += 10) {
				options.add(k + "");
			}
		} else if (wealth > 100) {
			for (int i = 0; i <= 50; i += 5) {
				options.add(i + "");
			}
			for (int k = 60; k <= 100; k += 10) {
				options.add(k + "");
			}
			for (int t = 120; t <= 200 && t <= wealth; t += 20) {
				options.add(t + "");
			}
		}
		return options;
	}

	/**
	 * 悬赏模式的问题钱数选择
	 */
	final List buildMinWealthOptions() {
		// The 50 floor matches submitQuestion, which refuses a reward-mode question with goldNum
		// below 50.
		List options = new ArrayList();
		// Examples: wealth 75 gives 50,60,70; 100 gives 50 to 100 in steps of 10. Above 100, 120
		// up to the wealth (at most 200) in steps of 20 is added. Below 50, the recharge prompt is
		// shown and the list is empty.
		if (wealth < 50) {
			showRechargeDialog();
		} else if (wealth >= 50 && wealth <= 100) {
			for (int i = 50; i <= wealth; i += 10) {
				options.add(i + "");
			}
		} else if (wealth > 100) {
			for (int i = 50; i <= 100; i += 10) {
				options.add(i + "");
			}
			for (int j = 120; j <= 200 && j <= wealth; j += 20) {
				options.add(j + "");
			}
		}
		return options;
	}
	private void showRechargeDialog() {
		// As in confirmExit, the "取消" label sits on the positive button and "确定" on the negative
		// one: 确定 opens the recharge screen, 取消 leaves.
		AlertDialog.Builder rechargeDialog = new AlertDialog.Builder(this)
		.setMessage("您的余额不足，是否充值？")
		.setPositiveButton("取消", new AskQuestionsExitListener(this))
		.setNegativeButton("确定", new AskQuestionsDiscardListener(this));
		rechargeDialog.create().show();
	}
	
	/**
	 * 充值
	 * 
	 */
	final void openWebView() {
		// CLEAR_TOP clears any activities above an existing WebViewActivity in the task.
		Intent i = new Intent(this, WebViewActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("type", 0);
		// The web view receives the current user's id together with type 0.
		int uid = XxqApplication.getInstance().getChatManager().getCurrentUser().uid;
		i.putExtra("uid", uid);
		startActivity(i);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void handlePhotoCaptured() {
		try {
			// Cleared first, so if photoFile is null, nothing is cropped and photoUri stays null.
			photoUri = null;
			if (photoFile == null) {
				Logger.error(AskQuestionsActivity.class, "current photo file is null!");
			} else {
				photoUri = Uri.fromFile(photoFile);
				if (photoUri == null) {
					ToastUtils.show(this, "照片处理异常");
				} else {
					// Whatever crop result comes back is handled under request 3024 and decoded
					// from photoUri.
					ImageUtils.cropImage(photoUri, this);
				}
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, which leaves the existing photo unchanged.
			Logger.info(this, "doGetphoto() exception" + e.getMessage());
		}
	}


	private String createImageFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quotes make IMG literal, so names look like IMG_yyyyMMdd_HHmmss.jpg. Two saves
		// within the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		String filename = dateFormat.format(date);
		filename = filename + ".jpg";
		return filename;
	}

	
	/**
	 * 提交问题
	 */
	final void submitQuestion() {
		
		content = contentEdit.getText().toString().trim();
		if ("".equals(content) || content.length() <= 0) {

			new AlertDialog.Builder(this)
			.setMessage("内容不能为空！")
			.setNegativeButton("确定", new EmptyContentConfirmListener(this))
			.create().show();
		} else {
			// 未添加金币时提示添加
			if (gold <= 0 && goldPromptShown) {
				// Cleared before the dialog is shown, so a second tap with gold still at 0 goes
				// straight to submitting.
				goldPromptShown = false;
				new AlertDialog.Builder(this)
				.setMessage("您还未添加金币，现在去添加？")
				.setPositiveButton("不添加",
						new AskQuestionsConfirmListener(this))
						.setNegativeButton("好的",
								new AskQuestionsActionListener(this)).create().show();

			} else {
				if (selectedBitmap != null){
					// This is the ImageUtils save, not this class's saveBitmap, and the name it
					// returns becomes localImagePath.
					bitmapName = ImageUtils.saveBitmap(selectedBitmap);
				}

				if (tagId != null && tagId.length() > 0) {
					questionInfo.stids = tagId;
				}
				if (bitmapName != null && bitmapName.length() > 0) {
					questionInfo.localImagePath = bitmapName;
				}
				if (gold > 0) {
					questionInfo.goldNum = gold;
				}
				questionInfo.content = content;

				if (rewardMode) {
					// For example, with gold 30 the question is refused here and the method
					// returns before the button is disabled or the loading dialog is shown.
					if (questionInfo.goldNum < 50) {
						new AlertDialog.Builder(this)
						.setMessage("提问需要50金币值！")
						.setPositiveButton("取消", new DismissDialogListener(this))
						.setNegativeButton("确定",
								new DismissAndShowWealthListener(this)).create().show();
						return;
					}
					// askType 2 marks a reward question and 1 a normal one.
					questionInfo.askType = 2;
				} else {
					questionInfo.askType = 1;
				}
				// Disabled so that a second tap can't send the question again while the request
				// runs.
				confirmButton.setEnabled(false);
				loadingDialog = new Dialog(this);
				loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				loadingDialog
				.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				loadingDialog.setContentView(R.layout.image_dialog);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
				// Registered before the submit call so that the result message has a receiver when
				// it arrives.
				MessageCenter.getInstance().register(
						MessageType.MsgAskQuestionResult.name(), resultHandler);
				XxqApplication.getInstance().getQuestionReplyHandler()
				.submitQuestion(questionInfo);
			}
		}

	}


	public Bitmap loadBitmap(String fileName) {
		// Built the same way as in saveBitmap, so a name returned by saveBitmap loads the same
		// file. A missing or unreadable file gives null.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/bitmap"+fileName;
		Bitmap bitmap = null;
		File file = new File(path);
		if (file.exists()) {
			try {
				bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
			} catch (FileNotFoundException e) {
			}
		}
		return bitmap;
	}

	public String saveBitmap(Bitmap bitmap) {
		// The file name is returned even when the write fails, and the IOException is only
		// printed.
		String fileName = createImageFileName();
		try {
			String path = Environment
					.getExternalStorageDirectory().getAbsolutePath();

			File file = new File(path+"/bitmap"+fileName);
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 keeps the JPEG at full quality for the round trip through the tag
			// chooser.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileName;
	}

	/**
	 * 从相册中取照片
	 */
	protected void pickImageFromGallery() {

		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// 3021 is the request code for a gallery pick in onActivityResult.
		startActivityForResult(intent, 3021);

	}

	/**
	 * 拍照获取照片
	 */
	protected void takePhoto() {
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// A fixed name at the storage root, so each capture overwrites the previous one.
		photoFile = new File(Environment.getExternalStorageDirectory(),
				"xing.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent,
				3023);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, capture or crop changes nothing. 3021 is a gallery pick, 3023 a camera
		// capture and 3024 a finished crop.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case 3021: // 相册选图
			if (data == null) {
				break;
			}
			photoUri = data.getData();
			ImageUtils.cropImage(photoUri, this);
			break;
		case 3023: // 拍照
			handlePhotoCaptured();
			break;
		case 3024: // 裁剪完成
			try {
					// Decodes photoUri, the gallery or camera URI that was set before cropping.
					selectedBitmap = decodeUriAsBitmap(photoUri);
					photoView.setVisibility(View.VISIBLE);
					// Only the displayed copy gets 10-pixel rounded corners.
					photoView.setImageBitmap(BitmapUtils.toRoundCorner(selectedBitmap, 10f));
			} catch (Exception e) {
				Logger.info(
						this,
						"XxqIntentRequestCode.PHOTO_CROP_DONE----"
								+ e.getMessage());
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.askquestion_detail_img:
			// Tapping the photo asks whether to delete it.
			new AlertDialog.Builder(this).setMessage("是否删除图片？")
					.setPositiveButton("取消", new AskQuestionsCancelListener(this))
					.setNegativeButton("确定", new AskQuestionsClearImageListener(this)).create().show();
			break;
		case R.id.title_cancel_imgview:
			confirmExit();
			break;
		case R.id.title_confirm:
			submitQuestion();
			break;
		case R.id.askquestion_photo_btn:
			View v1 = LayoutInflater.from(this).inflate(R.layout.photodialog,
					null);
			photoDialog = new Dialog(this, R.style.dialog);
			photoDialog.setContentView(v1);
			Button photoBtn = (Button) v1
					.findViewById(R.id.photodialog_photo);
			Button albumBtn = (Button) v1
					.findViewById(R.id.photodialog_album);
			Button cancelBtn = (Button) v1
					.findViewById(R.id.photodialog_cancel);

			photoBtn.setOnClickListener(dialogClickListener);
			albumBtn.setOnClickListener(dialogClickListener);
			cancelBtn.setOnClickListener(dialogClickListener);

			Window photoWindow = photoDialog.getWindow();
			photoWindow.setGravity(Gravity.BOTTOM);
			photoWindow.setWindowAnimations(R.style.mystyle); // 添加动画
			photoDialog.setCanceledOnTouchOutside(false);
			photoDialog.show();

			Display d = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = photoWindow.getAttributes(); // 获取对话框当前的参数值
			p.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
			p.width = d.getWidth(); // 宽度设置为屏幕宽度
			photoWindow.setAttributes(p);
			break;
		case R.id.askquestion_label_btn:
			Intent i = new Intent(this, ChooseLableActivity.class);
			// Content, tag, gold, reward mode and the saved image are passed so ChooseLableActivity can send
			// them back with the chosen tag. Type 2 makes it return to this screen.
			content = contentEdit.getText().toString().trim();
			boolean hasBitmap = false;
			String savedName = null;
			if (selectedBitmap != null) {
				// The photo goes through a file because only its name travels in the intent.
				savedName = saveBitmap(selectedBitmap);
				hasBitmap = true;
			}
			i.putExtra("chooselablestype", 2);
			i.putExtra("bool", rewardMode);
			i.putExtra("tid", tagId);
			i.putExtra("gold", gold);
			i.putExtra("content", content);
			i.putExtra("bitmap", hasBitmap);
			i.putExtra("bitmapName", savedName);
			startActivity(i);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.askquestion_gold_Layout:
			showWealthDialog();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so back never closes the screen directly and always
			// passes through the save prompt in confirmExit.
			confirmExit();
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 获取用户财富值
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so a balance topped up on the recharge page is used on return.
		wealth = XxqApplication.getInstance().getChatManager().getCurrentUser().goldAmount;
	}


}
