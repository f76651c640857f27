/*
 * Fills HomepageActivity's profile views when the user-info query answers. It unregisters itself,
 * stores the returned user_list on the activity, and reads only the first entry to set the name,
 * counters, verified badge and follow button. For the portrait it tries the ImageLoader cache
 * first. On a miss it registers portraitHandler and asks the chat manager to download the image,
 * so the portrait handler finishes the job. With no portrait URL, a bundled default image is shown
 * instead.
 */
package com.fensanex.xxq.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.image.ImageLoader;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.BitmapUtils;
import com.fensanex.xxq.util.ImageType;

class HomepageUserInfoHandler extends Handler {

    /**
     * 所属的HomepageActivity
     */
    final HomepageActivity activity;

    /**
     * 用户个人信息查询结果
     *
     * @param activity 指定的HomepageActivity
     */
    HomepageUserInfoHandler(HomepageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // 取消查询消息
        MessageCenter.getInstance().unregister(MessageType.MsgQueryUserInfoResult.name(),
                activity.userInfoHandler);
        // 获取数据
        Bundle data = msg.getData();
        if (data != null && data.getInt("result") == 0) {

            // 缓存用户信息
            activity.userList = data.getParcelableArrayList("user_list");

            // A null or empty list leaves every view as it was.
            if (activity.userList != null && activity.userList.size() > 0) {
                XxqUserInfo userInfo = (XxqUserInfo) activity.userList.get(0);

                // 显示个人信息
                activity.nameText.setText(userInfo.nickname);
                // Appending to a StringBuilder turns the number into text. Passing an int straight
                // to setText would be read as a string resource id.
                activity.goldText.setText(new StringBuilder().append(userInfo.goldAmount)
                        .toString());
                activity.replyCountText.setText(new StringBuilder().append(userInfo.totalReply)
                        .toString());
                activity.adoptCountText.setText(new StringBuilder().append(userInfo.exaltNum)
                        .toString());
                // Counts are shown inline, e.g. totalQuestion 3 gives "提问(3)".
                activity.askButton.setText("提问(" + userInfo.totalQuestion + ")");
                activity.replyButton.setText("回答(" + userInfo.totalReply + ")");

                // 个人认证
                if (userInfo.authenticated == 1)
                    activity.vImage.setVisibility(View.VISIBLE);

                // Nothing in this method hides vImage, so a badge once shown for authenticated ==
                // 1 stays visible.
                activity.attentionButton.setText(R.string.center_attention);
                activity.fansButton.setText("粉丝");

                // 关注状态
                activity.followState = userInfo.followed;
                // followed is copied into followState so that the follow and unfollow handlers can
                // change it later. Only 1 selects the unfollow label; any other value selects the
                // follow label.
                if (activity.followState == 1)
                    activity.followButton.setText("取消关注");
                else
                    activity.followButton.setText(R.string.center_attention_btn);

                // 显示图像
                activity.portraitUrl = userInfo.portrait;
                // A URL found here is kept in portraitUrl, because the portrait handler later
                // looks the downloaded image up by it.
                if (activity.portraitUrl != null) {
                    // 获取缓存的头像
                    activity.portrait = ImageLoader.getInstance(activity)
                            .getBitmap(activity.portraitUrl, ImageType.ImagePortrait);
                    // On a cache miss, portraitHandler is registered before downloadPortrait is
                    // called, so the result message has a listener when it arrives.
                    if (activity.portrait == null) {
                        MessageCenter.getInstance().register(MessageType.MsgPortraitDownloadResult
                                        .name(),
                                activity.portraitHandler);
                        XxqApplication
                                .getInstance().getChatManager().downloadPortrait(activity.portraitUrl);
                    } else {
                        Bitmap rounder = BitmapUtils
                                .toRoundCorner(activity.portrait, 10);
                        activity.headImage.setImageBitmap(rounder);
                    }
                } else {
                    // Without a portrait URL, the bundled default_img is decoded and rounded the
                    // same way as a real portrait.
                    Bitmap head = BitmapFactory.decodeResource(
                            activity.getResources(), R.drawable.default_img);
                    head = BitmapUtils
                            .toRoundCorner(head, 10);
                    activity.headImage.setImageBitmap(head);
                }
            }
        }
    }
}
