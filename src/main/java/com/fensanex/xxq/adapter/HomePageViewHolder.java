/*
 * Caches the child views of one home page row so recycled rows skip findViewById.
 */
package com.fensanex.xxq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HomePageViewHolder {
	ImageView portrait;
	TextView gold;
	TextView name;
	TextView problem;
	TextView time;
}
