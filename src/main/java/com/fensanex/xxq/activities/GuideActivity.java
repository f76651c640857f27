/*
 * Shows a swipeable guide of six full-screen images with an open button. On a normal launch, a
 * non-empty "flag" preference sends the user straight on to StartActivity. An Intent with a
 * non-empty "more" extra skips that check, so the guide shows again. The pager holds one ImageView
 * per entry of pageImages, and page changes and the open button go to helper listeners.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.adapter.ListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {
	private ViewPager pager;
	private int pageWidth;
	private List pageViews = new ArrayList<ImageView>();
	int currentPage = 0;
	ImageView openButton;
	int[] pageImages = { R.drawable.one, R.drawable.two, R.drawable.three,
			R.drawable.four, R.drawable.five, R.drawable.six };
	Handler handler = new GuideDotHandler(this);

	final void slideToPage(int page) {
		TranslateAnimation animation = new TranslateAnimation(currentPage
				* pageWidth, page * pageWidth, 0.0F, 0.0F);
		animation.setDuration(300L);
		animation.setFillAfter(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		System.out.println("onCreate GuideActivity");
		// Android requires requestWindowFeature before setContentView; if it is called afterwards,
		// it throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.guide);
		Intent intent = getIntent();
		boolean needStart = true;
		String more = intent.getStringExtra("more");
		if(more != null && more.length() > 0) {
			needStart = false;
		}
		if(needStart) {
			SharedPreferences preferences = getSharedPreferences("flag", MODE_PRIVATE);
			String flag = preferences.getString("flag", null);
			// finish() does not return from onCreate, so the pages below are still built for this
			// closing instance.
			if(flag != null && flag.length() > 0) {
				Intent startIntent = new Intent(this, StartActivity.class);
				startActivity(startIntent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				this.finish();
			}
		}
		// Adding a drawable to pageImages is enough to add a page, because the pager adapter takes
		// the list built here.
		for (int i = 0; i < pageImages.length; ++i) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(pageImages[i]);
			// FIT_XY stretches each image to fill the page.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			pageViews.add(imageView);
		}
		openButton = (ImageView) this.findViewById(R.id.open);
		openButton.setOnClickListener(new GuideStartClickListener(this));
		ListPagerAdapter pagerAdapter = new ListPagerAdapter(pageViews);
		pager = ((ViewPager) findViewById(R.id.contentPager));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}
}
