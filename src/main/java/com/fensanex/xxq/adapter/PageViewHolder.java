package com.fensanex.xxq.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one chat row. Odd-numbered fields are the left side and even-numbered fields the right.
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
