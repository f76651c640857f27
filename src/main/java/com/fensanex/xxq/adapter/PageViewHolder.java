package com.fensanex.xxq.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one chat row: the other party's side on the left, the user's own on the right.
 */
class PageViewHolder {
	LinearLayout leftBubble;
	ImageView leftPortrait;
	TextView leftTime;
	
	LinearLayout rightBubble;
	ImageView rightPortrait;
	TextView rightTime;
	
	LinearLayout leftImageLayout;
	TextView leftContent;
	
	LinearLayout rightImageLayout;
	TextView rightContent;
	
	LinearLayout leftTextLayout;
	LinearLayout rightTextLayout;
}
