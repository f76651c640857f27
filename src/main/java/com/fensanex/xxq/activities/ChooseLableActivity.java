/*
 * Lays out the cached tags as a grid of buttons, highlights the tag passed in, and forwards the
 * chosen tag to the screen named by the "chooselablestype" extra. Type 1 opens
 * MyQuestionListFilterActivity, and type 2 reopens AskQuestionsActivity with the draft extras it
 * received (content, gold, reward mode and bitmap name) so nothing is lost. onCreate reads the
 * extras before buildTagButtons runs, because highlighting compares selectedTagId with each tag's
 * tid.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.datamodel.XxqTagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签,返回所选标签id
 */
public class ChooseLableActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Any value other than 1 or 2, including the default 0, makes returnWithTag do nothing.
	 */
	public int returnType = 0;
	public boolean rewardMode = false;
	private ImageView cancelImage;
	private RelativeLayout unloginLayout;
	private List tags = new ArrayList();
	/**
	 * Sent back as the "name" extra for either target.
	 */
	String labelName = null;

	private String selectedTagId;
	private boolean hasBitmap;
	private String bitmapName;
	private int gold;
	private String content;

	private void setListeners() {
		cancelImage.setOnClickListener(this);
	}

	/**
	 * 返回按钮事件处理
	 * 
	 * @param tagId
	 */
	final void returnWithTag(String tagId) {
		if (returnType == 1) {
			Intent i = new Intent(this, MyQuestionListFilterActivity.class);
			i.putExtra("bool", rewardMode);
			i.putExtra("name", labelName);
			i.putExtra("tid", tagId);
			startActivity(i);
			this.finish();
		} else if (returnType == 2) {
			// The extras mirror what AskQuestionsActivity reads in onCreate, so its draft comes
			// back together with the new tag.
			Intent i = new Intent(this, AskQuestionsActivity.class);
			i.putExtra("bool", rewardMode);
			i.putExtra("name", labelName);
			i.putExtra("tid", tagId);
			i.putExtra("bitmap", hasBitmap);
			i.putExtra("bitmapName", bitmapName);
			i.putExtra("content", content);
			i.putExtra("gold", gold);
			// CLEAR_TOP clears activities above an existing AskQuestionsActivity in the task.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			this.finish();
		}
	}

	private void initViews() {
		cancelImage = (ImageView) this.findViewById(R.id.title_cancel_imgview);
		TextView t = (TextView) findViewById(R.id.title_text);
		t.setText(R.string.chooselabel);
		findViewById(R.id.title_confirm).setVisibility(View.GONE);
		unloginLayout = (RelativeLayout) this.findViewById(R.id.chooselabel_unlogin_layout);
	}

	private void buildTagButtons() {
		// Starts at -1 because index 0 begins a row and raises it to 0.
		int row = -1;
		String name;
		// i and j always move together.
		for (int i = 0, j = 0; i < tags.size(); i++, j++) {
			Button btn = new Button(this);
			name = ((XxqTagInfo) tags.get(i)).name;
			if (name.length() > 2) {
				// Names longer than two characters are split after the second one, so "abcd" shows
				// as "ab" over "cd".
				name = name.subSequence(0, 2) + "\n" + name.subSequence(2, name.length());
			}
			btn.setText(name);
			btn.setTag(tags.get(i));
			btn.setTextSize(18);
			btn.setOnClickListener(new ChooseLabelItemClickListener(this, btn));

			if (selectedTagId != null && selectedTagId.length() > 0) {
				// selectedTagId must be a decimal integer, or parseInt throws
				// NumberFormatException.
				if (Integer.parseInt(selectedTagId) == ((XxqTagInfo) tags.get(i)).tid) {
					btn.setBackgroundResource(R.drawable.selected);
					btn.setTextColor(getResources().getColor(R.color.chooselableText_s));
				} else {
					btn.setBackgroundResource(R.drawable.selected_no);
					btn.setTextColor(getResources().getColor(R.color.chooselableText));
				}

			} else {
				btn.setBackgroundResource(R.drawable.selected_no);
				btn.setTextColor(getResources().getColor(R.color.chooselableText));
			}
			// 布局
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					159, 165);
			// Four buttons of 159×165 pixels per row. Index 5 gives column 1 and row 1, so left
			// 174 and top 195.
			lp.leftMargin = j % 4 * 174;
			if (j % 4 == 0)
				row++;
			lp.topMargin = row * 195;
			unloginLayout.addView(btn, lp);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_cancel_imgview:

			// Closes without sending any tag back.
			finish();
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooselabel);
		com.b.a.a_2.a(this, "104000");

		Intent intent = getIntent();
		returnType = intent.getIntExtra("chooselablestype", 0);
		rewardMode = intent.getBooleanExtra("bool", false);
		selectedTagId = intent.getStringExtra("tid");
		content = intent.getStringExtra("content");
		gold = intent.getIntExtra("gold", 0);
		hasBitmap = intent.getBooleanExtra("bitmap", false);
		bitmapName = intent.getStringExtra("bitmapName");
		// Tags come from the chat manager's cache, and no request is made here.
		tags = XxqApplication.getInstance().getChatManager().getTags();
		initViews();
		setListeners();
		buildTagButtons();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.b.a.a_2.b("104000");
		com.b.a.a_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.b.a.a_2.a("104000");
		com.b.a.a_2.b(this);
	}
}
