/*
 * Shows one question and its replies. The "qid" extra picks the question, a header view holds the
 * question text and image, and a pull-to-refresh list below shows pageItems through
 * MyQuestionAdapter. onCreate binds the views, inflates the header, and sends the replies query
 * with repliesHandler registered first; only then does it add the header and set the adapter.
 * Tapping the question image opens it in ImageViewer when question.imgUrl is non-empty, and the
 * title's cancel image finishes the activity.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.adapter.MyQuestion;
import com.fensanex.xxq.adapter.MyQuestionAdapter;
import com.fensanex.xxq.component.PullToRefreshListView;
import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.datamodel.XxqReplyInfo;
import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.ImageViewer;

import java.util.ArrayList;
import java.util.List;

/**
 * my question activity
 */
public class MyQuestionSummeryActivity extends Activity implements
		View.OnClickListener {

	private ImageView backImage;
	private ListView listView;
	PullToRefreshListView refreshListView;
	MyQuestionAdapter adapter;
	ImageView questionImage;
	/**
	 * From the "qid" extra. It is -1 when the extra is absent, and that value is still sent as the
	 * question id.
	 */
	long questionId;
	TextView questionText;
	XxqQuestionInfo question;
	/**
	 * Page number sent with page size 15 in requestReplies.
	 */
	int pageIndex = 0;
	private View headerView;
	/**
	 * replies and userInfos are held next to pageItems, which is the list the adapter displays.
	 */
	List<XxqReplyInfo> replies = new ArrayList();
	List<XxqUserInfo> userInfos = new ArrayList();
	List<MyQuestion> pageItems = new ArrayList();
	List<Integer> userIds;

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.title_cancel_imgview);
		TextView titleTextView = (TextView) findViewById(R.id.title_text);
		titleTextView.setText("提问详情");
		// The title bar's confirm button is hidden on this screen.
		View confirmButton = findViewById(R.id.title_confirm);
		confirmButton.setVisibility(View.GONE);
		refreshListView = (PullToRefreshListView) findViewById(R.id.myquestion_listview);
		listView = refreshListView.getRefreshableView();
	}

	Handler repliesHandler = new MyQuestionSummaryHandler(
			this);

	final void requestReplies() {
		MessageCenter.getInstance().register(MessageType.MsgQueryRepliesResult.name(),
				repliesHandler);
		XxqApplication.getInstance().getQuestionReplyHandler()
				.requestReplies(questionId, pageIndex, 15);
	}

	Handler userInfoHandler = new MyQuestionUserInfoHandler(this);

	/**
	 * The header's child views are found here, so questionImage stays null until this runs.
	 * onCreate needs it set before attaching the click listener.
	 */
	private void bindHeader(View h) {
		if (h != null) {
			h.setVisibility(View.VISIBLE);
			questionImage = (ImageView) h
					.findViewById(R.id.myquestion_question_img);
			questionText = (TextView) h.findViewById(R.id.myquestion_question);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_cancel_imgview:
			finish();
			break;
		case R.id.myquestion_question_img:
			String url = question.imgUrl;
			// TextUtils.isEmpty covers both null and empty URLs, so neither one opens the viewer.
			if (!TextUtils.isEmpty(url)) {
				ImageViewer viewer = new ImageViewer(this);
				viewer.showImage(url);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myquestion);
		initViews();
		Intent intent = getIntent();
		questionId = intent.getLongExtra("qid", -1L);
		userIds = new ArrayList();
		LayoutInflater inflater = LayoutInflater
				.from(MyQuestionSummeryActivity.this);
		// Inflated with no parent, so the layout params declared on the header's root element are
		// not applied.
		headerView = inflater.inflate(R.layout.myquestiom_headview, null);
		bindHeader(headerView);
		requestReplies();
		// The header is added before setAdapter, which ListView requires on older platform
		// versions. Passing isSelectable false keeps it out of selection. It takes list position
		// 0, so each list position is one more than its index in pageItems.
		listView.addHeaderView(headerView, null, false);
		adapter = new MyQuestionAdapter(MyQuestionSummeryActivity.this,
				pageItems);
		listView.setAdapter(adapter);
		listView.setSelector(R.drawable.hide_listview_yellow_selector);
		backImage.setOnClickListener(this);
		questionImage.setOnClickListener(this);
		refreshListView
				.setOnRefreshListener(new MyQuestionRefreshListener(this));
		listView.setOnItemClickListener(new MyQuestionItemClickListener(this));
	}
}
