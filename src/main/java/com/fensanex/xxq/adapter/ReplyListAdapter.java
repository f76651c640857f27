/*
 * Lists replies as me_ask_item rows. Each row shows the question at the same index in a parallel
 * list: its text, and the answered mark chosen from its status, with the reply-count text hidden.
 * The two lists are set together by setReplyData and must match index for index.
 */
package com.fensanex.xxq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.datamodel.XxqReplyInfo;

import java.util.List;

// me reply
public class ReplyListAdapter extends BaseAdapter {

    /**
     * Only the replies list is set here; with questions still null, getCount reports no rows until
     * setReplyData runs.
     */
    public ReplyListAdapter(Context context, List replies) {
        inflater = LayoutInflater.from(context);
        this.replies = replies;
    }

    /**
     * Both lists are taken as given. If either is null, getCount reports zero rows, so passing
     * null empties the list.
     */
    public void setReplyData(List questions, List replies) {
        this.replies = replies;
        this.questions = questions;

        notifyDataSetChanged();
    }
	
    @Override
    public int getCount() {
        // Rows read both lists, so there are none until both are set.
        return replies != null && questions != null ? replies.size() : 0;
    }
	
	@Override
	public Object getItem(int position) {
        return replies != null ? replies.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
        return replies != null ? position : 0;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder holder;
        XxqReplyInfo reply = (XxqReplyInfo)replies.get(position);
        // The questions list must be at least as long as the replies list; for example, three
        // replies with two questions fail at position 2.
        XxqQuestionInfo question = (XxqQuestionInfo)questions.get(position);

        if (convertView == null) {
			convertView = inflater.inflate(R.layout.me_ask_item, null);
			
			holder = new ReplyViewHolder();
			holder.questionText = (TextView) convertView.findViewById(R.id.me_ask_question);
			holder.applyText = (TextView) convertView.findViewById(R.id.me_ask_apply);
			holder.markImage = (ImageView) convertView.findViewById(R.id.me_ask_mark);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}

        // The reply-count line of the shared layout is hidden on every bind, so recycled rows
        // never show it.
        holder.applyText.setVisibility(View.INVISIBLE);
		holder.questionText.setText(question.content);
        // Statuses 1 and 3 show answer_img; any other status shows no_answer_img.
        if( question.status == 1 || question.status == 3 ) {
            holder.markImage.setBackgroundResource(R.drawable.answer_img);
        } else {
            holder.markImage.setBackgroundResource(R.drawable.no_answer_img);
        }

		// The reply, not the question, is stored under the layout-id key.
		convertView.setTag(R.layout.me_ask_item, reply);

		return convertView;
	}

	private LayoutInflater inflater;
	private List replies;
    private List questions;
		
}
