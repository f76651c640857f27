/*
 * Shows the current user's attention list in a pull-to-refresh list with a fixed header at the
 * top. Each onResume resets startPos, clears the contacts list and requests the first page. The
 * results come back through MessageCenter to ContactsListMessageHandler. The adapter holds the
 * same contacts list object, so items added to it are what the list shows. The handler and every
 * listener receive this activity, and the paging fields are package-visible.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.adapter.FollowerListAdapter;
import com.fensanex.xxq.component.PullToRefreshListView;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

import java.util.ArrayList;
import java.util.List;

public class ContactsListActivity extends Activity {
	private TextView titleView;
	PullToRefreshListView refreshListView;
	private ListView contactsList;
	FollowerListAdapter contactsAdapter;
	List contacts = new ArrayList();
	int startPos = 0;
	boolean isLoading = false;
	boolean hasMoreData = false;
	boolean firstLoad = true;
	Handler resultHandler = new ContactsListMessageHandler(this);
	
	private View headerView;
	private XxqApplication app;
	
	final void requestAttentionList() {
		// Set before the request goes out, and this method never clears it.
		isLoading = true;
		int uid = XxqApplication.getInstance().getChatManager().getCurrentUser().uid;
		// The handler is registered before the query. Results come 15 per page, starting at
		// startPos.
		MessageCenter.getInstance().register(MessageType.MsgAttentionResult.name(), resultHandler);
		app.getQuestionReplyHandler().queryAttentionList(uid, startPos, 15);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_list);
		app = XxqApplication.getInstance();
		refreshListView = (PullToRefreshListView) findViewById(R.id.listview_contacts);
		contactsList = refreshListView.getRefreshableView();
		contactsAdapter = new FollowerListAdapter(this, contacts);
		contactsList.setAdapter(contactsAdapter);
		contactsList.setSelector(R.drawable.hide_listview_yellow_selector);
		titleView = (TextView)findViewById(R.id.login_block_title);
		titleView.setText("联系人");
		findViewById(R.id.left_imgv).setOnClickListener(new ContactsListBackListener(this));
		
		headerView = LayoutInflater.from(this).inflate(R.layout.contacts_listview_headview, null);
		// Passing false makes the header unselectable as a list item, so its own click listener
		// handles taps.
		contactsList.addHeaderView(headerView, null, false);
		headerView.setOnClickListener(new ContactsListRecommendListener(this));
		
		contactsList.setOnScrollListener(new ContactsListScrollListener(this));
		refreshListView.setOnRefreshListener(new ContactsListRefreshListener(this));
		contactsList.setOnItemClickListener(new ContactsListItemClickListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		startPos = 0;
		// Cleared in place because the adapter holds this list object.
		contacts.clear();
		requestAttentionList();
	}
}
