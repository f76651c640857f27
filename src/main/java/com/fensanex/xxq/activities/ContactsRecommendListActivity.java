/*
 * Shows a pull-to-refresh list of recommended contacts titled 推荐. onCreate builds the list and its
 * adapter over the contacts field, wires the back button and item clicks to helper listeners, and
 * sends one query for up to pageSize entries. The reply arrives through resultHandler, which is
 * registered for MsgQueryContactsBeAddedResult just before the request goes out.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.component.PullToRefreshListView;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

import java.util.ArrayList;
import java.util.List;

public class ContactsRecommendListActivity extends Activity{
	PullToRefreshListView refreshListView;
	private ListView listView;
	com.fensanex.xxq.adapter.FanListAdapter adapter;
	private int pageSize = 30;
	private TextView titleView;
	boolean requesting = false;
	boolean initialized = false;
	List contacts = new ArrayList();
	
	Handler resultHandler = new ContactsRecommendResultHandler(this);
	
	private void queryRecommendContacts() {
    	// Registering before the query is sent means a reply that arrives quickly still finds a
    	// receiver.
    	MessageCenter.getInstance().register(MessageType.MsgQueryContactsBeAddedResult.name(), resultHandler);
    	XxqApplication.getInstance().getQuestionReplyHandler().queryContactsBeAdded(pageSize);
    }
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_recommeond);
		refreshListView = (PullToRefreshListView) findViewById(R.id.listview_contacts_add);
		// The adapter goes on the inner ListView taken from the pull-to-refresh wrapper, not on
		// the wrapper itself.
		listView = refreshListView.getRefreshableView();
		adapter = new com.fensanex.xxq.adapter.FanListAdapter(this, contacts);
		listView.setAdapter(adapter);
		titleView = (TextView) findViewById(R.id.login_block_title);
		titleView.setText("推荐");
		View backView = findViewById(R.id.left_imgv);
		backView.setOnClickListener(new ContactsRecommendBackListener(this));
		queryRecommendContacts();
		listView.setOnItemClickListener(new ContactsRecommendItemClickListener(this));
	}
}
