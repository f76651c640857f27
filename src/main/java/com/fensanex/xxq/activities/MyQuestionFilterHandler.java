/*
 * Turns a question-list reply into rows for MyQuestionListFilterActivity. On success it rebuilds
 * questionList from the reply, collects each asker's uid into userIds and asks for those users'
 * details. Each row gets its content, time, id, joined tag names, image, gold count and asker uid,
 * with a null first field and placeholder text. MyQuestionFilterUserHandler later sets the
 * portrait and nickname for each asker. A failed or empty reply shows the empty text.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.datamodel.XxqTagInfo;
import com.fensanex.xxq.item.HomePageItem;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

import java.util.List;

class MyQuestionFilterHandler extends Handler {
    final MyQuestionListFilterActivity activity;

    MyQuestionFilterHandler(MyQuestionListFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // requesting is cleared before any check, so MyQuestionFilterScrollListener can ask again
        // even after a failure.
        this.activity.requesting = false;
        this.activity.refreshListView.onRefreshComplete();
        MessageCenter.getInstance().unregister(MessageType.MsgQueryQuestionListResult.name(), this.activity.queryHandler);
        Bundle data = msg.getData();
        if (data != null) {
            if (data.getInt("result") == 0) {
                this.activity.loaded = true;
                // has_more gates loading on scroll.
                this.activity.hasMore = data.getBoolean("has_more");
                // questions is replaced, not appended, so it holds just this reply's rows.
                this.activity.questions = data.getParcelableArrayList("question_list");
                // This is an alias. Each reply holds the newest pageIndex + 10 questions, so its
                // rows replace those in questionList itself.
                List<HomePageItem> list = this.activity.questionList;
                // The list is cleared before the emptiness check, so an empty reply leaves no
                // rows.
                list.clear();
                if (this.activity.questions == null || this.activity.questions.size() <= 0) {
                    this.activity.emptyText.setVisibility(View.VISIBLE);
                    this.activity.contentLayout.setVisibility(View.GONE);
                    this.activity.loadingLayout.setVisibility(View.GONE);
                    return;
                }
                String tagName;
                // pageIndex grows by a fixed 10 for each successful non-empty reply, whatever the
                // number of rows returned; for example, two such replies give 20.
                this.activity.pageIndex += 10;
                // The visibility calls run inside the loop, once per question, which has the same
                // effect as running them once.
                for (int i = 0; i < this.activity.questions.size(); i++) {
                    // userIds gathers each distinct askUid across all pages, and duplicates
                    // are skipped.
                    if (!this.activity.userIds.contains(Integer.valueOf(((XxqQuestionInfo) this.activity.questions.get(i)).askUid))) {
                        this.activity.userIds.add(Integer.valueOf(((XxqQuestionInfo) this.activity.questions.get(i)).askUid));
                    }
                    this.activity.loadingLayout.setVisibility(View.GONE);
                    this.activity.contentLayout.setVisibility(View.VISIBLE);
                    this.activity.emptyText.setVisibility(View.GONE);
                }
                // After a non-empty reply userIds can't be empty, since the loop above adds or
                // already holds each askUid, so this branch runs here.
                if (this.activity.userIds.size() != 0) {
                    // The user query starts before the rows are built; MyQuestionFilterUserHandler
                    // matches rows by askUid when its reply arrives.
                    this.activity.requestUserInfo();
                    for (int num = 0; num < this.activity.questions.size(); num++) {
                        String tags;
                        tagName = null;
                        // stids is a comma-separated list of tag ids. Blank parts and the literal
                        // "null" are skipped, and any other non-numeric part makes parseInt throw
                        // NumberFormatException.
                        tags = ((XxqQuestionInfo) this.activity.questions.get(num)).stids;
                        if (tags != null) {
                            String[] idss = tags.split(",");
                            if (idss != null) {
                                for (int k = 0; k < idss.length; k++) {
                                    if (!(idss[k] == null || idss[k].length() == 0 || "null".equals(idss[k]))) {
                                        // An id with no tag info adds nothing.
                                        XxqTagInfo tagInfo = XxqApplication.getInstance().getChatManager().getTagInfo(Integer.parseInt(idss[k]));
                                        if (tagInfo != null) {
                                            if (tagName == null) {
                                                tagName = tagInfo.name;
                                            } else {
                                                // Names are joined with no separator, so tags named
                                                // A and B give "AB".
                                                tagName = new StringBuilder(String.valueOf(tagName)).append(tagInfo.name).toString();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Rows are added in reply order, one per question; tagName stays null when
                        // no id resolves.
                        list.add(new HomePageItem(null, ((XxqQuestionInfo) this.activity.questions.get(num)).content, "正在加载", ((XxqQuestionInfo) this.activity.questions.get(num)).askTime, ((XxqQuestionInfo) this.activity.questions.get(num)).qid, tagName, ((XxqQuestionInfo) this.activity.questions.get(num)).imgUrl, "", ((XxqQuestionInfo) this.activity.questions.get(num)).goldNum, ((XxqQuestionInfo) this.activity.questions.get(num)).askUid));
                    }
                    this.activity.adapter.setItems(list);
                    this.activity.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            // This runs only when result is non-zero, and the empty text shows just as for an
            // empty reply.
            this.activity.emptyText.setVisibility(View.VISIBLE);
            this.activity.contentLayout.setVisibility(View.GONE);
            this.activity.loadingLayout.setVisibility(View.GONE);
        }
    }
}
