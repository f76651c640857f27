/*
 * Lets the signed-in user view and edit their profile: nickname, gender, birthday, city, grade tag
 * and portrait. onCreate must call findViews first, because showUserInfo and bindClickListeners
 * both use the view fields it fills. A new portrait comes through a request-code chain in
 * onActivityResult: a gallery pick (3021) or a camera capture (3023) passes photoUri to
 * ImageUtils.cropImage, and the crop reply (3024) loads photoUri into pickedBitmap and the head
 * image. Server replies for the portrait download, binding, logout and update reach the Handler
 * fields.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.manager.AccountManager;
import com.fensanex.xxq.datamodel.XxqTagInfo;
import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.image.ImageLoader;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.BitmapUtils;
import com.fensanex.xxq.util.ImageType;
import com.fensanex.xxq.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EditMyInfoActivity extends Activity {

	ImageView headImage;
	Bitmap pickedBitmap;
	private LinearLayout nicknameLayout, birthdayLayout, cityLayout, qqLayout,
			phoneLayout;
	private LinearLayout gradeLayout;
	TextView nicknameText, birthdayText, cityText, qqText, phoneText;
	TextView gradeText;
	EditText nicknameEdit, cityEdit;
	private Button exitButton, confirmButton;
	private ImageView cancelImage;
	private Uri photoUri;
	private File captureFile;
	private XxqUserInfo userInfo;
	int tagId;
	private XxqTagInfo tagInfo;
	private EditMyInfoClickListener clickListener;
	Bitmap portrait;

	CheckBox femaleCheck;
	CheckBox maleCheck;

	Calendar calendar;
	DatePickerDialog datePicker;

	List tags = new ArrayList();
	String portraitUrl;
	String nickname;
	String gender;
	String birthday;
	String city;
	String portraitPath;

	Handler portraitHandler = new EditMyInfoPortraitHandler(this);
	DatePickerDialog.OnDateSetListener dateSetListener = new BirthdayDateSetListener(this);
	Handler bindHandler = new EditMyInfoBindHandler(this);
	Handler logoutHandler = new EditMyInfoLogoutHandler(this);
	Handler updateHandler = new EditMyInfoUpdateHandler(this);

	/**
	 * Decodes the full image at uri through the content resolver; if the file cannot be opened,
	 * the exception is printed and null is returned.
	 */
	private Bitmap loadBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Copies the loaded profile fields into the views; the grade text is only set when a tag
	 * matched.
	 */
	private void showUserInfo() {
		nicknameText.setText(nickname);
		updateGenderCheck();
		birthdayText.setText(birthday);
		cityText.setText(city);
		if (tagInfo != null) {
			gradeText.setText(tagInfo.name);
		}
		// With a portrait URL, the image cache is tried first. On a miss, portraitHandler is
		// registered for MsgPortraitDownloadResult before the download starts. Without a URL, the
		// bundled default_img is shown with the same 10.0F corner radius.
		if (portraitUrl != null) {
			portrait = ImageLoader.getInstance(this).getBitmap(portraitUrl,
					ImageType.ImagePortrait);
			if (portrait == null) {
				MessageCenter.getInstance().register(
						MessageType.MsgPortraitDownloadResult.name(),
						portraitHandler);
				XxqApplication.getInstance().getChatManager().downloadPortrait(portraitUrl);
			} else {
				headImage.setImageBitmap(BitmapUtils.toRoundCorner(portrait, 10.0F));
			}
		} else {
			headImage.setImageBitmap(BitmapUtils.toRoundCorner(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.default_img), 10.0F));
		}
	}

	/**
	 * Any gender other than F or M, including null, leaves both boxes as they were; calling equals
	 * on the literal keeps null from throwing.
	 */
	private void updateGenderCheck() {
		if ("F".equals(gender)) {
			femaleCheck.setChecked(true);
			maleCheck.setChecked(false);
		} else if ("M".equals(gender)) {
			femaleCheck.setChecked(false);
			maleCheck.setChecked(true);
		}
	}

	/**
	 * Takes every displayed field from the chat manager's current user and resolves the grade tag
	 * from stageId; tags is replaced by the chat manager's full list.
	 */
	private void loadUserInfo() {
		if (userInfo == null) {
			userInfo = new XxqUserInfo();
		}
		userInfo = XxqApplication.getInstance().getChatManager().getCurrentUser();
		gender = userInfo.gender;
		portraitUrl = userInfo.portrait;
		nickname = userInfo.nickname;
		city = userInfo.address;
		tagId = userInfo.stageId;
		birthday = userInfo.birthday;
		tagInfo = XxqApplication.getInstance().getChatManager().getTagInfo(tagId);
		tags = XxqApplication.getInstance().getChatManager().getTags();
	}

	/**
	 * One EditMyInfoClickListener serves the rows, the head image, the exit button and both
	 * title-bar controls; the two gender boxes get their own listeners.
	 */
	private void bindClickListeners() {
		clickListener = new EditMyInfoClickListener(
				this);
		cancelImage.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		nicknameLayout.setOnClickListener(clickListener);

		birthdayLayout.setOnClickListener(clickListener);

		cityLayout.setOnClickListener(clickListener);

		qqLayout.setOnClickListener(clickListener);
		phoneLayout.setOnClickListener(clickListener);
		headImage.setOnClickListener(clickListener);
		exitButton.setOnClickListener(clickListener);
		gradeLayout.setOnClickListener(clickListener);
		femaleCheck
				.setOnCheckedChangeListener(new EditMyInfoFemaleCheckListener(this));
		maleCheck
				.setOnCheckedChangeListener(new EditMyInfoMaleCheckListener(this));
	}

	private void findViews() {
		calendar = Calendar.getInstance();
		cancelImage = (ImageView) findViewById(R.id.title_cancel_imgview);

		confirmButton = (Button) findViewById(R.id.title_confirm);
		confirmButton.setText("完成");
		((TextView) findViewById(R.id.title_text)).setText("个人信息");
		headImage = (ImageView) findViewById(R.id.revise_head_img);

		nicknameLayout = (LinearLayout) findViewById(R.id.revise_nickname_layout);
		birthdayLayout = (LinearLayout) findViewById(R.id.revise_birthday_layout);
		cityLayout = (LinearLayout) findViewById(R.id.revise_city_layout);
		qqLayout = (LinearLayout) findViewById(R.id.revise_qq_layout);
		phoneLayout = (LinearLayout) findViewById(R.id.revise_phone_layout);

		nicknameText = (TextView) findViewById(R.id.revise_nickname_tv);
		nicknameEdit = (EditText) findViewById(R.id.revise_nickname_ed);

		femaleCheck = (CheckBox) findViewById(R.id.revise_gender_female);
		maleCheck = (CheckBox) findViewById(R.id.revise_gender_male);

		birthdayText = (TextView) findViewById(R.id.revise_birthday_tv);
		cityText = (TextView) findViewById(R.id.revise_city_tv);
		cityEdit = (EditText) findViewById(R.id.revise_city_ed);
		qqText = (TextView) findViewById(R.id.revise_qq_tv);
		phoneText = (TextView) findViewById(R.id.revise_phone_tv);

		exitButton = (Button) findViewById(R.id.revise_exit_btn);
		gradeText = (TextView) findViewById(R.id.revise_grade_tv);
		gradeLayout = (LinearLayout) findViewById(R.id.revise_grade_layout);
	}

	/**
	 * Runs after the camera has written captureFile. It asks the media scanner to index the file,
	 * waits, then looks the file up in the external images table by display name to get a content
	 * URI for cropping.
	 */
	private void scanNewPhoto() {
		Uri tableUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver cr = getContentResolver();
		Uri file = Uri.fromFile(captureFile);
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				file);
		sendBroadcast(scanIntent);
		// give the media scanner time to index the new photo
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// The file name is placed inside single quotes in the selection; names from
		// createPhotoFileName contain no quote that could clash with them.
		Cursor cursor = cr.query(tableUri, null, "_display_name='"
				+ captureFile.getName() + "'", null, null);
		if (cursor != null && cursor.getCount() > 0) {
			// If several rows share the name, the last one is used, and column 0 is read as the
			// row id. If no row is found, photoUri keeps its earlier value and is still passed to
			// cropImage.
			cursor.moveToLast();
			long photoId = cursor.getLong(0);
			photoUri = ContentUris.withAppendedId(tableUri, photoId);
		}
		ImageUtils.cropImage(photoUri, this);
	}

	/**
	 * The quoted 'IMG' is literal text, so a name is IMG_, an eight-digit date, an underscore, a
	 * six-digit time and .jpg; two captures within the same second get the same name.
	 */
	private String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Index 0 is 拍照 (camera) and index 1 is 相册 (album); EditMyInfoPhotoDialogListener receives the
	 * tapped index, and -1 means no item starts selected.
	 */
	public void showPhotoPicker() {
		ContextThemeWrapper ctw = new ContextThemeWrapper(this,
				android.R.style.Theme_Light);
		String[] choices = new String[] { "拍照", "相册" };
		ArrayAdapter adapter = new ArrayAdapter<String>(ctw,
				android.R.layout.simple_list_item_1, choices);
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				ctw);
		builder.setTitle("选择");
		builder.setSingleChoiceItems(adapter, -1,
				new EditMyInfoPhotoDialogListener(this));
		builder.setNegativeButton("返回",
				new EditMyInfoDismissListener(this));
		builder.create().show();
	}

	protected void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		this.startActivityForResult(intent, 3021);
	}

	/**
	 * EXTRA_OUTPUT makes the camera write the photo to captureFile in the external storage root,
	 * so the 3023 branch below ignores the returned Intent and calls scanNewPhoto.
	 */
	protected void captureFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		captureFile = new File(Environment.getExternalStorageDirectory(),
				createPhotoFileName());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
		this.startActivityForResult(intent, 3023);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Cancelled or other result codes skip both the image steps and
		// the super call, and an unknown request code under RESULT_OK goes only to super.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 3021:
				photoUri = data.getData();
				ImageUtils.cropImage(photoUri, this);
				break;
			case 3023:
				scanNewPhoto();
				break;
			case 3024:
				pickedBitmap = loadBitmap(photoUri);
				headImage.setImageBitmap(BitmapUtils.toRoundCorner(pickedBitmap, 10.0F));
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
			break;
		case Activity.RESULT_CANCELED:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revise);

		findViews();
		loadUserInfo();
		showUserInfo();
		bindClickListeners();

		// A non-null phoneNumber replaces the phone row's text with the bound label; otherwise the
		// row keeps its layout text.
		AccountManager manager = XxqApplication.getInstance().getAccountManager();
		if (manager.getAccountInfo().phoneNumber != null) {
			phoneText.setText(R.string.revise_bound);
		}
	}

}
