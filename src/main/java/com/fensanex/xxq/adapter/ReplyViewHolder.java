/*
 * Keeps a reply row's question text, count and mark views for reuse.
 */
package com.fensanex.xxq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

// me reply
class ReplyViewHolder {
	TextView questionText;
	TextView applyText;
	ImageView markImage;
}
