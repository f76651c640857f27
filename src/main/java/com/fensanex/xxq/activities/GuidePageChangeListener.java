/*
 * Tracks page changes in the guide ViewPager. It forwards each selection to slideToPage, then
 * compares the new position with the previous currentPage to post a delayed show or hide message
 * for the open button.
 */
package com.fensanex.xxq.activities;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * 所属的GuideActivity
     */
    final GuideActivity activity;

    /**
     * 构造一个GuidePageChangeListener
     * @param activity 指定的GuideActivity
     */
    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.slideToPage(position);

        // 进入最后一页时显示按钮，离开最后一页时隐藏
        if (position == activity.pageImages.length - 1) {
            // Example with 4 pages: selecting page 3 posts code 0 after 500 ms; going from 3 back
            // to 2 posts code 1 after 100 ms; going from 1 to 2 posts nothing.
            activity.handler.sendEmptyMessageDelayed(0, 500);
        } else if (activity.currentPage == activity.pageImages.length - 1) {
            activity.handler.sendEmptyMessageDelayed(1, 100);
        }

        // This must run last because the check above needs the page being left, not the one just
        // selected.
        activity.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
