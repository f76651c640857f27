/*
 * Shows one question with a reply and its discussion thread, and lets the viewer answer, ask a
 * follow-up, grab the question or evaluate the reply. onCreate reads qid, askuid, rid and from
 * from the intent extras, and the from value (reply, ask or grab_reply) sets the answer button
 * label and chooses which server query starts. Every server call follows the same pattern:
 * register a handler with MessageCenter under a MessageType name, then issue the request through
 * the application's question-reply handler or chat manager. bindQuestion turns the question's
 * status and the reply ids into which of the answer, result and grab panels show. Photos go
 * through pick or capture, then cropping, and onActivityResult saves them and sends them through
 * submitAnswer.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.adapter.ChatDialogAdapter;
import com.fensanex.xxq.chat.ChatMessageInfo;
import com.fensanex.xxq.component.PullToRefreshListView;
import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.datamodel.XxqReplyAdditionalMessageInfo;
import com.fensanex.xxq.datamodel.XxqReplyInfo;
import com.fensanex.xxq.image.ImageLoader;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.image.dialog.ToastUtils;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.BitmapUtils;
import com.fensanex.xxq.util.ImageType;
import com.fensanex.xxq.util.ImageUtils;
import com.fensanex.xxq.util.ImageViewer;
import com.fensanex.xxq.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/*
 * 该类对应于answer.xml
 */
public class AskAndReplyDetailActivity extends Activity implements View.OnClickListener{
	List<XxqReplyAdditionalMessageInfo> discussionMessages;
	/**
	 * answerList is the list the ChatDialogAdapter draws; onCreate builds the adapter over this
	 * same list object.
	 */
	List<ChatMessageInfo> answerList=new ArrayList<>();
	List<Integer> discussionUids=new ArrayList<>();
    PullToRefreshListView refreshListView;
    private ListView listView;
    public ChatDialogAdapter adapter = null;
    private View headView;
    private ImageView titleCancelImg=null;
    private ImageView responderImg=null;
    private TextView titleText=null;
    Button evaluateButton=null;
    LinearLayout answerLayout=null;
    LinearLayout resultLayout=null;
    LinearLayout responderLayout=null;
    EditText contentEdit=null;
    private TextView answerButtonText=null;
    /**
     * Holds the latest follow-up or additional reply built by askAdditional, submitAnswer or the
     * answer button, and each submission replaces it.
     */
    public XxqReplyAdditionalMessageInfo additionalMessage = null;
    String contentImageUrl=null;
    private Bundle extras = null;
    public static String answerTypeKey = "answer_type";

    private long questionId = 0;
    int askUid = 0;
    boolean fromAsk;
    boolean fromReply;
    boolean fromGrabReply;
    /**
     * Starts at -1, but onCreate overwrites it with the rid extra, which reads as 0 when absent.
     * bindQuestion treats 0 as meaning no specific reply.
     */
    long replyId = -1;
    /**
     * Page index passed to queryReplyDiscussion with a page size of 50; it starts at 0.
     */
    int page = 0;
    XxqQuestionInfo question = null;
    XxqReplyInfo reply = null;

    LinearLayout progressLayout;
    Timer timer;
    int remainingTime;

    Dialog photoDialog;
    Dialog evaluateDialog;
    //header views.
    TextView problemText;
    ImageView headImg;
    TextView nameText;
    TextView timeText;
    Button goldButton;
    ImageView contentImg;
    TextView answerTimeText;
    private ImageView answerPhotoImg;
    private File photoFile;
    private Bitmap photoBitmap;
    private Bitmap portraitBitmap;
    String portraitUrl;
    private Uri photoUri = null;
    private  String photoData;

    /**
     * Returns null when the content resolver cannot open the uri, because the
     * FileNotFoundException is only printed. The result is also null when the stream does not
     * decode to an image.
     */
    private Bitmap loadBitmapFromUri(Uri uri) {
        Bitmap bmp = null;
        try {

            bmp = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(uri));

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }
        return bmp;
    }



    boolean hasMore;
	/**
	 * Asks the chat manager about a single user by wrapping the uid in a one-element array; the
	 * answer arrives at userInfoHandler.
	 */
	private void queryUserInfo(int uid)
	{

        MessageCenter.getInstance().register(MessageType.MsgQueryUserInfoResult.name(),userInfoHandler);
		XxqApplication.getInstance().getChatManager().queryUserInfo(new int[] {uid});
	}

	/**
	 * Each handler is built with this activity so its result callback can reach the activity's
	 * fields and views. Each one is registered with MessageCenter just before the matching request
	 * is sent.
	 */
	Handler askHandler = new AskAndReplyDetailHandler(this);
    Handler replyHandler = new ReplyInDetailResultHandler(this);
	Handler refuseHandler = new RefuseAnswerResultHandler(this);
	Handler discussionHandler = new QuestionDetailResultHandler(this);
	Handler acceptHandler = new AcceptReplyResultHandler(this);
	Handler answerHandler = new ReplyQuestionResultHandler(this);
	Handler responderHandler = new ResponderResultHandler(this);
	Handler userInfoHandler = new QuestionUserInfoHandler(this);
	Handler discussionUserInfoHandler = new ReplyUserInfoRefreshHandler(this);
	Handler portraitHandler = new AskDetailPortraitHandler(this);
	Handler canResponderHandler = new AskDetailHandler(this);
	Handler replyQuestionHandler = new AskReplyHandler(this);
	Handler countdownHandler = new CountdownHandler(this);

	/**
	 * Asks the server whether the current user may grab question qid; the reply goes to
	 * canResponderHandler.
	 */
	private void queryCanResponder(long qid)
	{
		MessageCenter.getInstance().register(MessageType.MsgCanResponderResult.name(), canResponderHandler);
		XxqApplication.getInstance().getQuestionReplyHandler().queryCanResponder(qid);
	}
    /**
     * Finds the header's views inside the inflated headview layout, not the activity layout. It
     * must run before bindClickListeners, which sets listeners on headImg and contentImg.
     */
    private void bindHeadView(View v) {
    	v.setVisibility(View.VISIBLE);
        problemText = (TextView) v.findViewById(R.id.headview_problem_tv);
        headImg = (ImageView) v.findViewById(R.id.headview_head_img);
        nameText = (TextView) v.findViewById(R.id.headview_name_tv);
        timeText = (TextView) v.findViewById(R.id.headview_time_tv);
        goldButton = (Button) v.findViewById(R.id.headview_gold_btn);
        contentImg = (ImageView) v.findViewById(R.id.headview_content_img);
        answerTimeText = (TextView) v.findViewById(R.id.headview_answertime_tv);

    }

    /**
     * Fills the header from the question and picks the visible panels. The content image is only
     * ever made visible here, when imgUrl is non-empty, and is never hidden again.
     */
    void bindQuestion(XxqQuestionInfo question)
    {
        problemText.setText(question.content);
        timeText.setText(ImageUtils.formatDateTime(question.askTime));
        goldButton.setText(question.goldNum+"");
        contentImageUrl=question.imgUrl;
        if(contentImageUrl!=null && contentImageUrl.length()>0){
        	contentImg.setVisibility(View.VISIBLE);
        }
        // For status 0, a nonzero replyId that differs from acceptRid marks this reply as rejected
        // before any from flag is checked. For example, replyId 7 with acceptRid 0 shows the
        // rejected text even when the screen was opened from ask.
        if (question.status == 0)
        {
            if (replyId != 0 && replyId != question.acceptRid)
            {
                resultLayout.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.GONE);
                TextView resultText1=(TextView) resultLayout.findViewById(R.id.dialog_result);
                resultText1.setText("此答案被拒绝");
            }
            else if (fromGrabReply) {

                responderLayout.setVisibility(View.VISIBLE);

                answerLayout.setVisibility(View.GONE);
                evaluateButton.setVisibility(View.GONE);
            }
           else if(fromReply) {
                answerLayout.setVisibility(View.VISIBLE);
            }
            else if(fromAsk) {
                answerLayout.setVisibility(View.VISIBLE);
                evaluateButton.setVisibility(View.VISIBLE);
            }
        }
        // For status 1 or 3, the input and the evaluate button are hidden. The result reads
        // adopted only when replyId equals acceptRid, for example 7 and 7, and rejected for
        // anything else, including replyId 0.
        if (question.status == 1 || question.status == 3)
        {
            resultLayout.setVisibility(View.VISIBLE);
            evaluateButton.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
            if (replyId != 0 && replyId == question.acceptRid)
            {
                TextView resultText1=(TextView) resultLayout.findViewById(R.id.dialog_result);
                resultText1.setText("此答案已采纳");
            }
            else {
                TextView resultText2=(TextView) resultLayout.findViewById(R.id.dialog_result);
                resultText2.setText("此答案被拒绝");
            }
        }
        // In state 2 the grab-reply branch takes question.waitAcceptRid as this activity's replyId
        // and loads its discussion.
        if (question.status == 2)
        {
            // For status 2, a reply other than the accepted one shows the rejected text and hides
            // the evaluate button, but answerLayout keeps whatever visibility it had.
            if (replyId != 0 && replyId != question.acceptRid)
            {
                resultLayout.setVisibility(View.VISIBLE);
                evaluateButton.setVisibility(View.GONE);

                TextView resultText2=(TextView) resultLayout.findViewById(R.id.dialog_result);
                resultText2.setText("此答案被拒绝");
            }

            else if(fromAsk) {
                evaluateButton.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.VISIBLE);
            }
            else if(fromGrabReply) {
                answerLayout.setVisibility(View.VISIBLE);
                responderLayout.setVisibility(View.GONE);
                replyId = question.waitAcceptRid;
                loadDiscussion(replyId);
            }
            else if(fromReply) {
                answerLayout.setVisibility(View.VISIBLE);
            }
        }
        // This check runs last, so while HomepageActivity.active is set it overrides every status
        // branch above and hides all three panels.
        if (HomepageActivity.active) {
            evaluateButton.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Sends a text follow-up tied to the current replyId; askHandler receives the result.
     */
    private void askAdditional(String content) {
        additionalMessage = new XxqReplyAdditionalMessageInfo();
        additionalMessage.content = content;
        additionalMessage.replyId = replyId;
        MessageCenter.getInstance().register(MessageType.MsgAskInDetailResult.name(), askHandler);
        XxqApplication.getInstance().getQuestionReplyHandler().submitAdditionalQuestion(additionalMessage);
    }
    /**
     * Shows the progress layout, then requests page `page` of up to 50 discussion entries. The
     * parameter shadows the replyId field, so callers choose which reply to load.
     */
    void loadDiscussion(long replyId)
    {
        progressLayout.setVisibility(View.VISIBLE);
        MessageCenter.getInstance().register(MessageType.MsgQueryReplyDiscussionResult.name(), discussionHandler);
        XxqApplication.getInstance().getQuestionReplyHandler().queryReplyDiscussion(replyId, page, 50);
    }
    /**
     * Called with the saved path of a cropped photo. The label on the answer button decides
     * whether the image goes out as a reply or as a follow-up question.
     */
    private void submitAnswer(String content) {
        String answerButtonTextStr=answerButtonText.getText().toString();
    	if(answerButtonTextStr.equals("回答")){
    		if(!TextUtils.isEmpty(content))
    		{
    			// A reply that already exists gets the image as an additional reply. Otherwise a
    			// new reply is created carrying the current user's uid and the question id.
    			if (reply != null) {
    			 	additionalMessage = new XxqReplyAdditionalMessageInfo();
    		        additionalMessage.replyId = replyId;
    		        additionalMessage.localImagePath=content;
    		        MessageCenter.getInstance().register(MessageType.MsgReplyInDetailResult.name(), replyHandler);
    		        XxqApplication.getInstance().getQuestionReplyHandler().submitAdditionalReply(additionalMessage);
    			}
    			else {
    				XxqReplyInfo reply = new XxqReplyInfo();
   			    reply.uid = XxqApplication.getInstance().getChatManager().getCurrentUser().uid;
                    reply.localImagePath = content;
                    reply.qid = questionId;
			        MessageCenter.getInstance().register(MessageType.MsgReplyQuestionResult.name(), replyQuestionHandler);
			        XxqApplication.getInstance().getQuestionReplyHandler().submitReply(reply);
    			}
    		}
    	}else if(answerButtonTextStr.equals("追问")){
	    	// Unlike the answer branch, the follow-up branch sends the image path without checking
	    	// it for emptiness.
	    	additionalMessage = new XxqReplyAdditionalMessageInfo();
	    	additionalMessage.replyId = replyId;
	    	additionalMessage.localImagePath=content;
	    	MessageCenter.getInstance().register(MessageType.MsgAskInDetailResult.name(), askHandler);
	        XxqApplication.getInstance().getQuestionReplyHandler().submitAdditionalQuestion(additionalMessage);
    	   }
    }
    /**
     * Every listener is this activity, so onClick tells the sources apart by view id.
     */
    private void bindClickListeners() {
        titleCancelImg.setOnClickListener(this);
        evaluateButton.setOnClickListener(this);
        contentImg.setOnClickListener(this);
        answerPhotoImg.setOnClickListener(this);
        answerButtonText.setOnClickListener(this);
        responderImg.setOnClickListener(this);
        headImg.setOnClickListener(this);

    }

    /**
     * The title bar's confirm button is reused as the evaluate button. It stays hidden until
     * onCreate or bindQuestion decides the viewer may evaluate.
     */
    private void initViews() {
    	 progressLayout=(LinearLayout) this.findViewById(R.id.progress_layout);
        titleCancelImg = (ImageView)this.findViewById(R.id.title_cancel_imgview);
        titleText=(TextView)this.findViewById(R.id.title_text);
        titleText.setText("问答详情");
        evaluateButton = (Button) this.findViewById(R.id.title_confirm);
        evaluateButton.setText("评价");
        evaluateButton.setVisibility(View.GONE);
        refreshListView = (PullToRefreshListView) this
                .findViewById(R.id.answer_listView);
        listView = refreshListView.getRefreshableView();
        listView.setOnScrollListener(new ScrollLoadListener(this));
        refreshListView.setOnRefreshListener(new LoadMoreCallback(this));
        answerLayout=(LinearLayout) this.findViewById(R.id.answer_answer_layout);
        answerPhotoImg=(ImageView)this.findViewById(R.id.answer_photo_img);
        contentEdit=(EditText)this.findViewById(R.id.answer_content_Ed);
        answerButtonText=(TextView)this.findViewById(R.id.answer_answer_tv);
        resultLayout=(LinearLayout) this.findViewById(R.id.answer_result_layout);
        responderLayout = (LinearLayout) this.findViewById(R.id.answer_Responder_layout);
        responderImg = (ImageView) this.findViewById(R.id.answer_responder_img);
    }
    
    /**
     * Accepts the reply identified by replyId; acceptHandler gets the result.
     */
    final void acceptReply() {
        MessageCenter.getInstance().register(MessageType.MsgAcceptReplyResult.name(), acceptHandler);
        XxqApplication.getInstance().getQuestionReplyHandler().acceptReply(replyId);
    }
    
    /**
     * Refuses by question id, not reply id; refuseHandler gets the result.
     */
    final void refuseAnswer() {
        MessageCenter.getInstance().register(MessageType.MsgRefusedToAnswerResult.name(), refuseHandler);
        XxqApplication.getInstance().getQuestionReplyHandler().refuseToAnswer(questionId);
    }

    /**
     * Uses the ImageLoader copy of the portrait when one exists. Otherwise it starts a download
     * whose result goes to portraitHandler. A null URL shows the default head image, and every
     * path rounds corners with radius 10.
     */
    final void loadPortrait() {
        if (portraitUrl != null) {
            portraitBitmap = ImageLoader.getInstance(this).getBitmap(portraitUrl, ImageType.ImagePortrait);
            if (portraitBitmap == null) {
                MessageCenter.getInstance().register(MessageType.MsgPortraitDownloadResult.name(), this.portraitHandler);
                XxqApplication.getInstance().getChatManager().downloadPortrait(portraitUrl);
            }else {
                headImg.setImageBitmap(BitmapUtils.toRoundCorner(portraitBitmap, 10.0f));
            }
        } else {
            headImg.setImageBitmap(BitmapUtils.toRoundCorner(BitmapFactory.decodeResource(getResources(), R.drawable.user_head_default), 10.0f));
        }
    }

    /**
     * Maps the file written by the camera to a MediaStore content uri and then starts cropping it.
     * A null photoFile is only logged, and no crop starts.
     */
    private void scanPhotoFile() {
        Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = this.getContentResolver();
        if (photoFile == null)
            Logger.error(AskQuestionsActivity.class, "current photo file is null!");
        else {
            Uri scanUri = Uri.fromFile(photoFile);
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scanUri);
            sendBroadcast(i);
            try {
                // Waits three seconds after the scan broadcast so the media scanner has time to
                // index the file before the query below.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Finds the image by display name only, so any other image with the same file name
            // also matches.
            Cursor cursor = cr.query(imgUri, null, MediaStore.Images.Media.DISPLAY_NAME + "='" + photoFile.getName() + "'", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // When several rows match, the last row is used, and its first column is read as
                // the image id.
                cursor.moveToLast();
                long imageID = cursor.getLong(0);
                photoUri = ContentUris.withAppendedId(imgUri, imageID);
            }
            // If no row matched, photoUri keeps its earlier value and is still passed to
            // cropImage.
            ImageUtils.cropImage(photoUri, this);
        }
    }
    /**
     * The quoted IMG is a literal, so names take the form IMG_ followed by date and time to the
     * second, plus .jpg. Two captures in the same second get the same name.
     */
    private String createImageFileName() {

        Date sysDate=new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String fileName = sdf.format(sysDate)+".jpg";

        return fileName;
    }

    /**
     * Stops the countdown timer and hides the answer time and the answer input together.
     */
    final void hideProgress() {
        timer.cancel();
        answerTimeText.setVisibility(View.GONE);
        answerLayout.setVisibility(View.GONE);
    }
    /**
     * The result comes back to onActivityResult under request code 3021.
     */
    protected void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 3021);
    }
    protected void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is created in the external storage root, and the camera is told to write there.
        // scanPhotoFile later looks it up by this name.
        photoFile = new File(Environment.getExternalStorageDirectory(), createImageFileName());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, 3023);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, for example a cancelled pick, are ignored, and super is
        // not called for them either.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 从相册选择
                case 3021:
                    photoUri = data.getData();
                    ImageUtils.cropImage(photoUri, this);
                    break;
                // 裁剪完成
                case 3024:
                    // The crop result is read back from photoUri, saved through ImageUtils, and
                    // the saved path is submitted as the answer content.
                    photoBitmap = loadBitmapFromUri(photoUri);
                    photoData = ImageUtils.saveBitmap(photoBitmap);
                    submitAnswer(photoData);
                    break;
                // 拍照完成
                case 3023:
                    scanPhotoFile();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headview_content_img:
                if (!TextUtils.isEmpty(contentImageUrl)) {
                    ImageViewer iv=new ImageViewer(this);
                    iv.showImage(contentImageUrl);
                }
                break;
            case R.id.headview_head_img: {
                Intent intent = null;
                // Tapping the asker's head opens the personal centre when the asker is the current
                // user. Otherwise it opens the asker's homepage with the uid extra.
                if (XxqApplication.getInstance().getChatManager().getCurrentUser().uid == askUid) //如果是自己，跳到个人中心
                    intent = new Intent(this, MyCenterActivity.class);
                else {
                    intent = new Intent(this, HomepageActivity.class);
                    intent.putExtra("uid", askUid);
                }
                startActivity(intent);
            } break;
            case R.id.title_cancel_imgview:
                finish();
                break;
            case R.id.title_confirm:
                // Builds the evaluate dialog with accept and reject choices;
                // EvaluateDialogListener handles all three of its controls.
                EvaluateDialogListener listener=new EvaluateDialogListener(this);
                View evaluateView=LayoutInflater.from(this).inflate(R.layout.evaluatedialog, null);
                evaluateDialog = new Dialog(this, R.style.mydialog);// 创建自定义样式dialog
                evaluateDialog.setContentView(evaluateView);
                ImageView closeImg = (ImageView) evaluateView.findViewById(R.id.evaluete_close_img);
                TextView adoptImg = (TextView) evaluateView.findViewById(R.id.evaluete_adopt_img);
                TextView noAdoptImg = (TextView) evaluateView.findViewById(R.id.evaluete_noadoption_img);
                Window dialogWindow = evaluateDialog.getWindow();
                closeImg.setOnClickListener(listener);
                adoptImg.setOnClickListener(listener);
                noAdoptImg.setOnClickListener(listener);
                dialogWindow.setGravity(Gravity.CENTER);
                dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
                evaluateDialog.setCanceledOnTouchOutside(false);
                evaluateDialog.show();
                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The size is applied after show. On a 1920-pixel-tall display the dialog is 960
                // pixels high and as wide as the screen.
                lp.height = (int) (display.getHeight() * 0.5); // 高度设置为屏幕的0.5
                lp.width = display.getWidth(); // 宽度设置为全屏
                dialogWindow.setAttributes(lp);
                evaluateDialog.show();
                break;
            case R.id.answer_photo_img:
                //选择图片来源菜单
                PhotoDialogListener listener1=new PhotoDialogListener(this);
                View photoDialogView = LayoutInflater.from(this).inflate(R.layout.photodialog, null);
                photoDialog = new Dialog(this, R.style.dialog);// 创建自定义样式dialog
                photoDialog.setContentView(photoDialogView);
                Button photo = (Button) photoDialogView.findViewById(R.id.photodialog_photo);
                Button album = (Button) photoDialogView.findViewById(R.id.photodialog_album);
                Button cancel = (Button) photoDialogView.findViewById(R.id.photodialog_cancel);
                photo.setOnClickListener(listener1);
                album.setOnClickListener(listener1);
                cancel.setOnClickListener(listener1);
                Window dialogWindow1 = photoDialog.getWindow();
                dialogWindow1.setGravity(Gravity.BOTTOM);
                dialogWindow1.setWindowAnimations(R.style.mystyle); // 添加动画
                photoDialog.setCanceledOnTouchOutside(false);
                photoDialog.show();
                WindowManager windowManager1 = getWindowManager();
                Display display1 = windowManager1.getDefaultDisplay();
                WindowManager.LayoutParams lp1 = dialogWindow1.getAttributes();
                // Bottom-anchored photo-source sheet. On a 1920-pixel-tall display it is 768
                // pixels high.
                lp1.height = (int) (display1.getHeight() * 0.4); // 高度设置为屏幕的0.4
                lp1.width = display1.getWidth(); // 宽度设置为全屏
                dialogWindow1.setAttributes(lp1);

                break;
            case R.id.answer_answer_tv:
            	com.b.a.a_2.a(this, "101001");
                // Empty trimmed input only shows a toast. The button label then chooses between
                // sending an answer and sending a follow-up.
                String answer=contentEdit.getText().toString().trim();
                if(TextUtils.isEmpty(answer)){
                	ToastUtils.show(this, "请输入内容");
                } else if(((TextView)v).getText().equals("回答")) {
                    String content = contentEdit.getText().toString().trim();
                    if (content != null && content.length() > 0) {
                        // When no reply object is held, a new reply is submitted and answerHandler
                        // gets the result. This handler differs from the replyQuestionHandler used
                        // for photo replies.
                        if (reply != null) {
                            additionalMessage = new XxqReplyAdditionalMessageInfo();
                            additionalMessage.content = content;
                            additionalMessage.replyId = replyId;
                            MessageCenter.getInstance().register(MessageType.MsgReplyInDetailResult.name(), replyHandler);
                            XxqApplication.getInstance().getQuestionReplyHandler().submitAdditionalReply(additionalMessage);
                        } else {
                            XxqReplyInfo reply = new XxqReplyInfo();
                            reply.qid = questionId;
                            reply.content = content;
                            MessageCenter.getInstance().register(MessageType.MsgReplyQuestionResult.name(), answerHandler);
                            XxqApplication.getInstance().getQuestionReplyHandler().submitReply(reply);
                        }
                    }
                } else if(((TextView)v).getText().equals("追问"))
                	if(!TextUtils.isEmpty(answer)){
                		// A follow-up sends the trimmed text through askAdditional against the
                		// current replyId.
                		askAdditional(answer);
                	}
                // The keyboard is hidden in every case, including after the empty-input toast.
                ToastUtils.hideKeyboard(answerButtonText, this);
                break;
                
            case R.id.answer_responder_img:
            	//请求抢答该提问
            	MessageCenter.getInstance().register(MessageType.MsgResponderResult.name(), responderHandler);
                // Requests to grab this question; responderHandler receives the outcome.
                XxqApplication.getInstance().getQuestionReplyHandler().requestResponder(questionId);
            	break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The order matters here: initViews, then the header, then bindClickListeners, because the
        // listeners need views from both layouts.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.answer);
        fromReply = false;
        initViews();
        // The header view is added before setAdapter, so it scrolls with the discussion list.
        listView.setSelector(R.drawable.hide_listview_yellow_selector);
        headView = LayoutInflater.from(this).inflate(R.layout.headview, null);
        bindHeadView(headView);
        listView.addHeaderView(headView);
        adapter = new ChatDialogAdapter(this, answerList);
        listView.setAdapter(adapter);
        bindClickListeners();
        // The extras must be present. Missing qid, askuid or rid read as 0.
        extras = getIntent().getExtras();
        questionId = extras.getLong("qid");
        askUid = extras.getInt("askuid");
        replyId = extras.getLong("rid");

        // When the from extra is missing, value stays empty, all three flags end up false, and no
        // query starts.
        String value ="";
        if(extras.containsKey("from")) {
            value = extras.getString("from");
        }
        fromReply = value.equals("reply");
        fromAsk = value.equals("ask");
        fromGrabReply = value.equals("grab_reply");
        if(XxqApplication.getInstance().isLoggedIn()) {
            // The reply and ask routes load the discussion for rid. The grab route instead asks
            // whether grabbing is allowed and loads the asker's info.
            if(fromReply) {
                answerButtonText.setText("回答");
                loadDiscussion(replyId);        //获取回答内容与讨论内容
            }
            else if(fromAsk) {
                //提问者查看回答详情，可评价。
                answerButtonText.setText("追问");
                evaluateButton.setVisibility(View.VISIBLE); //可评价
                loadDiscussion(replyId);        //获取回答内容与讨论内容
            }
            else if(fromGrabReply) {
                //回答者抢答时，可回答
                answerButtonText.setText("回答");
                queryCanResponder(questionId);
                queryUserInfo(askUid);

            }
        }
        else {
            // A user who is not logged in only gets a prompt whose button finishes the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示").setMessage("请登录!").setPositiveButton("确定", new FinishDialogListener(this)).create().show();
        }
    }
}
