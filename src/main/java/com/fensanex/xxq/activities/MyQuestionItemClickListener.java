/*
 * Opens the ask-and-reply detail screen for a tapped reply in the my-question list, passing the
 * reply id, the activity's question id and the origin "ask".
 */
package com.fensanex.xxq.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fensanex.xxq.R;
import com.fensanex.xxq.adapter.MyQuestion;

class MyQuestionItemClickListener implements OnItemClickListener
{
	final MyQuestionSummeryActivity activity;
	
	MyQuestionItemClickListener(MyQuestionSummeryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Taps are ignored until a replies result has filled the list, so the row tag below is
		// only read once rows exist.
		if (activity.replies == null || activity.replies.size() <= 0)
		{
			return;
		}
		
		// Each row view carries its MyQuestion under the key R.layout.myquestion_item; position
		// and id are not used.
		MyQuestion info = (MyQuestion)view.getTag(R.layout.myquestion_item);

		Intent intent = new Intent(activity, AskAndReplyDetailActivity.class);
		intent.putExtra("rid", info.getReplyId());
		intent.putExtra("qid",activity.questionId);
		intent.putExtra("from", "ask");
		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
