/*
 * Routes clicks on the home screen's tiles and icons to other screens, keyed by view id. Five web
 * tiles all open WebViewActivity with a numeric "type" extra and the current chat user's uid, set
 * CLEAR_TOP and slide in from the left. Contacts, the portrait and the message icon open their
 * screen only when MainActivity.loggedIn is true, and LoginActivity otherwise. The listener keeps
 * no state beyond the activity it was made for.
 */
package com.fensanex.xxq;

import android.content.Intent;
import android.view.View;

import com.fensanex.xxq.activities.AboutActivity;
import com.fensanex.xxq.activities.ContactsListActivity;
import com.fensanex.xxq.activities.LoginActivity;
import com.fensanex.xxq.activities.MoreActivity;
import com.fensanex.xxq.activities.MsgActivity;
import com.fensanex.xxq.activities.MyCenterActivity;
import com.fensanex.xxq.activities.QuestionListActivity;
import com.fensanex.xxq.activities.WebViewActivity;
import com.fensanex.xxq.util.Prefs;

class MainClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Ids not listed below match no case and do nothing.
		switch (v.getId()) {
		case R.id.pop_info_layout:
			Intent popIntent = new Intent(activity, WebViewActivity.class);
			popIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Each web tile passes a different type, 4 through 8 in switch order, and that value
			// is the only extra telling them apart.
			popIntent.putExtra("type", 4);
			popIntent.putExtra("uid", XxqApplication.getInstance()
					.getChatManager().getCurrentUser().uid);
			activity.startActivity(popIntent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;

		case R.id.contacts_info_layout:
			Intent contactsIntent = null;
			// Unlike the portrait and message branches, this one sets no CLEAR_TOP flag and no
			// login-type extra, whichever screen it opens.
			if (activity.loggedIn) {
				contactsIntent = new Intent(activity, ContactsListActivity.class);
			} else {
				contactsIntent = new Intent(activity, LoginActivity.class);

			}
			activity.startActivity(contactsIntent);
			break;

		case R.id.user_head_imgv:
			// Logging in from here passes FROM_MAIN as the login type, the same as the message
			// icon does.
			if (activity.loggedIn) {
				Intent intent = new Intent(activity,
						MyCenterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity,
						LoginActivity.class);
				intent.putExtra(LoginActivity.EXTRA_LOGIN_TYPE, LoginActivity.FROM_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
			break;

		case R.id.leaning_circle_layout:
			Intent leaningCircleIntent = new Intent(activity,
					WebViewActivity.class);
			leaningCircleIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			leaningCircleIntent.putExtra("type", 5);
			leaningCircleIntent.putExtra("uid", XxqApplication.getInstance()
					.getChatManager().getCurrentUser().uid);
			activity.startActivity(leaningCircleIntent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;

		case R.id.ask_answer_info_layout:
			Intent questionIntent = new Intent(activity,
					QuestionListActivity.class);
			// The question list is the only screen opened with a "homepagestype" extra, fixed at
			// 1.
			questionIntent.putExtra("homepagestype", 1);
			questionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(questionIntent);
			break;

		case R.id.knowledge_pool_layout:
			Intent kpIntent = new Intent(activity, WebViewActivity.class);
			kpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			kpIntent.putExtra("type", 6);
			kpIntent.putExtra("uid", XxqApplication.getInstance()
					.getChatManager().getCurrentUser().uid);
			activity.startActivity(kpIntent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;

		case R.id.public_course_layout:
			Intent publicCourseIntent = new Intent(activity,
					WebViewActivity.class);
			publicCourseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			publicCourseIntent.putExtra("type", 7);
			publicCourseIntent.putExtra("uid", XxqApplication.getInstance()
					.getChatManager().getCurrentUser().uid);
			activity.startActivity(publicCourseIntent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;

		case R.id.more_layout:
			Intent moreIntent = new Intent(activity, WebViewActivity.class);
			moreIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			moreIntent.putExtra("type", 8);
			moreIntent.putExtra("uid", XxqApplication.getInstance()
					.getChatManager().getCurrentUser().uid);
			activity.startActivity(moreIntent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;

		case R.id.message_imgv:
			Intent msgActivity = null;
			if (activity.loggedIn) {
				msgActivity = new Intent(activity, MsgActivity.class);
				msgActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(msgActivity);
				// Prefs are cleared right after the message screen is started. This does not
				// happen when the user is sent to login instead.
				Prefs.clearPrefs(activity);
			} else {
				msgActivity = new Intent(activity, LoginActivity.class);
				msgActivity.putExtra(LoginActivity.EXTRA_LOGIN_TYPE, LoginActivity.FROM_MAIN);
				msgActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(msgActivity);
			}
			break;

		case R.id.setting_imgv:
			// The settings and about screens are opened with no flags, extras or transition.
			Intent setIntent = new Intent(activity, MoreActivity.class);
			activity.startActivity(setIntent);
			break;

		case R.id.about_us_imgv:
			Intent aboutIntent = new Intent(activity, AboutActivity.class);
			activity.startActivity(aboutIntent);
			break;
		}
	}

}
