/*
 * Dialog item handler for the grade list. It maps the picked index to a tag name through the
 * owning click listener, stores the matching tag's tid in activity.tagId, shows the name in
 * gradeText and closes the dialog.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

import com.fensanex.xxq.datamodel.XxqTagInfo;

class EditMyInfoGradeSelectListener implements DialogInterface.OnClickListener
{
	final EditMyInfoClickListener owner;
	
	EditMyInfoGradeSelectListener(EditMyInfoClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
        String tagName = owner.getTagNames()[which];
        for (int i = 0; i < owner.activity.tags.size(); i++) {
            if (((XxqTagInfo) owner.activity.tags.get(i)).name == tagName) {
            	owner.activity.tagId = ((XxqTagInfo) owner.activity.tags.get(i)).tid;
            }
        }
        owner.activity.gradeText.setText(tagName);
        dialog.dismiss();
	}	
}
