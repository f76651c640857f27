package com.fensanex.xxq.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one chat row. Odd-numbered fields are the left side and even-numbered fields the right.
 */
class PageViewHolder {
	TextView firstText;
    TextView secondText;
    TextView thirdText;
    TextView fourthText;
    LinearLayout firstLayout;
    LinearLayout secondLayout;
    ImageView firstImage;
    ImageView secondImage;

    LinearLayout thirdLayout;
    LinearLayout fourthLayout;
    LinearLayout fifthLayout;
    LinearLayout sixthLayout;
}
