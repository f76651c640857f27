/*
 * Single click handler for EditMyInfoActivity, dispatching on the clicked view id. Row clicks
 * switch the nickname and city rows into edit mode, or open the date picker, a grade list built
 * from activity.tags, or the photo picker. The confirm button copies the edited fields into the
 * current user and starts the update request. The exit button starts logout. Both requests
 * register the activity's handler before the call, and those handlers unregister when their reply
 * arrives.
 */
package com.fensanex.xxq.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.datamodel.XxqTagInfo;
import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.util.ImageUtils;
import com.fensanex.xxq.image.dialog.ToastUtils;

import java.util.Calendar;

class EditMyInfoClickListener implements View.OnClickListener
{
	final EditMyInfoActivity activity;
	
	EditMyInfoClickListener(EditMyInfoActivity activity)
	{
		this.activity = activity;
	}
	
    /**
     * Builds the grade names in the same order as activity.tags, so a dialog index maps straight
     * back to a tag; EditMyInfoGradeSelectListener calls this again to read the picked name.
     */
    final String[] getTagNames(){
        String[] array = new String[activity.tags.size()];
        for (int i = 0; i < activity.tags.size(); i++) {
            array[i] = ((XxqTagInfo) activity.tags.get(i)).name;
        }
        return array;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {

            case R.id.title_cancel_imgview:
            	activity.finish();
                break;
            case R.id.title_confirm:
                // Only a newly picked bitmap is saved; otherwise portraitPath keeps whatever value
                // the activity already holds.
                if (activity.pickedBitmap != null) {
                    activity.portraitPath = ImageUtils.saveBitmap(activity.pickedBitmap);
                }
                XxqUserInfo myInfo = XxqApplication.getInstance().getChatManager().getCurrentUser();
                activity.nickname = activity.nicknameEdit.getText().toString().trim();
                // A blank nickname or city leaves the stored value unchanged, while gender,
                // birthday and stage are always overwritten.
                if (activity.nickname != null && activity.nickname.length() > 0) {
                    myInfo.nickname = activity.nickname;
                }
                myInfo.gender = activity.gender;
                myInfo.birthday = activity.birthday;
                myInfo.stageId = activity.tagId;
                activity.city = activity.cityEdit.getText().toString().trim();
                if (activity.city != null && activity.city.length() > 0) {
                    myInfo.address = activity.city;
                }
                if (activity.portraitPath != null) {
                    myInfo.portrait = activity.portraitPath;
                }
                // 先保存到application
                XxqApplication.getInstance().getChatManager().setPortraitPath(activity.portraitPath);
                // The handler is registered before updateMyInfo starts, so a quick reply is not
                // missed.
                MessageCenter.getInstance().register(
                        MessageType.MsgUpdateMyInfoResult.name(), activity.updateHandler);
                XxqApplication.getInstance().getChatManager().updateMyInfo();
                break;
            case R.id.revise_head_img:
            	activity.showPhotoPicker();
                break;
            case R.id.revise_nickname_layout:
            	activity.nickname = activity.nicknameText.getText().toString().trim();
            	activity.nicknameEdit.setText(activity.nickname);
            	activity.nicknameText.setVisibility(View.GONE);
            	activity.nicknameEdit.setVisibility(View.VISIBLE);
                break;
            case R.id.revise_birthday_layout:
            	// The picker opens on the date held in activity.calendar, and the chosen date goes
            	// to dateSetListener.
            	activity.datePicker = new DatePickerDialog(activity, activity.dateSetListener, activity.calendar.get(Calendar.YEAR),
                        activity.calendar.get(Calendar.MONTH), activity.calendar
                                .get(Calendar.DAY_OF_MONTH));
            	activity.datePicker.show();
                break;
            case R.id.revise_grade_layout:
                // The picked item is handled by EditMyInfoGradeSelectListener, which uses this
                // listener for getTagNames and for its activity.
                new AlertDialog.Builder(activity).setTitle("列表框")
                        .setItems(getTagNames(), new EditMyInfoGradeSelectListener(this))
                        .setNegativeButton("确定", null).show();
                break;
            case R.id.revise_city_layout:
            	activity.city = activity.cityText.getText().toString().trim();
            	activity.cityEdit.setText(activity.city);
            	activity.cityText.setVisibility(View.GONE);
            	activity.cityEdit.setVisibility(View.VISIBLE);
                break;
            case R.id.revise_qq_layout:
                ToastUtils.show(activity, "此功能当前版本没有实现");
                break;
            case R.id.revise_phone_layout:
                final XxqUserInfo myInfo2 = XxqApplication.getInstance().getChatManager()
                        .getCurrentUser();
                // This only relabels the phone row when the current user has a mobile number;
                // nothing else happens on this click.
                if (myInfo2.mobile != null) {
                	activity.phoneText.setText(R.string.revise_bound);
                }
                break;
            case R.id.revise_exit_btn:
                // As with the update, logoutHandler is listening before logout() is called.
                MessageCenter.getInstance().register(
                        MessageType.MsgLogoutResult.name(), activity.logoutHandler);
                XxqApplication.getInstance().getAccountManager().logout();
                break;
        }
    }    
}
