/*
 * Keeps a followed user's name, portrait and badge views for reuse.
 */
package com.fensanex.xxq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FollowerViewHolder {
	TextView nameText;
	ImageView headImage;
	ImageView vBadge;
}
