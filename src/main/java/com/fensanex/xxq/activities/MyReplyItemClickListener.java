/*
 * Opens the detail screen for a tapped entry in the my-replies list, marked with origin "reply"
 * and carrying only the reply id.
 */
package com.fensanex.xxq.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fensanex.xxq.R;
import com.fensanex.xxq.datamodel.XxqReplyInfo;

class MyReplyItemClickListener implements OnItemClickListener
{

	final MyReplyListActivity activity;
	
	MyReplyItemClickListener(MyReplyListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Rows carry their XxqReplyInfo under the key R.layout.me_ask_item; unlike the ask path,
		// no qid or CLEAR_TOP flag is set.
		XxqReplyInfo info = (XxqReplyInfo)view.getTag(R.layout.me_ask_item);
		
		Intent intent = new Intent(activity.getActivity(), AskAndReplyDetailActivity.class);
		//跳转到详情时区分回答和问题
		intent.putExtra("from", "reply");
		intent.putExtra("rid", info.rid);
		activity.startActivity(intent);
		activity.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
