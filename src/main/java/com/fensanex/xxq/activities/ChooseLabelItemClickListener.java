/*
 * Click handler for one tag button in ChooseLableActivity. The XxqTagInfo stored as the button's
 * tag supplies the label name kept on the activity and the id passed to returnWithTag.
 */
package com.fensanex.xxq.activities;

import android.view.View;
import android.widget.Button;

import com.fensanex.xxq.datamodel.XxqTagInfo;

class ChooseLabelItemClickListener implements View.OnClickListener
{
	final ChooseLableActivity activity;
	private final Button button;
	
	ChooseLabelItemClickListener(ChooseLableActivity activity, Button button)
	{
		this.activity = activity;
		this.button = button;
	}
	
	@Override
	public void onClick(View v)
	{
        com.b.a.a_2.a(activity, "104001");
        XxqTagInfo tag = (XxqTagInfo) button.getTag();
        // The numeric tid is turned into a String because returnWithTag takes the id as text.
        String tagId = new StringBuilder().append(tag.tid).toString();
        activity.labelName = tag.name;
        
        activity.returnWithTag(tagId);
	}	
}
