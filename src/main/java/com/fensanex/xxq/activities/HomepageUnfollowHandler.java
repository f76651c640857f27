/*
 * Counterpart of the follow handler for unfollowing. It re-enables followButton and stops
 * listening for unfollow results. On result 0 it sets followState to 0 and restores the follow
 * label from R.string.center_attention_btn; a toast reports success or failure.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fensanex.xxq.R;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

class HomepageUnfollowHandler extends Handler {

    /**
     * 所属的HomepageActivity
     */
    final HomepageActivity activity;

    /**
     * 构造一个HomepageUnfollowHandler
     *
     * @param activity 指定的HomepageActivity
     */
    HomepageUnfollowHandler(HomepageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // 按钮恢复可用
        activity.followButton.setEnabled(true);
        // 取消监听消息
        MessageCenter.getInstance().unregister(MessageType.MsgUnFollowUserResult.name(),
                activity.unfollowHandler);
        // 提示用户
        Bundle data = msg.getData();
        if (data != null) {
            String content = null;
            if (data.getInt("result") == 0) {
                // followState 0 means not followed. HomepageUserInfoHandler uses the same values
                // and picks the button label by comparing with 1.
                activity.followState = 0;
                content = "取消关注成功";
                activity.followButton.setText(R.string.center_attention_btn);
            } else {
                content = "取消关注失败";
            }
            Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
        }
    }
}
