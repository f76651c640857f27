/*
 * Keeps a profile-style row's content, name, date, avatar and badge views for reuse.
 */
package com.fensanex.xxq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProfileViewHolder {
	TextView contentText;
	TextView nameText;
	TextView dateText;
	ImageView avatarView;
	ImageView badgeView;
}
