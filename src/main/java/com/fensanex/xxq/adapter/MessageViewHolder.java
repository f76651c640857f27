/*
 * Caches the child views of one message row; problem is shown or hidden by message type.
 */
package com.fensanex.xxq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
	ImageView portrait;
	TextView name;
	TextView time;

	TextView question;
	TextView content;

	TextView problem;
}
