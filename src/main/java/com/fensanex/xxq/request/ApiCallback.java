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
	void onStart(int requestType);

	void onReplies(int requestType, int resultCode, List replyList, boolean _hadMore);

	void onQuestionAndReplies(int requestType, int resultCode, List questionList, List replyList, boolean _hadMore);

	void onList(int requestType, List stList);

	/** 获取问题列表 */
	void onQuestions(int requestType, List questionList, boolean _hasMore);

	void onListLoaded(int requestType, List questionList);

	void onListRefresh(int requestType, int resultCode, List replyList, boolean _hasMore);

	/** 获取某个回复的详细信息 */
	void onReplyDetail(int requestType, int startPosition, XxqQuestionInfo q, XxqReplyInfo r, boolean _hadMore);

	/** 获取某个问题的所有回复 */
	void onQuestionDetail(int requestType, int startPosition, XxqQuestionInfo q, List replyList, boolean _hadMore);

	void onFlag(int requestType, boolean ok);

	/** 获取通知列表 */
	void onNotices(int requestType, boolean _hasMore, List _messageList);

	void onStatus(int requestType, int _resultCode);

	void onSuccessCount(int requestType, int goldBalance);

	void onSuccess(int requestType);

	/** 获取用户信息 */
	void onUserInfo(int requestType, XxqUserInfo ui);

	void onReply(int requestType, XxqReplyInfo ri);

	void onCancel(int requestType);

	void onAccountBound(int requestType, ImageType headUrl, String nickname, String token);

	void onError(int requestType);

	void onWarn(int requestType);

	void onStringResult(int requestType, String imageName);

	/** 请求用户登出 */
	void onLogout(int requestType);

	void onReplyAddition(int requestType, XxqReplyAdditionalMessageInfo ramInfo);

	void onListSuccess(int requestType, List countList);

	void onListPage(int requestType, int startPosition, List replies, boolean _hasMore);

	/** 验证qq登录是否合法 */
	void onQqLogin(int requestType, XxqAccountInfo accountInfo);

	void onQuestion(int requestType, XxqQuestionInfo questionInfo);

	void onQuestionSaved(int opCode, XxqQuestionInfo questionInfo, String s, long l);

	void onRefresh(int requestType);

	void onIdResult(int requestType, long id);

	void onRecordResult(int requestType, long recordId, int recordType, String s);

	/** 获取某种信息，这些信息由String, String, String组成 */
	void onThreeStrings(int requestType, String first, String second, String third);

	/** 获取某种信息，这些信息由String, String组成 */
	void onTwoStrings(int requestType, String first, String second);

	/** 获取某种信息，这些信息由一个String组成 */
	void onStringSuccess(int requestType, String s);

	void onReplyAdded(int requestType, XxqReplyAdditionalMessageInfo additionalMessage);

	void onPlatformResult(int requestType, String token, ImageType headUrl);

	void onIdSuccess(int requestType, long id);
}
