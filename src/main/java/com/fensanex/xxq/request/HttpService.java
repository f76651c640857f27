/*
 * Connects the screens to the server through one shared instance. The submit methods wrap their
 * arguments in a CallbackTask and queue it on one of two background looper threads. The on-result
 * methods, which tasks call as this ApiCallback, pack each outcome into a Bundle and forward it to
 * the UI handler. Ordinary requests run one at a time, in posting order, on the HTTP thread, while
 * image uploads and downloads use a separate long-task thread and neither wait behind nor delay
 * that queue. The session state shared by all tasks is the RSA key from initRsaKey and the RC4
 * cipher and token set by the key exchange, and any reply with result 17 drops the cipher.
 * setResultHandler must be called before any result is delivered.
 */
package com.fensanex.xxq.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;

import com.fensanex.xxq.datamodel.XxqAccountInfo;
import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.datamodel.XxqReplyAdditionalMessageInfo;
import com.fensanex.xxq.datamodel.XxqReplyInfo;
import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.util.DualRc4;
import com.fensanex.xxq.util.ImageType;
import com.fensanex.xxq.util.ImageUtils;
import com.fensanex.xxq.util.Logger;
import com.fensanex.xxq.util.RsaCipher;

import java.util.ArrayList;
import java.util.List;

/**
 * Every task built here gets this instance as its listener, so the on-result methods below run on
 * the thread that ran the task, not on the UI thread; sendResult is the step that hands each
 * result over to the UI.
 */
public class HttpService implements ApiCallback {
	
	/// <summary>
	/// 私有静态的实例变量。
	/// </summary>
	private static HttpService instance = null;

	/// <summary>
	/// HTTP请求器对应的线程。
	/// </summary>
	private HandlerThread httpThread = null;
	
	/// <summary>
	/// HTTP请求器的信息调度器。
	/// </summary>
	private Handler httpHandler = null;
	
	/// <summary>
	/// 无阻塞耗时任务对应的线程。
	/// </summary>
	private HandlerThread longTaskThread = null;
	
	/// <summary>
	/// 无阻塞耗时任务的信息调度器。
	/// </summary>
	private Handler longTaskHandler = null;
	
	/// <summary>
	/// 向用户界面层发送消息的信息调度器。
	/// </summary>
	private Handler resultHandler = null;
	
	/// <summary>
	/// RSA密钥。
	/// </summary>
	private RsaCipher rsaKey = null;
	
	/// <summary>
	/// RC4密钥。
	/// </summary>
	private DualRc4 rc4Cipher = null;
	
	/// <summary>
	/// 连接服务器返回的临时令牌。
	/// </summary>
	private String token = null;
	
	/// <summary>
	/// 构造函数。
	/// </summary>
	private HttpService() {
		// 创建 access thread
		httpThread = new HandlerThread("com.fensanex.xxq.http.XxpHttpService");
		// The thread is started before getLooper is called because a HandlerThread that was never
		// started has no looper to give.
		httpThread.start();
		
		httpHandler = new Handler(httpThread.getLooper());
		
		// 创建 long task thread
		longTaskThread = new HandlerThread("com.fensanex.xxq.http.LongTask");
		// A second, independent queue for image transfers, so a slow upload or download never
		// delays the ordinary requests queued on httpHandler.
		longTaskThread.start();
		
		longTaskHandler = new Handler(longTaskThread.getLooper());
	}
	
	/// <summary>
	/// 获取本类的单实例。
	/// </summary>
	/// <returns>本类的单实例。</returns>
	public static HttpService getInstance() {
		// The first call builds the instance and starts both worker threads; every later call
		// returns the same object and therefore the same two queues.
		if (instance == null)
			instance = new HttpService();
		
		return instance;
	}
	
	/// <summary>
	/// 以非阻塞的方式向HTTP请求调度器发送一条信息，调度器将自动取出信息并执行。
	/// </summary>
	/// <param name="task">需要执行的从CallbackTask继承的请求信息。</param>
	private void postTask(CallbackTask task) {
		// Tasks posted here run strictly one after another in posting order on the single HTTP
		// thread; image transfers go to longTaskHandler instead.
		httpHandler.post(task);
	}

	
	
	/// <summary>
	/// 向界面线程发送消息。
	/// </summary>
	/// <param name="type">消息的类型。</param>
	/// <param name="data">消息的附加数据。</param>
	private void sendResult(MessageType type, Bundle data) {
		Message message = new Message();
		// The MessageType travels in obj, not in what, so the UI handler must switch on
		// message.obj.
		message.obj = type;
		
		// A null bundle, as onChangeKeyResult sends with MsgServerConnected, skips the expiry
		// check and leaves the message without data.
		if (data != null) {
			// 拦截rc4超时的回应码，使rc4Cipher变为空，并向界面发送rc4过期消息
			if (data.containsKey("result") && data.getInt("result") == 17) {
				// rc4 已失效
				rc4Cipher = null;
				
				// Result 17 from any request clears the shared cipher, so getRc4Cipher returns
				// null until a new key exchange succeeds; a separate MsgCipherExpired message
				// carrying result 17 is built for the UI.
				Message msg = new Message();
				msg.obj = MessageType.MsgCipherExpired;
				
				Bundle b = new Bundle();
				b.putInt("result", 17);
				
				msg.setData(b);
				
				// It is queued before the original message, so the UI handles the expiry before
				// the failed request's own result.
				resultHandler.sendMessage(msg);
			}
			
			// The original bundle is attached unchanged, so that request's own message still
			// reports result 17 as well.
			message.setData(data);
		}
		
		// resultHandler must already be set by setResultHandler; the message is only queued, and
		// the UI thread handles it after this method returns.
		resultHandler.sendMessage(message);
	}
	
	/// <summary>
	/// 向界面发送一般请求响应。
	/// </summary>
	@Override
	public void onSendSmsCodeResult(int result) {
		Bundle data = new Bundle();
		data.putInt("result", result);
		
		// Only the result code is forwarded; the phone and isReg given to SendSmsCodeTask are not
		// echoed back.
		sendResult(MessageType.MsgQueryVerifyCodeResult, data);
	}
	
	/// <summary>
	/// 向界面发送关注用户请求响应。
	/// </summary>
	@Override
	public void onFollowUserResult(int result, int followuid)
	{
		Bundle data = new Bundle();
		
		data.putInt("result", result);
		// Echoing the uid lets the receiver match this result to its request, since several follow
		// tasks may be queued at once.
		data.putInt("uid", followuid);
		
		sendResult(MessageType.MsgFollowUserResult, data);
	}
	
	public void submitUserQuestions(int uid, int startPos, int size)
	{
		postTask(new GetMyQuestionsTask(this, uid, startPos, size));
	}

	/// <summary>
	/// 向界面发送列表请求响应。
	/// </summary>
	@Override
	public void onReplyDetail(int result, int startpos, XxqQuestionInfo questionInfo, XxqReplyInfo replyinfo, boolean hasMore) {
		Bundle data = new Bundle();
		
		data.putInt("result", result);
		// This uses the key startpos, whereas onQuestionDetail, onUserReplies and onUserQuestions
		// use start_pos, so the receiver must read the key that belongs to this message type.
		data.putInt("startpos", startpos);
		// Both objects are put even when null, and getParcelable then returns null for them.
		data.putParcelable("question", questionInfo);
		data.putParcelable("reply", replyinfo);
		data.putBoolean("has_more", hasMore);
		
		sendResult(MessageType.MsgQueryReplyDiscussionResult, data);
	}

	/// <summary>
	/// 向界面发送列表请求响应。
	/// </summary>
	@Override
	public void onQuestionDetail(int result, int startpos, XxqQuestionInfo info, List replylist, boolean hasMore) {
		Bundle data = new Bundle();
		
		data.putInt("result", result);
		data.putInt("start_pos", startpos);
		data.putBoolean("has_more", hasMore);
		data.putParcelable("question", info);
		// The cast requires replylist to be an ArrayList of Parcelable items; any other List
		// implementation throws ClassCastException here, on the task's thread.
		data.putParcelableArrayList("replies", (ArrayList<? extends Parcelable>)replylist);
		
		sendResult(MessageType.MsgQueryRepliesResult, data);
	}

	/// <summary>
	/// 向界面发送列表请求响应。
	/// </summary>
	@Override
	public void onUserReplies(int result, int startpos, List question, List replies, boolean hasMore) {
		Bundle data = new Bundle();
		
		data.putInt("result", result);
		data.putInt("start_pos", startpos);
		data.putBoolean("has_more", hasMore);
		// Questions and replies travel as two separate lists; nothing here pairs them or checks
		// that their sizes match.
		data.putParcelableArrayList("question_list", (ArrayList<? extends Parcelable>)question);
		data.putParcelableArrayList("reply_list", (ArrayList<? extends Parcelable>)replies);
		
		sendResult(MessageType.MsgQueryUserReplyListResult, data);
	}

	/// <summary>
	/// 向界面发送列表请求响应。
	/// </summary>
	@Override
	public void onUserQuestions(int result, int startpos, List lists, boolean hasMore) {
		Bundle data = new Bundle();
		
		data.putInt("result", result);
		data.putInt("start_pos", startpos);
		data.putBoolean("has_more", hasMore);
		// The key question_list is also used by onQuestions and onUserReplies; only the message
		// type tells these results apart.
		data.putParcelableArrayList("question_list", (ArrayList<? extends Parcelable>)lists);
		
		sendResult(MessageType.MsgQueryUserQuestionListResult, data);
		
	}

	/// <summary>
	/// 向界面发送id请求响应。
	/// </summary>
	@Override
	public void onAcceptReplyResult(int result, long rid) {
		Bundle data = new Bundle();
		
		data.putInt("result", result);
		// rid is stored as a long, so it must be read with getLong; getInt on this key returns the
		// default value.
		data.putLong("rid", rid);
		
		sendResult(MessageType.MsgAcceptReplyResult, data);
	}

	/// <summary>
	/// 向界面发送抢答请求响应。
	/// </summary>
	@Override
	public void onContendQuestionResult(int resultCode, long qid, int overPlusTime, String answerName) {
		Bundle data = new Bundle();

		data.putInt("result", resultCode);
		// Keys are matched literally, so the receiver must read overplustTime and answername
		// exactly as spelled here; onLoadQuestionResult uses answerName instead.
		data.putInt("overplustTime", overPlusTime);
		data.putString("answername", answerName);
		data.putLong("qid", qid);
		
		sendResult(MessageType.MsgResponderResult, data);

	}

	/// <summary>
	/// 向界面发送登录请求响应。
	/// </summary>
	@Override
	public void onLoginResult(int result, XxqAccountInfo info) {
		Bundle data = new Bundle();
		
		data.putInt("result", result);
		
		// login_info is put only for a non-null account, so on failure the key is absent and the
		// receiver must check for it.
		if (info != null)
			data.putParcelable("login_info", info);
		
		sendResult(MessageType.MsgLoginResult, data);
	}

	/// <summary>
	/// 向界面发送提问请求响应。
	/// </summary>
	@Override
	public void onAddQuestionResult(int result, XxqQuestionInfo info) {
		Bundle data = new Bundle();
		
		data.putInt("result", result);
		// The question is put even when null, unlike the account in onLoginResult.
		data.putParcelable("question", info);
		
		sendResult(MessageType.MsgAskQuestionResult, data);
	}

	/// <summary>
	/// 向界面发送能否抢答请求响应。
	/// </summary>
	@Override
	public void onLoadQuestionResult(int resultCode, XxqQuestionInfo info, String answerName, long waitAcceptRid) {
		Bundle data = new Bundle();

		data.putInt("result", resultCode);
		data.putParcelable("question", info);
		data.putString("answerName", answerName);
		// wait_accept_rid is a long and must be read with getLong.
		data.putLong("wait_accept_rid", waitAcceptRid);
		
		sendResult(MessageType.MsgCanResponderResult, data);
	}

	/// <summary>
	/// 向界面发送一对一回复请求响应。
	/// </summary>
	@Override
	public void onAskInDetailResult(int result, XxqReplyAdditionalMessageInfo info) {
		Bundle data = new Bundle();
		
		data.putInt("result", result);
		// The info goes under ask_info here, while onReplyInDetailResult stores its info under
		// reply_info.
		data.putParcelable("ask_info", info);
		
		sendResult(MessageType.MsgAskInDetailResult, data);
	}

	/// <summary>
	/// 向界面发送回复请求响应。
	/// </summary>
	@Override
	public void onReplyQuestionResult(int result, XxqReplyInfo info) {
		Bundle data = new Bundle();
		
		data.putInt("result", result);
		data.putParcelable("reply", info);
		
		sendResult(MessageType.MsgReplyQuestionResult, data);
	}

	/// <summary>
	/// 向界面发送用户信息请求响应。
	/// </summary>
	@Override
	public void onUserInfo(int result, XxqUserInfo info) {
		Bundle data = new Bundle();
		
		data.putInt("result", result);
		
		// my_info is left out when info is null, so the receiver must check for the key before
		// reading it.
		if (info != null)
			data.putParcelable("my_info", info);
		
		sendResult(MessageType.MsgQueryMyInfoResult, data);
	}

	/// <summary>
	/// 向界面发送图片上传请求响应。
	/// </summary>
	@Override
	public void onUploadImageResult(int result, ImageType type, String filePath, String imageUrl) {
		// Portrait and message uploads both end here but are handled differently, and any other
		// ImageType produces no UI message.
		if (type == ImageType.ImagePortrait) {
			// A successful portrait upload is not reported yet: its URL is queued as a
			// ChangeHeadTask on the HTTP thread, and the only other sender of
			// MsgUpdateMyPortraitResult here is onChangeHeadResult, whose bundle has portrait_url
			// but no portrait_localpath.
			if (result == 0) {
				// 立即向后调度更改头像资料
				postTask(new ChangeHeadTask(this, imageUrl));
			} else {
				Bundle data = new Bundle();
				
				data.putInt("result", result);
				data.putString("portrait_localpath", filePath);
				data.putString("portrait_url", imageUrl);
				
				sendResult(MessageType.MsgUpdateMyPortraitResult, data);
			}
		} else if (type == ImageType.ImageMessage) {
			// Message images report success or failure directly, with both the local path and the
			// server URL.
			Bundle data = new Bundle();
			
			data.putInt("result", result);
			data.putString("image_localpath", filePath);
			data.putString("image_url", imageUrl);
			
			sendResult(MessageType.MsgUploadImageResult, data);
		}
	}
	/// <summary>
	/// 向界面发送头像修改请求响应。
	/// </summary>
	@Override
	public void onChangeHeadResult(int result, String portraitUrl) {
		Bundle bundle = new Bundle();
		
		bundle.putInt("result", result);
		bundle.putString("portrait_url", portraitUrl);

		sendResult(MessageType.MsgUpdateMyPortraitResult, bundle);
	}

	/// <summary>
	/// 向界面发送图片下载请求响应。
	/// </summary>
	@Override
	public void onDownloadImageResult(int result, String url, ImageType type) {
		Bundle bundle = new Bundle();
		bundle.putInt("result", result);
		bundle.putString("url", url);
		
		// Only message and portrait images produce a UI message, each with its own type; the
		// bundle holds just the result and the url that identifies the image.
		if (type == ImageType.ImageMessage) {
			sendResult(MessageType.MsgImageDownloadResult, bundle);
		} else if (type == ImageType.ImagePortrait) {
			sendResult(MessageType.MsgPortraitDownloadResult, bundle);
		}
	}

	/// <summary>
	/// 向界面发送转移密钥请求响应。
	/// </summary>
	@Override
	public void onChangeKeyResult(int result, String encryptedKey, String token) {
		// Failures here are only logged, and no message reaches the UI, so a screen waiting for
		// MsgServerConnected receives nothing.
		if (result != 0) {
			Logger.error(HttpService.class, String.format("Exchange key error: %d", result));
		} else if (encryptedKey == null) {
			Logger.error(HttpService.class, "Null RC4 key found when exchange key success!");
		} else {
			// 获取 RC4 密钥
			byte[] key = rsaKey.decrypt(ImageUtils.hexToBytes(encryptedKey));
			
			// The server's hex string is turned into bytes and decrypted with the key from
			// initRsaKey, so initRsaKey must run first; a null decrypt result leaves rc4Cipher as
			// it was.
			if (key != null) {
				rc4Cipher = new DualRc4(key);
			}
			
			// The token parameter shadows the field. Only a non-null token is stored through
			// this.token, and only then is MsgServerConnected sent, with no bundle.
			if (token == null) {
				Logger.error(HttpService.class, "Token is not found when exchange key success!");
			} else {
				// 提交 Token
				this.token = token;
				
				// 发送服务器连接成功消息
				sendResult(MessageType.MsgServerConnected, null);
			}
		}
	}

	/// <summary>
	/// 向界面发送版本检查请求响应。
	/// </summary>
	@Override
	public void onCheckVersionResult(int result, String newVersionName, String md5, String url) {
		Bundle bundle = new Bundle();

		bundle.putInt("result",result);
		bundle.putString("version", newVersionName);
		// The version name, md5 and install URL are forwarded unchanged for the receiver to use.
		bundle.putString("md5", md5);
		bundle.putString("install_url", url);

		sendResult(MessageType.MsgCheckUpdateResult, bundle);
	}

	/// <summary>
	/// 向界面发送列表请求响应。
	/// </summary>
	@Override
	public void onTags(int result, List xxqTagInfos) {
		Bundle bundle = new Bundle();

		bundle.putInt("result", result);
		// The tag list must be an ArrayList of Parcelable items, like the other list results.
		bundle.putParcelableArrayList("tag_list", (ArrayList<? extends Parcelable>) xxqTagInfos);

		sendResult(MessageType.MsgQueryTagListResult, bundle);
	}

	/// <summary>
	/// 向界面发送问题列表请求响应。
	/// </summary>
	@Override
	public void onQuestions(int result, List list, boolean hasmore) {
		Bundle bundle = new Bundle();

		bundle.putInt("result", result);
		bundle.putBoolean("has_more", hasmore);
		// No start position is included here, unlike onUserQuestions and onQuestionDetail.
		bundle.putParcelableArrayList("question_list", (ArrayList<? extends Parcelable>) list);
		
		sendResult(MessageType.MsgQueryQuestionListResult, bundle);
	}

	/// <summary>
	/// 向界面发送短信验证请求响应。
	/// </summary>
	@Override
	public void onValidateSmsResult(int result, boolean isReg) {
		Bundle bundle = new Bundle();
		bundle.putInt("result", result);

		
		// isReg picks the message type; submitValidateSms gives ValidateSmsTask true and
		// submitResetPassword gives it false, so both flows share one task but reach the UI as
		// different messages.
		sendResult(isReg? MessageType.MsgRegisterResult : MessageType.MsgResetPasswordResult, bundle);
	}

	/// <summary>
	/// 向界面发送消息列表请求响应。
	/// </summary>
	@Override
	public void onNotices(int result, boolean hasMore, List messageList) {
		Bundle bundle = new Bundle();

		bundle.putInt("result", result);
		bundle.putBoolean("has_more", hasMore);
		// The notices are forwarded under notice_list together with the paging flag.
		bundle.putParcelableArrayList("notice_list", (ArrayList<? extends Parcelable>) messageList);

		sendResult(MessageType.MsgQueryMyNoticesResult, bundle);
	}

	/// <summary>
	/// 提交一个接受回复请求。
	/// </summary>
	/// <param name="replyId">回复编号。</param>
	public void submitAcceptReply(long replyId) {
		postTask(new AcceptReplyTask(this, replyId));
	}

	/// <summary>
	/// 提交一个问题详情请求。
	/// </summary>
	/// <param name="qid">问题编号。</param>
	/// <param name="startPos">开始位置。</param>
	/// <param name="count">获取数量。</param>
	public void submitQuestionDetail(long qid, int startPos, int count) {
		postTask(new QuestionDetailTask(this, qid, startPos, count));
	}

	/// <summary>
	/// 设置一个用于发送主UI线程信息的事件处理程序。
	/// </summary>
	/// <param name="handler">事件处理程序。</param>
	public void setResultHandler(Handler handler) {
		// Replaces the handler for every later result, including results from tasks already
		// queued; messages sent earlier stay with the old handler.
		resultHandler = handler;
	}

	/// <summary>
	/// 提交一个发送问题的请求。
	/// </summary>
	/// <param name="info">问题信息。</param>
	public void submitQuestion(XxqQuestionInfo info) {
		postTask(new AddQuestionTask(this, info));
	}

	/// <summary>
	/// 提交一个提问请求。
	/// </summary>
	/// <param name="info">信息。</param>
	public void submitAskInDetail(XxqReplyAdditionalMessageInfo info) {
		postTask(new AddReplyTask(this, info));
	}

	/// <summary>
	/// 提交一个提出回复请求。
	/// </summary>
	/// <param name="info">回复信息。</param>
	public void submitReply(XxqReplyInfo info) {
		postTask(new ReplyQuestionTask(this, info));
	}

	/// <summary>
	/// 提交一个修改用户资料请求。
	/// </summary>
	/// <param name="user">用户信息。</param>
	public void submitUserInfo(XxqUserInfo user) {
		postTask(new ChangeUserDetailTask(this, user));
	}

	/// <summary>
	/// 提交一个上传图片请求。
	/// </summary>
	/// <param name="filePath">文件路径。</param>
	/// <param name="uid">上传者的用户编号。</param>
	public void uploadMessageImage(String filePath, int uid) {
		UploadImageTask task = new UploadImageTask(this, filePath, ImageType.ImageMessage, uid);
		// Posted straight to longTaskHandler rather than through postTask, so the upload runs
		// beside ordinary requests instead of queuing behind them.
		longTaskHandler.post(task);
	}

	/// <summary>
	/// 提交一个获取问题列表请求。
	/// </summary>
	/// <param name="stid">标签名，多个标签名用逗号分开。</param>
	/// <param name="fetchCount">获取数量。</param>
	/// <param name="expertQuestion">是否为专家问题。</param>
	public void submitQuestionList(String stid, int fetchCount, boolean expertQuestion) {
		postTask(new QuestionListTask(this, stid, fetchCount, expertQuestion));
	}

	/// <summary>
	/// 提交一个载入图片的请求。
	/// </summary>
	/// <param name="imgId">图片编号。</param>
	/// <param name="type">图片类型。</param>
	public void loadImage(String imgId, ImageType type) {
		DownloadImageTask task = new DownloadImageTask(this, imgId, type);

		// Downloads share the long-task thread with uploads, so they run in order with each other
		// but apart from the HTTP queue.
		longTaskHandler.post(task);
	
	}

	/// <summary>
	/// 提交一个注册短信验证请求。
	/// </summary>
	/// <param name="verifyCode">短信验证码。</param>
	/// <param name="phone">手机号码。</param>
	public void submitValidateSms(String verifyCode, String phone) {
		postTask(new ValidateSmsTask(this, verifyCode, phone, true));
	}

	/// <summary>
	/// 提交一个发送短信验证码请求。
	/// </summary>
	/// <param name="phone">手机号码。</param>
	/// <param name="password">要修改的密码。</param>
	/// <param name="isReg">是否为注册。</param>
	public void submitSendSmsCode(String phone, String password, boolean isReg) {
		postTask(new SendSmsCodeTask(this, phone, password, isReg));
	}

	/// <summary>
	/// 提交一个删除消息的请求。
	/// </summary>
	/// <param name="messageIdList">消息编号列表。</param>
	public void submitDeleteNotices(List messageIdList) {
		postTask(new DeleteNoticeTask(this, messageIdList));
	}

	/// <summary>
	/// 提交一个按编号查询用户信息的请求。
	/// </summary>
	/// <param name="ids">id集合。</param>
	public void submitQueryUsers(int[] ids) {
		// ids must not be null. The ids are joined with commas, for example {3, 7, 12} becomes
		// "3,7,12", and an empty array still posts a task.
		int count = ids.length;
		StringBuilder paramBuilder = new StringBuilder();

		for (int i = 0; i < count; i++) {
			// The separator goes before every id except the first, so no trailing comma appears.
			if (i > 0) {
				paramBuilder.append(",");
			}
			
			paramBuilder.append(ids[i]);
		}

		postTask(new GetUsersTask(this, paramBuilder.toString()));
	}

	/// <summary>
	/// 向界面发送下载新版本信息响应。
	/// </summary>
	@Override
	public void onDownloadFileResult(int result) {
		Bundle bundle = new Bundle();

		bundle.putInt("result", result);

		sendResult(MessageType.MsgDownloadNewVersionResult, bundle);
	}

	@Override
	public void onUnfollowUserResult(int result, int followuid) {
		Bundle data = new Bundle();
		
		data.putInt("result", result);
		// As with following, the uid is echoed so the result can be matched to its request.
		data.putInt("uid", followuid);
		
		sendResult(MessageType.MsgUnFollowUserResult, data);
	}

	/// <summary>
	/// 提交一个用户已回答问题请求。
	/// </summary>
	/// <param name="uid">用户编号。</param>
	/// <param name="startPos">开始位置。</param>
	/// <param name="count">获取数量。</param>
	public void submitUserReplies(int uid, int startPos, int count) {
		postTask(new GetMyRepliesTask(this, uid, startPos, count));
	}

	/// <summary>
	/// 向界面发送分页列表请求响应。
	/// </summary>
	
	@Override
	public void onFollowList(int result, int startpos, List followList, boolean hasMore) {
		Bundle data = new Bundle();
		
		data.putInt("result", result);
		data.putInt("startpos", startpos);
		// Both follow lists use the key followerList; only the message type separates
		// MsgAttentionResult here from MsgFollowResult in onFollowersList.
		data.putParcelableArrayList("followerList", (ArrayList<? extends Parcelable>)followList);
		data.putBoolean("has_more", hasMore);
		
		sendResult(MessageType.MsgAttentionResult, data);
	}

	/// <summary>
	/// 向界面发送拒绝回答响应。
	/// </summary>
	@Override
	public void onRefuseReplyResult(int result, long qid) {
		Bundle data = new Bundle();
		
		data.putInt("result", result);
		// qid is a long and must be read with getLong.
		data.putLong("qid", qid);
		
		sendResult(MessageType.MsgRefusedToAnswerResult, data);
		
	}

	/// <summary>
	/// 向界面发送在一对一界面成功响应。
	/// </summary>
	@Override
	public void onReplyInDetailResult(int result, XxqReplyAdditionalMessageInfo info) {
		Bundle data = new Bundle();
		
		data.putInt("result", result);
		data.putParcelable("reply_info", info);
		
		sendResult(MessageType.MsgReplyInDetailResult, data);
	}

	/// <summary>
	/// 向界面发送查询新浪微博UID响应。
	/// </summary>
	/// <param name="result">结果编号。</param>
	/// <param name="uid">新浪微博UID。</param>
	@Override
	public void onWeiboUidResult(int result, String uid) {
		Bundle bundle = new Bundle();

		bundle.putInt("result", result);
		bundle.putString("sina_uid", uid);

		sendResult(MessageType.MsgQureySinaUidResult, bundle);
	}

	/// <summary>
	/// 向界面发送用户列表响应。
	/// </summary>
	/// <param name="result">结果代码。</param>
	/// <param name="lists">用户列表。</param>
	@SuppressWarnings("unchecked")
	@Override
	public void onUsers(int result, List lists) {
		Bundle bundle = new Bundle();

		bundle.putInt("result", result);
		// user_list is left out when lists is null, unlike onContactsBeAdded, which always puts
		// its list.
		if (lists != null)
			bundle.putParcelableArrayList("user_list", (ArrayList<? extends Parcelable>) lists);

		sendResult(MessageType.MsgQueryUserInfoResult, bundle);
	}

	/// <summary>
	/// 提交一个抢答请求。
	/// </summary>
	/// <param name="qid">问题编号。</param>
	public void submitContendQuestion(long qid) {
		postTask(new ContendQuestionTask(this, qid));
	}

	/// <summary>
	/// 提交一个回复留言列表请求。
	/// </summary>
	/// <param name="replyId">回复编号。</param>
	/// <param name="startPos">开始位置。</param>
	/// <param name="count">获取数量。</param>
	
	//发送便捷回复请求
	public void submitReplyDetail(long replyId, int startPos, int count) {
		postTask(new ReplyDetailTask(this, replyId, startPos, count));
	}

	/// <summary>
	/// 提交一个一对一提问请求。
	/// </summary>
	/// <param name="info">提问。</param>
	public void submitReplyInDetail(XxqReplyAdditionalMessageInfo info) {
		postTask(new ReplyDiscussTask(this, info));
	}

	/// <summary>
	/// 提交一个重置密码的短信验证请求。
	/// </summary>
	public void submitResetPassword(String phone, String verifyCode) {
		// This reuses ValidateSmsTask with isReg false; the task takes verifyCode before phone,
		// the reverse of this method's parameter order.
		postTask(new ValidateSmsTask(this, verifyCode, phone, false));
	}
	
	/// <summary>
	/// 初始化密钥。
	/// </summary>
	/// <returns>初始化是否成功。</returns>
	public boolean initRsaKey() {
		// Returns true once the key exchange is queued, not once it succeeds; success arrives
		// later as MsgServerConnected from onChangeKeyResult.
		boolean result = false;

		// 生成密钥
		rsaKey = RsaCipher.generate();

		// When generation fails nothing is posted and rsaKey stays null.
		if (rsaKey == null) {
			Logger.error(HttpService.class, "Generate rsa key failed!");
		} else {
			// 提交密钥
			postTask(new ChangeKeyTask(this, rsaKey));

			result = true;
		}

		return result;
	}

	/// <summary>
	/// 发送版本检查请求。
	/// </summary>
	public void submitCheckVersion() {
		postTask(new CheckVersionTask(this));
	}

	
	/// <summary>
	/// 向界面发送反馈请求回应。
	/// </summary>
	@Override
	public void onFeedbackResult(int result) {
		Bundle bundle = new Bundle();
		
		bundle.putInt("result", result);
		
		sendResult(MessageType.MsgFeedbackResult, bundle);
	}

	/// <summary>
	/// 提交一个信息列表的请求。
	/// </summary>
	/// <param name="startPos">开始位置。</param>
	/// <param name="size">数据数量。</param>
	public void submitNoticeList(int startPos, int size) {
		postTask(new NoticeListTask(this, startPos, size));
	}

	/// <summary>
	/// 提交一个获取关注列表的请求。
	/// </summary>
	/// <param name="uid">用户编号。</param>
	/// <param name="startPos">开始位置。</param>
	/// <param name="size">页面大小。</param>
	public void submitFollowList(int uid, int startPos, int size) {
		postTask(new FollowListTask(this, uid, startPos, size));	
	}

	/// <summary>
	/// 向界面发送分页信息响应。
	/// </summary>
	@Override
	public void onFollowersList(int result, int startpos, List followlist, boolean hasmore) {
		Bundle data = new Bundle();
		
		data.putInt("result", result);
		data.putInt("startpos", startpos);
		data.putParcelableArrayList("followerList", (ArrayList<? extends Parcelable>)followlist);
		data.putBoolean("has_more", hasmore);
		
		sendResult(MessageType.MsgFollowResult, data);
	}

	/// <summary>
	/// 提交一个添加反馈意见的请求。
	/// </summary>
	/// <param name="uid">用户编号。</param>
	/// <param name="content">反馈内容。</param>
	public void submitFeedback(int uid, String content) {
		postTask(new AddSuggestionTask(this, uid, content));
	}

	/// <summary>
	/// 向界面发送对方联系人响应。
	/// </summary>
	/// <param name="result">结果编号。</param>
	/// <param name="userList">用户列表。</param>
	@SuppressWarnings("unchecked")
	@Override
	public void onContactsBeAdded(int result, List userList) {
		Bundle bundle = new Bundle();

		bundle.putInt("result", result);
		// The list is always put, even when null, and it must be an ArrayList of Parcelable items.
		bundle.putParcelableArrayList("contactsBeAddedList", (ArrayList<? extends Parcelable>) userList);

		sendResult(MessageType.MsgQueryContactsBeAddedResult, bundle);
	}

	/// <summary>
	/// 提交一个拒绝回答请求。
	/// </summary>
	/// <param name="qid">问题编号。</param>
	public void submitRefuseReply(long qid) {
		postTask(new RefuseReplyTask(this, qid));
	}
	
	///提交一个登陆请求

	public void submitLogin(String userName, String pwd) {
		// LoginTask calls onLoginResult when it finishes, which sends MsgLoginResult to the UI.
		postTask(new LoginTask(this, userName, pwd));
		
	}

	/// <summary>
	/// 提交一个获取标签的请求。
	/// </summary>
	public void submitGetAllTags() {
		postTask(new GetAllTagsTask(this));
	}
	
	//向界面发送更改密码的请求

	@Override
	public void onChangePasswordResult(int result) {
		Bundle bundle = new Bundle();
		bundle.putInt("result", result);
		
		sendResult(MessageType.MsgChangePasswordResult, bundle);		
	}

	//发送查看粉丝列表的请求

	public void submitFollowersList(int uid, int startPos, int size) {
		postTask(new FollowersListTask(this, uid, startPos, size));		
	}
	//上传头像的请求
	public void uploadPortrait(int uid, String filePath) {
		UploadImageTask task = new UploadImageTask(this, filePath, ImageType.ImagePortrait, uid);

		// Portrait uploads share the long-task queue with message images; onUploadImageResult
		// chains a ChangeHeadTask for a successful ImagePortrait result.
		longTaskHandler.post(task);
	}

	/// <summary>
	/// 提交一个载入问题的请求。
	/// </summary>
	/// <param name="id">问题编号。</param>
	public void submitLoadQuestion(long id) {
		postTask(new LoadQuestionTask(this, id));
	}

	/// <summary>
	/// 提交一个QQ post登录请求。
	/// </summary>
	/// <param name="openId">OpenId。</param>
	/// <param name="openKey">OpenKey。</param>
	public void submitQqLogin(String openId, String openKey) {
		postTask(new QqLoginTask(this, openId, openKey));
	}

	/// <summary>
	/// 提交一个用户信息请求。
	/// </summary>
	public void submitQueryUserInfo() {
		postTask(new UserInfoTask(this));
	}

	/// <summary>
	/// 向界面发送更新我的资料信息回应。
	/// </summary>
	@Override
	public void onChangeUserDetailResult(int result) {
		Bundle bundle = new Bundle();
		bundle.putInt("result", result);
		
		
		sendResult(MessageType.MsgUpdateMyInfoResult, bundle);		
	}

	/// <summary>
	/// 提交一个新浪微博登录请求。
	/// </summary>
	/// <param name="weiboId">微博Id。</param>
	/// <param name="weiboToken">微博Token。</param>
	public void submitSinaLogin(String weiboId, String weiboToken) {
		postTask(new SinaLoginTask(this, weiboId, weiboToken));
	}

	/// <summary>
	/// 获取当前RC4密钥，如果不存在则返回null。
	/// </summary>
	/// <returns>当前RC4密钥。</returns>
	public DualRc4 getRc4Cipher() {
		// Null before the first successful key exchange and again after any result 17 passes
		// through sendResult; it is written from the result callbacks and read by callers.
		return rc4Cipher;
	}

	@Override
	public void onLogout(int result) {
		Bundle bundle = new Bundle();

		bundle.putInt("result", result);

		sendResult(MessageType.MsgLogoutResult, bundle);	
	}

	/// <summary>
	/// 提交一个查询微博ID请求。
	/// </summary>
	/// <param name="appKey">微博应用的AppKey。</param>
	/// <param name="weiboToken">微博Token。</param>
	public void submitQueryWeiboUid(String appKey, String weiboToken) {
		postTask(new WeiboUidTask(this, appKey, weiboToken));
	}

	/// <summary>
	/// 获取当前 Token。
	/// </summary>
	/// <returns>Token。</returns>
	public String getToken() {
		// Null until onChangeKeyResult receives a non-null token; result 17 does not clear it,
		// unlike the cipher.
		return token;
	}

	@Override
	public void onDeleteNoticesResult(int result) {
		Bundle bundle = new Bundle();
		bundle.putInt("result", result);
		
		
		sendResult(MessageType.MsgDeleteNoticeResult, bundle);		
	}

	/// <summary>
	/// 提交一个下载文件的请求。
	/// </summary>
	/// <param name="filename">文件名。</param>
	/// <param name="filePath">文件路径。</param>
	public void submitDownloadFile(String filename, String filePath) {
		// File downloads go through postTask on the HTTP queue, not the long-task thread used for
		// images, so requests posted after one wait until it finishes.
		postTask(new DownloadFileTask(this, filename, filePath));
	}

	/// <summary>
	/// 注销登录请求。
	/// </summary>
	public void submitLogout() {
		postTask(new LogoutTask(this));
	}

	/// <summary>
	/// 提交一个关注操作的请求。
	/// </summary>
	/// <param name="Uid">对方用户的id编号。</param>
	public void submitFollowUser(int Uid) {
		postTask(new FollowUserTask(this, Uid));	
	}

	/// <summary>
	/// 提交一个修改密码的请求。
	/// </summary>
	/// <param name="oldPassword">原来密码。</param>
	/// <param name="newPassword">新密码。</param>
	public void submitChangePassword(String oldPassword, String newPassword) {
		postTask(new ChangePasswordTask(this, oldPassword, newPassword));
		
	}

	/// <summary>
	/// 提交一个取消关注的请求。
	/// </summary>
	/// <param name="followedUid">关注对象id</param>
	public void submitDeleteFollow(int followedUid) {
		postTask(new DeleteFollowTask(this, followedUid));	
	}

	/// <summary>
	/// 提交一个通讯录好友的请求。
	/// </summary>
	/// <param name="count">联系人数量。</param>
	public void submitQueryUserList(int count) {
		postTask(new UserListTask(this, count));
	}
}
