/*
 * Shows the user's notices as a paged list with pull-to-refresh. Three lists move together:
 * noticeInfos holds the raw notices, notices holds one display item per notice at the same index,
 * and userInfos holds sender profiles used to rebuild those items with names and portraits. Each
 * request registers its Handler with MessageCenter right before calling the reply handler. The
 * Handler subclasses and list listeners are each built with this activity and work on its
 * package-private fields and methods. nextPageIndex and hasMore decide where the next page starts
 * and whether scrolling may ask for it.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.adapter.MessageAdapter;
import com.fensanex.xxq.component.PullToRefreshListView;
import com.fensanex.xxq.datamodel.XxqNoticeInfo;
import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.item.MessageItem;
import com.fensanex.xxq.message.MessageType;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表：分页获取通知，下拉刷新，点击查看，长按删除一条，清空全部
 */
public class MsgActivity extends Activity implements View.OnClickListener {
	private ImageView backImage;
	private Button clearButton;
	PullToRefreshListView refreshListView;
	private ListView listView;
	LinearLayout loadingLayout;
	MessageAdapter noticeAdapter;
	private XxqApplication app;

	/** 列表显示的消息（MessageItem） */
	List notices = new ArrayList();
	/** 与notices逐项对应的通知 */
	private List noticeInfos = new ArrayList();
	/** 通知发出者的资料 */
	List userInfos = new ArrayList();
	/** 待删除的消息ID，为空时删除全部消息 */
	List<Long> pendingDeleteIds = new ArrayList<Long>();
	/** 下一页在消息列表中的起始位置 */
	int nextPageIndex = 0;
	/** 是否还有更多消息（has_more），为true时滑到底部获取下一页 */
	boolean hasMore = false;

	/**
	 * Each handler is created with this activity and registered under its message-type name only
	 * when the matching request is sent.
	 */
	Handler queryNoticesHandler = new MsgNoticeListHandler(this);
	Handler deleteHandler = new MsgDeleteHandler(this);
	Handler userInfoHandler = new MsgUserInfoHandler(this);

	/**
	 * 从nextPageIndex开始获取一页消息，每页15条
	 */
	final void loadNotices() {
		// 请求返回前不再翻页
		hasMore = false;
		MessageCenter.getInstance().register(MessageType.MsgQueryMyNoticesResult.name(),
				queryNoticesHandler);
		// With 15 per page, the third request after a fresh start asks for positions 30 to 44,
		// because addNotices grows nextPageIndex by each page's size.
		app.getQuestionReplyHandler().queryNotices(nextPageIndex, 15);
	}

	/**
	 * 删除pendingDeleteIds中的消息，为空时删除全部消息；删除成功后重新获取列表
	 */
	final void deletePendingNotices() {
		// The IDs are copied and the field cleared before sending, so IDs added while this request
		// is out go into the next call instead of this one.
		List ids = new ArrayList(pendingDeleteIds);
		pendingDeleteIds.clear();
		MessageCenter.getInstance().register(MessageType.MsgDeleteNoticeResult.name(),
				deleteHandler);
		app.getQuestionReplyHandler().deleteNotices(ids);
	}

	/**
	 * 加入一页通知，并查询发出者的昵称和头像
	 */
	final void addNotices(List temps) {
		// A page arriving at index 0 is a fresh first page, so the old notice records are dropped
		// before adding.
		if (nextPageIndex == 0) {
			noticeInfos.clear();
		}
		// Grows by the actual page size: a 15-item page moves the index from 0 to 15, and a final
		// 6-item page moves it from 15 to 21.
		nextPageIndex += temps.size();
		List userIds = new ArrayList();
		for (int i = 0; i < temps.size(); i++) {
			XxqNoticeInfo notice = (XxqNoticeInfo) temps.get(i);
			noticeInfos.add(notice);
			// Every row starts with the default name and no portrait, and keeps them until a
			// profile for its sender is applied.
			notices.add(new MessageItem(notice, "学习圈用户", null));
			// Uid 0 is skipped and repeats are dropped, so senders 3, 3, 0, 8 give a lookup for 3
			// and 8 only.
			if (notice.senderUid != 0 && !userIds.contains(notice.senderUid)) {
				userIds.add(notice.senderUid);
			}
		}
		noticeAdapter.setItems(notices);
		// The loading view is hidden once any page has been added, even an empty one.
		loadingLayout.setVisibility(View.GONE);

		if (userIds.size() > 0) {
			MessageCenter.getInstance().register(MessageType.MsgQueryUserInfoResult.name(),
					userInfoHandler);
			int[] uids = new int[userIds.size()];
			for (int i = 0; i < uids.length; i++) {
				// The list holds boxed senderUid values, unboxed here into the int array the chat
				// manager takes.
				uids[i] = ((Integer) userIds.get(i)).intValue();
			}
			// 先显示已缓存的资料，查询结果由userInfoHandler处理
			userInfos = app.getChatManager().queryUserInfos(uids);
			applyUserInfo();
		}
	}

	/**
	 * 用userInfos中发出者的昵称和头像更新列表中的消息
	 */
	final void applyUserInfo() {
		// A null or empty profile list leaves the rows unchanged.
		if (userInfos == null || userInfos.size() <= 0) {
			return;
		}
		for (int i = 0; i < notices.size(); i++) {
			// Relies on noticeInfos lining up with notices index for index, since addNotices
			// appends to both together.
			XxqNoticeInfo notice = (XxqNoticeInfo) noticeInfos.get(i);
			for (int u = 0; u < userInfos.size(); u++) {
				XxqUserInfo user = (XxqUserInfo) userInfos.get(u);
				if (user.uid == notice.senderUid) {
					String nickName = "学习圈用户";
					if (user.nickname != null) {
						nickName = user.nickname;
					}
					// Items are replaced, not edited. If several profiles share a uid, the last
					// one matched wins.
					notices.set(i, new MessageItem(notice, nickName, user.portrait));
				}
			}
		}
		noticeAdapter.setItems(notices);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_cancel_imgview:
			finish();
			break;
		// 确认后清空全部消息
		case R.id.title_confirm:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("是否清空全部消息?");
			// Confirming hands over to ConfirmReloadListener, built with this activity. Cancelling
			// only closes the dialog.
			builder.setPositiveButton("确定", new ConfirmReloadListener(this));
			builder.setNegativeButton("取消", new MsgClearCancelListener(this));
			builder.create().show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg);
		app = XxqApplication.getInstance();
		backImage = (ImageView) findViewById(R.id.title_cancel_imgview);
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("消息");
		clearButton = (Button) findViewById(R.id.title_confirm);
		clearButton.setText("清空");
		loadingLayout = (LinearLayout) findViewById(R.id.msg_loading);
		refreshListView = (PullToRefreshListView) findViewById(R.id.msg_listView);
		listView = refreshListView.getRefreshableView();
		// The adapter gets the same notices list object that addNotices and applyUserInfo later
		// fill and pass back through setItems.
		noticeAdapter = new MessageAdapter(this, notices);
		listView.setAdapter(noticeAdapter);
		listView.setSelector(R.drawable.hide_listview_yellow_selector);
		listView.setOnItemClickListener(new MsgItemClickListener(this));
		listView.setOnItemLongClickListener(new MsgItemLongClickListener(this));
		listView.setOnScrollListener(new MsgScrollListener(this));
		refreshListView.setOnRefreshListener(new MsgRefreshListener(this));
		backImage.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		// 进入消息列表，新消息数清零
		app.sendResetNoticeCount();
		// 先显示缓存的通知，服务器返回第一页后替换
		List cached = app.getQuestionReplyHandler().getNotices();
		if (cached.size() > 0) {
			addNotices(cached);
			// Resetting the index after showing the cache makes loadNotices ask the server for the
			// list from position 0, not from after the cached items.
			nextPageIndex = 0;
		}
		loadNotices();
	}
}
