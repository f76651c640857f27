/*
 * Backs a list of asked questions. Each row inflates me_ask_item and shows a question's text, its
 * reply count and a mark image chosen from its status. Rows reuse their views through a
 * QuestionViewHolder kept in the plain view tag. The bound question is also stored under a second
 * tag keyed by the layout id.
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

import java.util.List;

// me ask
public class AskListAdapter extends BaseAdapter {

    /**
     * The questions list may be null; getCount then reports zero rows.
     */
    public AskListAdapter(Context context, List questions) {
        inflater = LayoutInflater.from(context);
        this.questions = questions;
    }

    /**
     * A null list is ignored and the old rows stay; any other list replaces the current one and
     * the view is refreshed.
     */
    public void setQuestions(List questions) {
        if (questions != null) {
            this.questions = questions;

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return questions != null ? questions.size() : 0;
    }
	
	@Override
	public Object getItem(int position) {
        return questions != null ? questions.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
        return questions != null ? position : 0;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionViewHolder holder;
        // Items must be XxqQuestionInfo, or this cast fails.
        XxqQuestionInfo question = (XxqQuestionInfo)questions.get(position);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.me_ask_item, null);
			
			holder = new QuestionViewHolder();
			holder.questionText = (TextView) convertView.findViewById(R.id.me_ask_question);
			holder.applyText = (TextView) convertView.findViewById(R.id.me_ask_apply);
			holder.markImage = (ImageView) convertView.findViewById(R.id.me_ask_mark);
			convertView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}

        holder.questionText.setText(question.content);
        holder.applyText.setText(question.replyNum + "个回答");
			
        // Statuses 1 and 3 show answer_img. Any other status, for example 0 or 2, shows
        // no_answer_img.
        if( question.status == 1 || question.status == 3 ) {
            holder.markImage.setBackgroundResource(R.drawable.answer_img);
        } else {
            holder.markImage.setBackgroundResource(R.drawable.no_answer_img);
        }

		// The keyed tag holds the question this row now shows, apart from the holder in the plain
		// tag.
		convertView.setTag(R.layout.me_ask_item, question);

		return convertView;
	}

	private LayoutInflater inflater;
	private List questions;
		
}
