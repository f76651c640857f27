package com.fensanex.xxq.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one pager page; the third and fourth rows have text but no image, and the fifth and
 * sixth are bare layouts.
 */
class PageViewHolder {
	LinearLayout firstLayout;
	ImageView firstImage;
	TextView firstText;
	
	LinearLayout secondLayout;
	ImageView secondImage;
	TextView secondText;
	
	LinearLayout thirdLayout;
	TextView thirdText;
	
	LinearLayout fourthLayout;
	TextView fourthText;
	
	LinearLayout fifthLayout;
	LinearLayout sixthLayout;
}
