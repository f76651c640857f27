/*
 * Keeps a follower row's name, portrait and badge views for reuse.
 */
package com.fensanex.xxq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FanViewHolder {
	TextView nameText;
	ImageView headImage;
	ImageView vBadge;
}
