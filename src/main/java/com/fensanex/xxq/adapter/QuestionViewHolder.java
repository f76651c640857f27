/*
 * Keeps a question row's text, reply-count and status-mark views for reuse.
 */
package com.fensanex.xxq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

// me ask
class QuestionViewHolder {
	TextView questionText;
	TextView applyText;
	ImageView markImage;
}
