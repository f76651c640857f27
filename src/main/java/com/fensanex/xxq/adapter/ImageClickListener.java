/*
 * Opens a question's image in an ImageViewer on click. The clicked view's tag must be the
 * MyQuestion that MyQuestionAdapter set on it, and an empty image URL does nothing.
 */
package com.fensanex.xxq.adapter;

import android.text.TextUtils;
import android.view.View;

import com.fensanex.xxq.util.ImageViewer;

class ImageClickListener implements View.OnClickListener{
	final MyQuestionAdapter adapter;

	ImageClickListener(MyQuestionAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		MyQuestion myquestion = (MyQuestion)v.getTag();
		if (!TextUtils.isEmpty(myquestion.getImageUrl()))  
			new ImageViewer(adapter.context).showImage(myquestion.getImageUrl());
	}	
}
