/*
 * Declares the callbacks through which the request tasks hand back their results. Each task shown
 * ends its run method by calling one of these. The int result code always comes first and the
 * parsed data follows it. In the tasks shown, parsed objects and lists may be null when the
 * request was rejected, the reply was null, or the server sent no such data, so implementations
 * must check them before use. The List parameters are raw types; the tasks shown fill them with
 * XxqNoticeInfo, XxqQuestionInfo or XxqReplyInfo objects.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.datamodel.XxqAccountInfo;
import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.datamodel.XxqReplyAdditionalMessageInfo;
import com.fensanex.xxq.datamodel.XxqReplyInfo;
import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.util.ImageType;

import java.util.List;

/**
 * API调用的返回接口，一般来说属于HTTP请求
 */
public interface ApiCallback {
	void onChangePasswordResult(int result);

	void onUserQuestions(int result, int startPosition, List questionList, boolean hasMore);

	void onUserReplies(int result, int startPosition, List questionList, List replyList, boolean hasMore);

	void onTags(int result, List tagList);

	/** 获取问题列表 */
	void onQuestions(int result, List questionList, boolean hasMore);

	void onContactsBeAdded(int result, List userList);

	void onFollowersList(int result, int startPosition, List followerList, boolean hasMore);

	/** 获取某个回复的详细信息 */
	void onReplyDetail(int result, int startPosition, XxqQuestionInfo q, XxqReplyInfo r, boolean hasMore);

	/** 获取某个问题的所有回复 */
	void onQuestionDetail(int result, int startPosition, XxqQuestionInfo q, List replyList, boolean hasMore);

	void onValidateSmsResult(int result, boolean isRegister);

	/** 获取通知列表 */
	void onNotices(int result, boolean hasMore, List noticeList);

	void onFollowUserResult(int result, int followedUid);

	void onUnfollowUserResult(int result, int followedUid);

	void onDownloadFileResult(int result);

	/** 获取用户信息 */
	void onUserInfo(int result, XxqUserInfo ui);

	void onReplyQuestionResult(int result, XxqReplyInfo ri);

	void onFeedbackResult(int result);

	void onUploadImageResult(int result, ImageType imageType, String filePath, String imageUrl);

	void onSendSmsCodeResult(int result);

	void onChangeUserDetailResult(int result);

	void onChangeHeadResult(int result, String portraitUrl);

	/** 请求用户登出 */
	void onLogout(int result);

	void onAskInDetailResult(int result, XxqReplyAdditionalMessageInfo additionalMessage);

	void onUsers(int result, List userList);

	void onFollowList(int result, int startPosition, List followList, boolean hasMore);

	/** 登录结果：手机号、QQ或新浪微博登录 */
	void onLoginResult(int result, XxqAccountInfo accountInfo);

	void onAddQuestionResult(int result, XxqQuestionInfo questionInfo);

	void onLoadQuestionResult(int result, XxqQuestionInfo questionInfo, String answerName, long waitAcceptRid);

	void onDeleteNoticesResult(int result);

	void onAcceptReplyResult(int result, long replyId);

	void onContendQuestionResult(int result, long qid, int overplusTime, String answerName);

	/** 检查新版本：版本号、MD5和安装地址 */
	void onCheckVersionResult(int result, String version, String md5, String installUrl);

	/** 交换密钥：RSA加密的RC4密钥和令牌 */
	void onChangeKeyResult(int result, String encryptedKey, String token);

	/** 查询新浪微博UID */
	void onWeiboUidResult(int result, String uid);

	void onReplyInDetailResult(int result, XxqReplyAdditionalMessageInfo additionalMessage);

	void onDownloadImageResult(int result, String url, ImageType imageType);

	void onRefuseReplyResult(int result, long qid);
}
