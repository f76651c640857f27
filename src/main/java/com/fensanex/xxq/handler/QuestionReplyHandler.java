/*
 * Forwards user actions to the shared HttpService and routes the results back to listeners.
 * handleMessage switches on the MessageType in msg.obj, and a per-type handler may store data in
 * QuestionCache or in the in-memory lists before MessageCenter dispatches a bundle under the
 * type's name. A submission with a local image takes two steps: the item waits in a pending field,
 * the upload result arrives through handleUploadImageResult, and only then is the item sent with
 * the uploaded URL. The question list and user reply list handlers replace their stored data when
 * a page starts at position 0 and append to it otherwise. clearCaches empties the in-memory lists
 * and pending items but leaves QuestionCache as it is.
 */
package com.fensanex.xxq.handler;

import android.os.Bundle;
import android.os.Message;

import com.fensanex.xxq.database.QuestionCache;
import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.datamodel.XxqReplyAdditionalMessageInfo;
import com.fensanex.xxq.datamodel.XxqReplyInfo;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageHandler;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.request.HttpService;
import com.fensanex.xxq.util.ImageType;
import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects the request service to the UI. Callers start work through the query*, request* and
 * submit* methods. Each result Message carries its MessageType in msg.obj, is cached where needed, and is
 * sent on through MessageCenter under the type's enum name.
 */
public class QuestionReplyHandler implements MessageHandler
{   
    /**
     * Obtained from HttpService.getInstance, so it is the shared service; every query and submit
     * method here only starts a request, and the outcome comes back later through handleMessage.
     */
    private HttpService requestManager = null;
    /**
     * Supplied by the caller; it persists questions, replies and notices, and clearCaches does not
     * touch it.
     */
    private QuestionCache questionCache = null;
    /**
     * Filled only by handleQueryUserQuestionListResult, which appends on every successful result
     * whatever its start position, so only clearCaches empties it.
     */
    private List questions = new ArrayList();
    /**
     * Kept in step with replyQuestions: both are cleared on a page starting at 0 and appended
     * together. getReplies and getCachedReplyTimes both return this same list.
     */
    private List replies = new ArrayList();
    private List followers = new ArrayList();
    private List pendingList = new ArrayList();
    private List replyQuestions = new ArrayList();
    // Items waiting for their image upload to finish before being sent
    private XxqQuestionInfo pendingQuestion = null;
    /**
     * There is one slot per kind: a second submit with an image of the same kind, made before the
     * first upload result arrives, replaces the earlier item.
     */
    private XxqReplyInfo pendingReply = null;
    /**
     * Shared by additional questions and additional replies. Its type field (1 or 2) decides,
     * after the upload, which request is sent and which result type reports a failure.
     */
    private XxqReplyAdditionalMessageInfo pendingAdditionalReply = null;
    private int[] pendingIndexes = null;
    
    public QuestionReplyHandler(QuestionCache cache)
    {
        requestManager = HttpService.getInstance();
        questionCache = cache;
    }
    
    public void queryNotices(int startPos, int count)
    {
        requestManager.submitNoticeList(startPos, count);
    }
    
    public void queryUserQuestions(int uid, int startPos, int count)
    {
        requestManager.submitUserQuestions(uid, startPos, count);
    }
    
    public void queryUserReplies(int uid, int startPos, int count)
    {
        requestManager.submitUserReplies(uid, startPos, count);
    }
    
    public List getCachedQuestions(int count)
    {
        return questionCache.getCachedQuestions(count);
    }
    
    public List getCachedQuestionsFiltered(int count, boolean withReward)
    {
        return questionCache.getCachedQuestionsFiltered(count, withReward);
    }
    
    /**
     * QuestionCache is not cleared, so getNotices and the cached-question getters still return
     * stored data afterwards.
     */
    public void clearCaches()
    {
        questions.clear();
        replies.clear();
        followers.clear();
        pendingList.clear();
        replyQuestions.clear();
        
        pendingQuestion = null;
        pendingReply = null;
        pendingAdditionalReply = null;
        
        pendingIndexes = null;
    }
    
    public void acceptReply(long replyId)
    {
        requestManager.submitAcceptReply(replyId);
    }
    
    public void requestResponder(long questionId)
    {
        requestManager.submitContendQuestion(questionId);
    }
    
    public void queryReplyDiscussion(long replyId, int startPos, int count)
    {
        requestManager.submitReplyDetail(replyId, startPos, count);
    }
    
    public void requestReplies(long questionId, int startPos, int count)
    {
        // Asks the local cache for the page before sending the network request for the same range;
        // handleQueryRepliesResult does not save bundles marked from_db again.
        questionCache.loadReplies(questionId, startPos, count);
        requestManager.submitQuestionDetail(questionId, startPos, count);
    }
    
    public void followUser(int uid)
    {
        requestManager.submitFollowUser(uid);
    }
    
    public void refuseToAnswer(long questionId)
    {
        requestManager.submitRefuseReply(questionId);
    }
    
    public void unfollowUser(int uid)
    {
        requestManager.submitDeleteFollow(uid);
    }
    
    public void queryCanResponder(long questionId)
    {
        requestManager.submitLoadQuestion(questionId);
    }
    
    public void queryContactsBeAdded(int count)
    {
        requestManager.submitQueryUserList(count);
    }
    
    public void queryAttentionList(int uid, int startPos, int count)
    {
        requestManager.submitFollowList(uid, startPos, count);
    }
    
    public void queryFans(int uid, int startPos, int count)
    {
        requestManager.submitFollowersList(uid, startPos, count);
    }
    
    public void queryQuestions(String tagId, int count, boolean expertOnly)
    {
        requestManager.submitQuestionList(tagId, count, expertOnly);
    }
    
    public void downloadImage(String url, ImageType type)
    {
        requestManager.loadImage(url, type);
    }

    public void submitQuestion(XxqQuestionInfo question)
    {
        // Without an image the question is sent at once. With one, the send happens in
        // handleUploadImageResult, which first fills imgUrl from the upload result.
        if (question.localImagePath == null)
        {
            requestManager.submitQuestion(question);
        }
        else
        {
            // Upload the image first; the question is sent once the upload result arrives
            pendingQuestion = question;
            requestManager.uploadMessageImage(question.localImagePath, question.ownerId);
        }
    }
    
    public void submitReply(XxqReplyInfo reply)
    {
        // Stamped before the branch, so a reply with an image keeps its submission time, not the
        // time its upload finished.
        reply.createTime = System.currentTimeMillis();
        
        if (reply.localImagePath == null)
        {
            requestManager.submitReply(reply);
        }
        else
        {
            pendingReply = reply;
            requestManager.uploadMessageImage(reply.localImagePath, reply.ownerId);
        }
    }
    
    public void submitAdditionalQuestion(XxqReplyAdditionalMessageInfo msg)
    {
        // 1: ask in detail
        msg.type = 1;

        // type is set before the message can be stored as pending, because handleUploadImageResult
        // reads it to choose submitAskInDetail and MsgAskInDetailResult.
        if (msg.localImagePath == null)
        {
            requestManager.submitAskInDetail(msg);
        }
        else
        {
            pendingAdditionalReply = msg;
            requestManager.uploadMessageImage(msg.localImagePath, msg.ownerId);
        }
    }
    
    /**
     * The notices are deleted from the local cache first, then the request goes to the service.
     */
    public void deleteNotices(List noticeIds)
    {
        questionCache.deleteNotices(noticeIds);
        requestManager.submitDeleteNotices(noticeIds);
    }
    
    public void submitAdditionalReply(XxqReplyAdditionalMessageInfo msg)
    {
        // 2: reply in detail
        msg.type = 2;

        // With type 2, a successful upload leads to submitReplyInDetail and a failed one to a
        // MsgReplyInDetailResult dispatch with result 16.
        if (msg.localImagePath == null)
        {
            requestManager.submitReplyInDetail(msg);
        }
        else
        {
            pendingAdditionalReply = msg;
            requestManager.uploadMessageImage(msg.localImagePath, msg.ownerId);
        }
    }
    
    @Override
    public boolean handleMessage(Message msg)
    {
        // msg.obj must be a MessageType: any other object throws ClassCastException, and null
        // throws NullPointerException at the switch.
        MessageType type = (MessageType)msg.obj;
        switch (type)
        {
        case MsgQueryContactsBeAddedResult:
            handleQueryContactsBeAddedResult(msg);
            // Handled, but still reported as not consumed
            return false;
        case MsgQueryQuestionListResult:
            handleQueryQuestionListResult(msg);
            break;
        case MsgSearchQuestionListResult:
            handleSearchQuestionListResult(msg);
            break;
        case MsgQueryRepliesResult:
            handleQueryRepliesResult(msg);
            break;
        case MsgReplyQuestionResult:
            handleReplyQuestionResult(msg);
            break;
        case MsgAskInDetailResult:
            handleAskInDetailResult(msg);
            break;
        case MsgReplyInDetailResult:
            handleReplyInDetailResult(msg);
            break;
        case MsgAcceptReplyResult:
            handleAcceptReplyResult(msg);
            break;
        case MsgAskQuestionResult:
            handleAskQuestionResult(msg);
            break;
        case MsgUploadImageResult:
            handleUploadImageResult(msg);
            break;
        case MsgReportResult:
            handleReportResult(msg);
            break;
        case MsgQueryUserQuestionListResult:
            handleQueryUserQuestionListResult(msg);
            break;
        case MsgQueryUserReplyListResult:
            handleQueryUserReplyListResult(msg);
            break;
        case MsgQueryMyNoticesResult:
            handleQueryMyNoticesResult(msg);
            break;
        case MsgFollowUserResult:
            handleFollowUserResult(msg);
            break;
        case MsgUnFollowUserResult:
            handleUnFollowUserResult(msg);
            break;
        case MsgResponderResult:
            handleResponderResult(msg);
            break;
        case MsgRefusedToAnswerResult:
            handleRefusedToAnswerResult(msg);
            break;
        case MsgCanResponderResult:
            handleCanResponderResult(msg);
            break;
        case MsgAttentionResult:
            handleAttentionResult(msg);
            break;
        case MsgFollowResult:
            handleFollowResult(msg);
            break;
        case MsgQueryReplyDiscussionResult:
            handleQueryReplyDiscussionResult(msg);
            break;
        case MsgDeleteNoticeResult:
            handleDeleteNoticeResult(msg);
            break;
        case MsgImageDownloadResult:
            handleImageDownloadResult(msg);
            break;
        // Types without a case here are reported as not handled, and nothing is dispatched for
        // them.
        default:
            return false;
        }
        
        return true;
    }
    
    // 返回问答列表
    public List getQuestions()
    {
        return questions;
    }
    
    public List getReplies()
    {
        return replies;
    }
    
    /** Questions of the user's replies kept from the last reply list result */
    public List getCachedReplies()
    {
        return replyQuestions;
    }
    
    /** Replies kept from the last reply list result, in the order of getCachedReplies */
    public List getCachedReplyTimes()
    {
        return replies;
    }
    
    public List getFollowers()
    {
        return followers;
    }
    
    public List getNotices()
    {
        // Read from questionCache rather than from a field, so the notices survive clearCaches.
        return questionCache.getNotices();
    }
    
    private void handleQueryQuestionListResult(Message msg)
    {
        // These defaults are what goes out when the result is nonzero or has_more is missing:
        // has_more false and no question_list key.
        boolean hasMore = false;
        int startPos = 0;
        ArrayList questionList = null;
        MessageType type = (MessageType)msg.obj;
        Bundle bundle =  msg.getData();
        // Bundle.getInt returns 0 for a missing key, so a bundle without result counts as success.
        int result = bundle.getInt("result");
        if (result == 0)
        {
            if (!bundle.containsKey("has_more"))
            {
                hasMore = false;
            }
            else 
            {
                hasMore = bundle.getBoolean("has_more");
                startPos = bundle.getInt("start_pos");                
                // A first page replaces the cache. For example, start_pos 0 with 10 questions
                // clears the cache and saves those 10, while a later start_pos 10 saves its
                // questions without clearing.
                if (startPos == 0)
                {
                    questionCache.clearQuestions();
                }
                if (bundle.containsKey("question_list")) 
                {
                    questionList = bundle.getParcelableArrayList("question_list"); 
                    questionCache.saveQuestions(questionList);
                }
            }
        }
        
        // A fresh bundle is dispatched, so start_pos and any other incoming keys are not passed on
        // to listeners.
        bundle = new Bundle();
        bundle.putBoolean("has_more", hasMore);
        bundle.putInt("result", result);
        if (null != questionList)
        {
            bundle.putParcelableArrayList("question_list", questionList);
        }
        MessageCenter.getInstance().dispatch(type.name(), bundle);
    }
    
    public void handleSearchQuestionListResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle bundle = msg.getData();
        MessageCenter.getInstance().dispatch(type.name(), bundle);  
    }
    
    public void handleQueryRepliesResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle bundle = msg.getData();
        // Bundles marked from_db are forwarded without being saved again; others are saved only
        // when their replies list is non-null.
        if (!bundle.containsKey("from_db"))
        {
            if (bundle.getParcelableArrayList("replies") != null)
            {
                ArrayList replyList = bundle.getParcelableArrayList("replies");
                questionCache.saveReplies(replyList);
            }
        }
        
        MessageCenter.getInstance().dispatch(type.name(), bundle);  
    }
    
    /**
     * Service results are forwarded unchanged. An upload failure for a reply is dispatched under
     * this type directly by handleUploadImageResult, with a bundle holding only result, and never
     * passes through here.
     */
    public void handleReplyQuestionResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle bundle = msg.getData();
        MessageCenter.getInstance().dispatch(type.name(), bundle);
    }
    
    public void handleAskInDetailResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle bundle = msg.getData();
        MessageCenter.getInstance().dispatch(type.name(), bundle);
    }
    
    public void handleReplyInDetailResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle bundle = msg.getData();
        MessageCenter.getInstance().dispatch(type.name(), bundle);
    }
    
    public void handleAcceptReplyResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle bundle = msg.getData();
        MessageCenter.getInstance().dispatch(type.name(), bundle);
    }
    
    /**
     * As with replies, an image upload failure for a question reaches listeners under this type
     * from handleUploadImageResult, not from this method.
     */
    private void handleAskQuestionResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle bundle = msg.getData();
        MessageCenter.getInstance().dispatch(type.name(), bundle);
    }
    
    /**
     * Matches the upload to a pending item by local path, trying the question, then the reply,
     * then the additional message. The first match is cleared whether or not the upload succeeded.
     * On a nonzero result, a result of 16 is dispatched instead of sending the item.
     */
    public void handleUploadImageResult(Message msg)
    {
        Bundle bundle = msg.getData();
        String imagePath = bundle.getString("image_localpath");
        int result = bundle.getInt("result");
        MessageCenter messageCenter = MessageCenter.getInstance();
        // Without an image_url key, the item's imgUrl becomes null even when the upload succeeded.
        String imageUrl = bundle.containsKey("image_url") ? bundle.getString("image_url") : null;
        // A result without image_localpath matches nothing and dispatches nothing, so any pending
        // item stays in place.
        if (imagePath != null)
        {
            // The pending side's path is never null here, because an item is only stored as
            // pending when its localImagePath is non-null.
            if (pendingQuestion != null && pendingQuestion.localImagePath.equals(imagePath))
            {
                if (result == 0)
                {
                    pendingQuestion.imgUrl = imageUrl;
                    requestManager.submitQuestion(pendingQuestion);
                }
                else
                {
                    Bundle bd = new Bundle();
                    // The failure goes out under the question's own result type, so listeners
                    // waiting for the question result learn that it was never sent.
                    bd.putInt("result", 16);
                    messageCenter.dispatch(MessageType.MsgAskQuestionResult.name(), bd);
                }
                
                pendingQuestion = null;
            }
            else if (pendingReply != null && pendingReply.localImagePath.equals(imagePath))
            {
                if (result == 0)
                {
                    pendingReply.imgUrl = imageUrl;
                    requestManager.submitReply(pendingReply);
                }
                else
                {
                    Bundle bd = new Bundle();
                    bd.putInt("result", 16);
                    messageCenter.dispatch(MessageType.MsgReplyQuestionResult.name(), bd);
                }
    
                pendingReply = null;
            }
            else if (pendingAdditionalReply != null && pendingAdditionalReply.localImagePath.equals(imagePath))
            {
                if (result == 0)
                {
                    pendingAdditionalReply.imgUrl = imageUrl;
                    // Both submitAdditionalQuestion and submitAdditionalReply set type to 1 or 2
                    // before storing, so the error branch is reached only if the object's type was
                    // changed afterwards.
                    if (pendingAdditionalReply.type == 1)
                    {
                        requestManager.submitAskInDetail(pendingAdditionalReply);
                    }
                    else if (pendingAdditionalReply.type == 2)
                    {
                        requestManager.submitReplyInDetail(pendingAdditionalReply);
                    }
                    else
                    {
                        Logger.error(QuestionReplyHandler.class, 
                            String.format("Unsupported type: %d", pendingAdditionalReply.type));
                    }
                }
                else
                {
                    Bundle bd = new Bundle();
                    bd.putInt("result", 16);
                    if (pendingAdditionalReply.type == 1)
                    {
                        messageCenter.dispatch(MessageType.MsgAskInDetailResult.name(), bd);
                    }
                    else if (pendingAdditionalReply.type == 2)
                    {
                        messageCenter.dispatch(MessageType.MsgReplyInDetailResult.name(), bd);
                    }
                    else
                    {
                        Logger.error(QuestionReplyHandler.class, 
                            String.format("Unsupported type: %d", pendingAdditionalReply.type));
                    }
                } 
                
                pendingAdditionalReply = null;
            }
            else
            {
                // Reached when clearCaches has dropped the pending items, when a later submit of
                // the same kind has replaced the matching one.
                Logger.error(QuestionReplyHandler.class, 
                    String.format("Unexpected image upload result: %d, local path: %s", result, imagePath));
            }
        }
    }
    
    public void handleReportResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle bundle = msg.getData();
        MessageCenter.getInstance().dispatch(type.name(), bundle);
    }
    
    public void handleQueryUserQuestionListResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle data = msg.getData();
        
        // has_more is read whatever the result; getBoolean yields false when the key is missing.
        boolean hasMore = data.getBoolean("has_more");
        int result = data.getInt("result");
        ArrayList questionList = null;
        if (result == 0)
        {
            if (data.containsKey("question_list"))
            {
                questionList = data.getParcelableArrayList("question_list");
                // Appended regardless of start position, so the list keeps growing across pages
                // and repeated first pages until clearCaches.
                questions.addAll(questionList);
            }
        }
        
        Bundle bundle = new Bundle();
        bundle.putInt("result", result);
        bundle.putBoolean("has_more", hasMore);
        // question_list is put even when it is null, so on failure listeners get the key with no
        // list.
        bundle.putParcelableArrayList("question_list", questionList);
        
        MessageCenter.getInstance().dispatch(type.name(), bundle);
    }
    
    public void handleQueryUserReplyListResult(Message msg)
    {
        int result = 0;
        ArrayList questionList = null;
        ArrayList replyList = null;
        
        MessageType type = (MessageType)msg.obj;
        Bundle data = msg.getData();

        result = data.getInt("result");
        boolean hasMore = data.getBoolean("has_more");
        if (result == 0)
        {
            // If start_pos, question_list or reply_list is missing, nothing is stored and both
            // lists go out as null while result stays 0.
            if (!data.containsKey("start_pos"))
            {
            }
            else if (!data.containsKey("question_list"))
            {
            }
            else if (!data.containsKey("reply_list"))
            {
            }
            else
            {
                questionList = data.getParcelableArrayList("question_list");
                replyList = data.getParcelableArrayList("reply_list");
                // Kept for the next first page, which shows them while it is being requested
                if (data.getInt("start_pos") == 0)
                {
                    replyQuestions.clear();
                    replies.clear();
                }
                // For example, start_pos 0 with 5 questions and 5 replies leaves both lists at 5;
                // a following page at start_pos 5 with 5 of each brings both to 10.
                replyQuestions.addAll(questionList);
                replies.addAll(replyList);
            }
        }
        
        Bundle bundle = new Bundle();
        bundle.putInt("result", result);
        bundle.putBoolean("has_more", hasMore);
        bundle.putParcelableArrayList("question_list", questionList);
        bundle.putParcelableArrayList("reply_list", replyList);
        
        MessageCenter.getInstance().dispatch(type.name(), bundle);
    }
    
    public void handleQueryMyNoticesResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle data = msg.getData();
        // Notices are saved before the dispatch, and the original bundle is forwarded unchanged.
        if (data.containsKey("notice_list"))
        {
            ArrayList noticeList = data.getParcelableArrayList("notice_list");
            if (noticeList != null)
            {
                questionCache.saveNotices(noticeList);
            }
        }
        
        MessageCenter.getInstance().dispatch(type.name(), data);
    }
    
    private void handleImageDownloadResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle data = msg.getData();
        MessageCenter.getInstance().dispatch(type.name(), data);
    }
    
    public void handleFollowUserResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle data = msg.getData();
        MessageCenter.getInstance().dispatch(type.name(), data);
    }
    
    public void handleUnFollowUserResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle data = msg.getData();
        MessageCenter.getInstance().dispatch(type.name(), data);
    }
    
    public void handleResponderResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle data = msg.getData();
        MessageCenter.getInstance().dispatch(type.name(), data);
    }
    
    public void handleRefusedToAnswerResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle data = msg.getData();
        MessageCenter.getInstance().dispatch(type.name(), data);
    }
    
    public void handleCanResponderResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle data = msg.getData();
        MessageCenter.getInstance().dispatch(type.name(), data);
    }
    
    public void handleAttentionResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle data = msg.getData();
        ArrayList followerList = null;
        int result = data.getInt("result");
        // startpos is only checked for presence and its value is never read. The list is forwarded
        // without being stored in followers.
        if (result == 0 && data.containsKey("startpos") && data.containsKey("followerList"))
        {
            followerList = data.getParcelableArrayList("followerList");
        }
        
        // Only result, has_more and followerList are passed on; a failed or incomplete result goes
        // out with a null list.
        Bundle bundle = new Bundle();
        bundle.putInt("result", result);
        bundle.putBoolean("has_more", data.getBoolean("has_more"));
        bundle.putParcelableArrayList("followerList", followerList);
        MessageCenter.getInstance().dispatch(type.name(), bundle);
    }
    
    public void handleFollowResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle data = msg.getData();
        
        ArrayList followerList = null;
        int result = data.getInt("result");
        // Same checks as handleAttentionResult: success plus the startpos and followerList keys
        // are needed before the list is taken.
        if (result == 0 && data.containsKey("startpos") && data.containsKey("followerList"))
        {
            followerList = data.getParcelableArrayList("followerList");
        }
        
        Bundle bundle = new Bundle();
        bundle.putInt("result", result);
        bundle.putBoolean("has_more", data.getBoolean("has_more"));
        bundle.putParcelableArrayList("followerList", followerList);
        MessageCenter.getInstance().dispatch(type.name(), bundle);
    }
    
    public void handleQueryReplyDiscussionResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle data = msg.getData();
        MessageCenter.getInstance().dispatch(type.name(), data);
    }
    
    public void handleDeleteNoticeResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle data = msg.getData();
        MessageCenter.getInstance().dispatch(type.name(), data);
    }

    /**
     * The service bundle is dispatched as it arrived, with no caching.
     */
    private void handleQueryContactsBeAddedResult(Message msg)
    {
        MessageType type = (MessageType)msg.obj;
        Bundle data = msg.getData();
        MessageCenter.getInstance().dispatch(type.name(), data);
    }
}
