/*
 * Feeds a fixed list of page Views to a ViewPager. Each page view is also its own item key, so
 * isViewFromObject is an identity check.
 */
package com.fensanex.xxq.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ListPagerAdapter extends PagerAdapter {
	private List pages;

	public ListPagerAdapter(List pages) {
		super();
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	/**
	 * Adds the page at child index 0 of the pager and returns that same view as its key.
	 */
	@Override
	public Object instantiateItem(View v, int position) {
		((ViewPager) v).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public void startUpdate(View v) {

	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	/**
	 * Returns null, so the pager saves no adapter state, and restoreState does nothing.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void destroyItem(View v, int position, Object obj) {
		((ViewPager) v).removeView((View) pages.get(position));
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v == obj;
	}

	@Override
	public void finishUpdate(View v) {

	}
}
