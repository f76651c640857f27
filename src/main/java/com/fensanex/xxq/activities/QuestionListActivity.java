/*
 * Lists questions in expert or ordinary mode, chosen by the "homepagestype" extra. onCreate builds
 * the views and calls loadQuestions, which either registers questionListHandler and queries the
 * server or shows cached, filtered questions at once. refreshList turns questions into
 * HomePageItems with placeholder names and starts loadUserInfos, whose results applyUserInfos
 * copies onto matching items. Title clicks lead to asking or login, the filter icon to label
 * choice, and item clicks to the question detail.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fensanex.xxq.NetworkAlerts;
import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.adapter.HomePageAdapter;
import com.fensanex.xxq.component.PullToRefreshListView;
import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.item.HomePageItem;

import java.util.ArrayList;
import java.util.List;

public class QuestionListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Set once in onCreate and passed to queries, cache filtering and every launched screen as the
	 * "bool" extra.
	 */
	public boolean expertMode = false;;//是否为专家模式
	/*顶部标题*/
	private ImageView backButton;
	private Button titleConfirmButton;
	/**
	 * 2 selects expert mode; any other value, including the default 0, selects ordinary mode.
	 */
	private int homePageType;
	private ListView listView;
	PullToRefreshListView refreshListView;

	/*获取基本数据*/
	private XxqApplication app;
	
	/*列表数据数据*/
	List items;//存储结果	
	private HomePageAdapter adapter;
	
	/*初始化显示相关*/
	private LinearLayout loadingLayout;
	private LinearLayout contentLayout;	
	private TextView noContentText;
		
	/*questions相关*/
	List questions;
	/**
	 * Replaced by each loadUserInfos call; starts empty rather than null.
	 */
	List userInfos = new ArrayList();
	
	int pageSize = 40;
	/**
	 * Distinct asker uids; refreshList only adds to it, so ids from earlier loads remain.
	 */
	private List userIds; 
	
	Handler questionListHandler = new QuestionListHandler(this);	
	Handler userInfoHandler = new QuestionListUserInfoHandler(this);
	/**
	 * Registers userInfoHandler before querying so that a later reply is handled. It then converts
	 * userIds to an int array and applies any infos the query returns immediately;
	 * releaseUserInfos then gets the same ids. A null or empty result leaves the items with
	 * placeholder names.
	 */
	private void loadUserInfos(){
		NetworkAlerts.showNetworkAlert(this);
		MessageCenter.getInstance().register(MessageType.MsgQueryUserInfoResult.name(), userInfoHandler);
		int len = userIds.size();
		int[] aryUids = new int[len];
	    for (int i = 0 ; i < len ; i++)
	        aryUids[i] = ((Integer) userIds.get(i) ).intValue() ;	
		userInfos = app.getChatManager().queryUserInfos(aryUids);
		if(userInfos!=null && userInfos.size()>0){
			applyUserInfos();
		}
		app.getChatManager().releaseUserInfos(aryUids);
	}
	/**
	 * When online and restored, results arrive later through questionListHandler and nothing is
	 * drawn here. Otherwise cached questions are shown immediately and the pull-to-refresh
	 * indicator is ended in this branch, because no query is pending.
	 */
	final void loadQuestions(){
		if(XxqApplication.getInstance().isNetworkAvailable() && XxqApplication.getInstance().isRestored()){
			MessageCenter.getInstance().register(MessageType.MsgQueryQuestionListResult.name(), questionListHandler);
			app.getQuestionReplyHandler().queryQuestions(null, pageSize, expertMode);
		}else{
			questions = app.getQuestionReplyHandler().getCachedQuestionsFiltered(pageSize, expertMode);
			refreshList();
			refreshListView.onRefreshComplete();
		}
	}
	//获取登录状态
	private boolean isLoggedIn(){
		return(XxqApplication.getInstance().isLoggedIn());
	}
	
	/*更新列表*/
	final void refreshList(){
		// Rebuilds items from questions: clears them, records each new askUid, and adds one item
		// per question with a placeholder nickname and a null portrait. It then starts the user
		// lookup and reveals the list. The adapter is notified after loadUserInfos, so infos
		// returned synchronously already appear. Null or empty questions show only the no-content
		// text.
		items.clear();
		if(questions!= null && questions.size() > 0){
			for(int i=0; i<questions.size(); i++){
				// contains prevents duplicates; e.g. askers 5, 5, 9 add only 5 and 9.
				if(!userIds.contains(((XxqQuestionInfo)questions.get(i)).askUid)){
					userIds.add(((XxqQuestionInfo)questions.get(i)).askUid);
				}
			}
			for(int i=0; i<questions.size(); i++){
				HomePageItem item = new HomePageItem(null, ((XxqQuestionInfo)questions.get(i)).content, "正在加载", ((XxqQuestionInfo)questions.get(i)).askTime, 
						((XxqQuestionInfo)questions.get(i)).qid, ((XxqQuestionInfo)questions.get(i)).stids, 
						((XxqQuestionInfo)questions.get(i)).imgUrl, "", 
						((XxqQuestionInfo)questions.get(i)).goldNum, ((XxqQuestionInfo)questions.get(i)).askUid);
				items.add(item);
			}
			loadUserInfos();
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
			loadingLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);	
			noContentText.setVisibility(View.GONE);
		}else{
			loadingLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);	
			noContentText.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Compares every item with every info by uid and copies nickname and portrait onto matches. A
     * null nickname falls back to the default text and a null portrait stays null. With no infos
     * the adapter is not touched.
     */
    final void applyUserInfos(){
    	if(userInfos.size() > 0){
    		for(int i=0; i<items.size(); i++){
	    		for(int u=0;u<userInfos.size();u++){
	    			if(((HomePageItem)items.get(i)).getAskUid() == ((XxqUserInfo)userInfos.get(u)).uid){
	    				String nickName = "学习圈用户";
	    				String portrait= null;
	    				if(((XxqUserInfo)userInfos.get(u)).nickname != null){
	    					nickName = ((XxqUserInfo)userInfos.get(u)).nickname;
	    				}
	    				if(((XxqUserInfo)userInfos.get(u)).portrait != null){
	    					portrait = ((XxqUserInfo)userInfos.get(u)).portrait;
	    				}
	    				((HomePageItem)items.get(i)).setPortraitUrl(portrait);
	    				((HomePageItem)items.get(i)).setNickname(nickName);
	    			}
	    		}
    		}
    		adapter.setItems(items);
    		adapter.notifyDataSetChanged();			
    	}	    						  
    }
	@Override
	public void onClick(View view) {
		// The title button first passes a mode-specific code to com.b.a.a_2.a. Logged in with the
		// "exist" preference true, it opens AskQuestionsActivity with that flag; logged in
		// otherwise, ChooseLableActivity with type 2; logged out, LoginActivity tagged
		// FROM_QUESTION_LIST. All three finish this screen. The filter icon opens
		// ChooseLableActivity with type 1 and keeps this screen open.
		switch(view.getId()){
		case R.id.title_sure:
			if(expertMode){
				com.b.a.a_2.a(this, "103001");
			}else{
				com.b.a.a_2.a(this, "102001");
			}			
			if(isLoggedIn()){
				SharedPreferences sp = getSharedPreferences("question", MODE_PRIVATE);
				// ClearExistFlagListener sets this flag back to false.
				if (sp.getBoolean("exist", false) != false) {
					Intent intent = new Intent(this, AskQuestionsActivity.class);
					intent.putExtra("bool", expertMode);
					intent.putExtra("exist", sp.getBoolean("exist", false));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					finish();	
				}else{
					Intent intent = new Intent(this, ChooseLableActivity.class);
					intent.putExtra("chooselablestype", 2);
					intent.putExtra("bool", expertMode);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					finish();	
				}
			}else{
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra(LoginActivity.EXTRA_LOGIN_TYPE, LoginActivity.FROM_QUESTION_LIST);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
			}
			break;
		case R.id.title_back_imgView:
			finish();
			break;
		case R.id.home_page_fiter_imgView:
			Intent intent = new Intent(this, ChooseLableActivity.class);
			intent.putExtra("chooselablestype", 1);
			intent.putExtra("bool", expertMode);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		setContentView(R.layout.home_page);
		// Read first because the title, expertMode and the mode codes below depend on it.
		homePageType = getIntent().getIntExtra("homepagestype", 0);
		//-------------------------------------------------------顶部布局初始化
		backButton = (ImageView)findViewById(R.id.title_back_imgView);
		titleConfirmButton = (Button)findViewById(R.id.title_sure);		
		ImageView filterImage = (ImageView)findViewById(R.id.home_page_fiter_imgView);
	    TextView titleText = (TextView)findViewById(R.id.title_title);
		if(homePageType == 2){
			titleText.setText("专家速答");
			expertMode = true;
		}else {
			titleText.setText("你问我答");
			expertMode = false;
		}
		if(expertMode){
			com.b.a.a_2.a(this, "103000");
		}else{
			com.b.a.a_2.a(this, "102000");
		}
		filterImage.setVisibility(View.VISIBLE);
		filterImage.setOnClickListener(this);
		//-------------------------------------------------------顶部布局初始化结束
		
		//-----------------------------------------------------------主题布局初始化
		refreshListView = (PullToRefreshListView) findViewById(R.id.hp_listView);
		listView = refreshListView.getRefreshableView();
		listView.setSelector(R.drawable.hide_listview_yellow_selector);
		
		// Both lists must exist before the adapter is built and loadQuestions runs, since
		// refreshList uses them.
		items = new ArrayList();
		userIds = new ArrayList();
		app = XxqApplication.getInstance();	
		loadingLayout = (LinearLayout)findViewById(R.id.hp_loading);
		contentLayout = (LinearLayout)findViewById(R.id.hp_content_layout);
		noContentText = (TextView)findViewById(R.id.hp_no_content_tv);
		adapter = new HomePageAdapter(this, items);
        listView.setAdapter(adapter);	
		loadQuestions();	
		//-----------------------------------------------------------主题布局初始化结束
		backButton.setOnClickListener(this);
		titleConfirmButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(new QuestionListRefreshListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this ,AskAndReplyDetailActivity.class);
		// The item is taken from the row view's tag under the R.layout.home_page_item key rather
		// than from position; a row without that tag leaves item null.
		HomePageItem item = (HomePageItem)view.getTag(R.layout.home_page_item);
		intent.putExtra("qid", item.getQid());
		intent.putExtra("askuid", item.getAskUid());
		intent.putExtra("from", "grab_reply");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
	}	
	
}
