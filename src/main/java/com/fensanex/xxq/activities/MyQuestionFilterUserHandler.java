/*
 * Applies a user-info reply to the rows of MyQuestionListFilterActivity. For each row it finds
 * users whose uid equals the row's askUid and sets the row's portrait URL and nickname from that
 * user. A missing nickname defaults to "none" and a missing portrait to null. The list is then
 * handed back to the adapter.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.item.HomePageItem;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

class MyQuestionFilterUserHandler extends Handler {
    final MyQuestionListFilterActivity activity;

    MyQuestionFilterUserHandler(MyQuestionListFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The registration is dropped on every reply, even a failed one.
        MessageCenter.getInstance().unregister(MessageType.MsgQueryUserInfoResult.name(), this.activity.userInfoHandler);
        Bundle data = msg.getData();
        if (data != null) {
            if (data.getInt("result") == 0) {
                // On a failed reply, the previous userInfos stay in use.
                this.activity.userInfos = data.getParcelableArrayList("user_list");
            }
            // With no rows or no users there is nothing to match and the adapter is not refreshed;
            // userInfos must be non-null here, or size() throws.
            if (this.activity.questionList.size() <= 0 || this.activity.userInfos.size() <= 0) {
                return;
            }
            // Each row is checked against every user, so the cost is rows times users; with
            // duplicate uids the last match wins.
            for (int h = 0; h < this.activity.questionList.size(); h++) {
                for (int c = 0; c < this.activity.userInfos.size(); c++) {
                    String username = "none";
                    String imageUrl = null;
                    if (((HomePageItem) this.activity.questionList.get(h)).getAskUid() == ((XxqUserInfo) this.activity.userInfos.get(c)).uid) {
                        if (((XxqUserInfo) this.activity.userInfos.get(c)).nickname != null) {
                            username = ((XxqUserInfo) this.activity.userInfos.get(c)).nickname;
                        }
                        if (((XxqUserInfo) this.activity.userInfos.get(c)).portrait != null) {
                            imageUrl = ((XxqUserInfo) this.activity.userInfos.get(c)).portrait;
                        }
                        if (((HomePageItem) this.activity.questionList.get(h)).getAskUid() == ((XxqUserInfo) this.activity.userInfos.get(c)).uid) {
                            ((HomePageItem) this.activity.questionList.get(h)).setPortraitUrl(imageUrl);
                            ((HomePageItem) this.activity.questionList.get(h)).setNickname(username);
                        }
                    }
                }
            }
            this.activity.adapter.setItems(this.activity.questionList);
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
