/*
 * Collects a feedback message and submits it for the signed-in account. The title bar's confirm
 * view is hidden, so the cancel icon, the cancel button and the submit button are the only
 * controls, and all three are handled by onClick here.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.manager.AccountManager;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

public class FeedBackActivity extends Activity implements View.OnClickListener{
	
	private EditText contentEdit;
	Handler resultHandler = new FeedbackResultHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		
		ImageView cancelMainImageView = (ImageView) findViewById(R.id.title_cancel_imgview);
		View confirmMainView = findViewById(R.id.title_confirm);
		
		Button cancelButton = (Button) findViewById(R.id.feedback_cancel_btn);
		Button submitButton = (Button) findViewById(R.id.feedback_submit_btn);
		TextView titleView = (TextView) findViewById(R.id.title_text);
		
		titleView.setText(R.string.feedback);
		confirmMainView.setVisibility(View.GONE);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		
		cancelMainImageView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Both cancel controls simply close the screen, and any typed text is discarded.
		case R.id.feedback_cancel_btn:
		case R.id.title_cancel_imgview:
			finish();
			break;
		// Submission stops at the first failed check, with a toast for no network, no account, or
		// a server session not yet restored; only after all three pass is the text read.
		case R.id.feedback_submit_btn:
			if(!XxqApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(this, "请检查您的网络连接", Toast.LENGTH_LONG).show();
				break;
			}
			AccountManager accountManager = XxqApplication.getInstance().getAccountManager();
			if(accountManager.getAccountInfo() == null) {
				Toast.makeText(this, "您尚未登录，请先登录", Toast.LENGTH_LONG).show();
				break;
			}
			if(!XxqApplication.getInstance().isRestored()) {
				Toast.makeText(this, "服务器未连接", Toast.LENGTH_LONG).show();
				break;
			}
			String content = contentEdit.getText().toString().trim();
			// Text that is empty after trimming is dropped without any message. Otherwise the
			// result handler is registered before the request, so the reply has a receiver.
			if(content != null && content.length() > 0) {
				MessageCenter.getInstance().register(MessageType.MsgFeedbackResult.name(), resultHandler);
				XxqApplication.getInstance().getUpdateHandler().submitFeedback(accountManager.getAccountInfo().uid, content);
			}
			break;
		}
	}
}
