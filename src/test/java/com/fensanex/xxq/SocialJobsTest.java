/*
 * Drives the social screens against one StubServer that lives as long as the class. Each test
 * connects, then builds its data through the static helpers at the end. register() makes a user
 * with the next phone number and leaves that user logged in, so ask, reply, follow and unfollow
 * act as whoever registered or was switched to last. The screens are then built with Robolectric
 * and read with until, rows and tap, which idle the main looper first so rows are laid out before
 * they are read. Tests that stop the server start a new one and reset phones, because the users
 * registered so far are gone with the old one.
 */
package com.fensanex.xxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fensanex.xxq.activities.AskAndReplyDetailActivity;
import com.fensanex.xxq.activities.ContactsListActivity;
import com.fensanex.xxq.activities.ContactsRecommendListActivity;
import com.fensanex.xxq.activities.HomepageActivity;
import com.fensanex.xxq.activities.MsgActivity;
import com.fensanex.xxq.activities.MyCenterActivity;
import com.fensanex.xxq.activities.MyQuestionSummeryActivity;
import com.fensanex.xxq.component.PullToRefreshListView;
import com.fensanex.xxq.datamodel.XxqFollowerInfo;
import com.fensanex.xxq.datamodel.XxqNoticeInfo;
import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.datamodel.XxqReplyInfo;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.handler.QuestionReplyHandler;
import com.fensanex.xxq.manager.AccountManager;
import com.fensanex.xxq.message.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The social side of the app: the notices list, my center's four lists, another user's homepage
 * with follow and unfollow, the contacts screens and the unread-notice badge on the main screen.
 * Users are registered and logged in through AccountManager, content that produces notices is made
 * through the module calls the screens use, and the screens are driven against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest extends TestSupport {
	/** Phones are unique per class: the stand-in server, and its users, live as long as the class. */
	private static int phones = 0;

	// ---------------------------------------------------------------- notices

	@Test
	public void noticesShowFifteenAtATimeAndTheNextPageOnScrollWhileTheServerHasMore() throws Exception {
		connect();
		User asker = register();
		long qid = ask("三角形内角和是多少");
		// Registering logs the helper in, so the reply and all the follows below come from the
		// helper.
		User helper = register();
		reply(qid, "180度");
		for (int i = 0; i < 15; i++) { // every follow notifies the asker again
			follow(asker);
			unfollow(asker);
		}
		switchTo(asker);

		// One reply and fifteen follows make sixteen notices. The first page holds fifteen, newest
		// first, and the second page holds the one left, the reply; pages counts every page answer
		// received.
		List<Bundle> pages = listen(MessageType.MsgQueryMyNoticesResult);
		MsgActivity screen = Robolectric.buildActivity(MsgActivity.class).setup().get();
		ListView notices = list(screen, R.id.msg_listView);
		assertTrue("opening the list resets the unread count", shadowOf(RuntimeEnvironment.getApplication())
				.getBroadcastIntents().stream().anyMatch(i -> "com.fensanex.xxq.notice.ResetNewNoticeCount".equals(i.getAction())));
		// Waits for a full first page whose rows already carry the helper's nickname, the
		// follower.
		until(() -> notices.getCount() == 15 && rows(notices, R.id.msg_item_name).contains(helper.nickname()));
		assertEquals(helper.nickname() + " 关注了你", rows(notices, R.id.msg_item_content).get(0));

		scrollToEnd(notices);
		until(() -> notices.getCount() == 16);
		scrollToEnd(notices); // the second page said there is no more: the end of the list asks for nothing
		// The last child after the scroll is the oldest notice, the reply.
		assertEquals("180度", rows(notices, R.id.msg_item_content).get(notices.getChildCount() - 1));
		// The pause and the idle give any further page request time to be answered before the page
		// count is checked.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pages.size());
		assertEquals(16, notices.getCount());
	}

	@Test
	public void tappingAReplyNoticeOpensItsQuestionWhileAFollowNoticeOpensNothing() throws Exception {
		connect();
		User asker = register();
		long qid = ask("水的沸点是多少");
		register();
		long rid = reply(qid, "100摄氏度");
		follow(asker);
		switchTo(asker);

		MsgActivity screen = Robolectric.buildActivity(MsgActivity.class).setup().get();
		ListView notices = list(screen, R.id.msg_listView);
		// One follow and one reply notice, the follow being the newer.
		until(() -> notices.getChildCount() == 2);
		tap(notices, 0); // the follow, newest first
		assertNull(shadowOf(screen).getNextStartedActivity());

		// Child 1 is the reply notice, which carries both the question's qid and the reply's rid
		// to the detail screen.
		tap(notices, 1);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(AskAndReplyDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(qid, opened.getLongExtra("qid", 0));
		assertEquals(rid, opened.getLongExtra("rid", 0));
		assertEquals("ask", opened.getStringExtra("from"));
		// Building the detail screen from the same intent checks that it loads the question that
		// was asked.
		AskAndReplyDetailActivity detail = Robolectric.buildActivity(AskAndReplyDetailActivity.class, opened).setup().get();
		until(() -> "水的沸点是多少".equals(text(detail, R.id.headview_problem_tv)));
	}

	@Test
	public void longPressDeletesOneNoticeAndClearDeletesAll() throws Exception {
		connect();
		User asker = register();
		long qid = ask("地球有几个卫星");
		register();
		follow(asker);
		reply(qid, "一个");
		unfollow(asker);
		follow(asker);
		switchTo(asker);

		MsgActivity screen = Robolectric.buildActivity(MsgActivity.class).setup().get();
		ListView notices = list(screen, R.id.msg_listView);
		// Follow, reply and follow again give three notices, newest first, so child 1 is the
		// reply; the unfollow leaves none.
		until(() -> notices.getChildCount() == 3);
		// Listening starts only after the list is loaded, so only the deletions below are counted.
		List<Bundle> deleted = listen(MessageType.MsgDeleteNoticeResult);

		notices.getChildAt(0).performLongClick(); // a follow, kept
		assertEquals("是否删除这条消息?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Cancelling must delete nothing: after the next deletion only one result is expected.
		tapDialogButton("取消");
		notices.getChildAt(1).performLongClick(); // the reply, deleted
		tapDialogButton("确定");
		until(() -> notices.getChildCount() == 2);
		List<String> left = rows(notices, R.id.msg_item_content);
		assertTrue(left.toString(), left.stream().allMatch(content -> content.endsWith("关注了你")));
		assertEquals(1, deleted.size());
		// The QuestionReplyHandler cache drops the deleted notice as well.
		assertEquals(2, store().getNotices().size());

		// title_confirm clears the whole list after its own confirmation, which brings a second
		// delete result.
		screen.findViewById(R.id.title_confirm).performClick();
		assertEquals("是否清空全部消息?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		tapDialogButton("确定");
		until(() -> notices.getCount() == 0);
		assertEquals(2, deleted.size());
		assertTrue("cleared notices stay out of the cache", store().getNotices().isEmpty());
	}

	@Test
	public void theNoticesScreenShowsTheNoticesItShowedBeforeWhileTheServerIsDown() throws Exception {
		connect();
		User asker = register();
		long qid = ask("铁的元素符号是什么");
		register();
		reply(qid, "Fe");
		follow(asker);
		switchTo(asker);
		ListView notices = list(Robolectric.buildActivity(MsgActivity.class).setup().get(), R.id.msg_listView);
		until(() -> notices.getChildCount() == 2);
		List<String> shown = rows(notices, R.id.msg_item_content);
		// Reads the first cached notice, filled while the list above loaded, for the parcel round
		// trip below.
		XxqNoticeInfo kept = (XxqNoticeInfo) store().getNotices().get(0); // a notice also survives a parcel
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(kept, 0);
		parcel.setDataPosition(0);
		assertEquals(kept.content, ((XxqNoticeInfo) parcel.readParcelable(XxqNoticeInfo.class.getClassLoader())).content);

		// With the server down, a new notices screen gets the failure toast and must still show
		// the notices cached before.
		server.stop();
		try {
			ListView cached = list(Robolectric.buildActivity(MsgActivity.class).setup().get(), R.id.msg_listView);
			until(() -> "获取消息失败！".equals(ShadowToast.getTextOfLatestToast()));
			List<String> again = rows(cached, R.id.msg_item_content);
			// Only the contents are compared, not their order, so both lists are sorted.
			shown.sort(null);
			again.sort(null);
			assertEquals(shown, again);
		} finally {
			// Started in finally, so later tests in the class always find a running server even
			// when an assertion fails.
			server = StubServer.start();
			phones = 0; // a new server, without the users registered so far
		}
	}

	// ---------------------------------------------------------------- my center and homepage

	@Test
	public void myCenterTabsListMyQuestionsMyRepliesWhomIFollowAndMyFans() throws Exception {
		connect();
		User followed = register();
		long qid = ask("光速是多少");
		User me = register();
		ask("月亮为什么会发光");
		reply(qid, "约每秒三十万公里");
		List<User> fans = new ArrayList<User>();
		// Each fan registers, which logs that fan in, and then follows me.
		for (int i = 0; i < 16; i++) { // a page of fans and one more
			fans.add(register());
			follow(me);
		}
		// Back as me, following the first user fills the follows tab.
		switchTo(me);
		follow(followed);

		// The questions tab shows first and lists only my own question; each button below switches
		// to another tab's list.
		MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		ListView asks = list(center, R.id.me_ask_listView);
		until(() -> rows(asks, R.id.me_ask_question).equals(Arrays.asList("月亮为什么会发光")));
		center.findViewById(R.id.me_main_reply_btn).performClick();
		ListView replies = list(center, R.id.me_reply_listView);
		until(() -> rows(replies, R.id.me_ask_question).equals(Arrays.asList("光速是多少")));
		center.findViewById(R.id.me_main_attention_btn).performClick();
		ListView follows = list(center, R.id.me_attention_listView);
		until(() -> rows(follows, R.id.attention_item_name_tv).equals(Arrays.asList(followed.nickname())));
		center.findViewById(R.id.me_main_fans_btn).performClick();
		ListView fanList = list(center, R.id.me_fans_listView);
		// Fans come in the order they followed: the first fan is on the first page, and the
		// sixteenth, fetched by the scroll, is the last row.
		until(() -> fanList.getCount() == 15 && rows(fanList, R.id.attention_item_name_tv).contains(fans.get(0).nickname()));
		scrollToEnd(fanList);
		until(() -> fanList.getCount() == 16);
		scrollToEnd(fanList);
		List<String> shown = rows(fanList, R.id.attention_item_name_tv);
		assertEquals(fans.get(15).nickname(), shown.get(shown.size() - 1));
	}

	@Test
	public void myRepliesTabGetsTheFailureWhileTheServerIsDown() throws Exception {
		connect();
		register();
		// The server is stopped after registering, so the replies tab's request can only fail.
		server.stop();
		try {
			List<Bundle> failed = listen(MessageType.MsgQueryUserReplyListResult);
			MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
			center.findViewById(R.id.me_main_reply_btn).performClick();
			// Any non-zero result counts as the failure.
			assertTrue(await(failed, 1).getInt("result") != 0);
		} finally {
			server = StubServer.start();
			phones = 0; // a new server, without the users registered so far
		}
	}

	@Test
	public void homepageShowsTheUserAndFollowsAndUnfollowsThemAndTheyAreNotified() throws Exception {
		connect();
		User other = register();
		ask("一年有多少天");
		User third = register();
		User me = register();

		// The homepage is told whose page to show through the uid extra.
		ActivityController<HomepageActivity> screen = Robolectric.buildActivity(HomepageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomepageActivity.class).putExtra("uid", other.uid)).setup();
		HomepageActivity page = screen.get();
		ListView questions = list(page, R.id.me_ask_listView);
		until(() -> other.nickname().equals(text(page, R.id.me_homepage_name)));
		// The questions button shows the other user's question count, one.
		assertEquals("提问(1)", text(page, R.id.me_homepage_ask_btn));
		until(() -> rows(questions, R.id.me_ask_question).equals(Arrays.asList("一年有多少天")));
		screen.pause(); // a third user's homepage opened from this one, then back
		openHomepage(third);
		screen.resume();
		Button followButton = page.findViewById(R.id.me_homepage_follow_btn);
		// Me does not follow the other user yet, so the button offers to follow.
		assertEquals("加关注", followButton.getText().toString());
		followButton.performClick();
		until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("取消关注", followButton.getText().toString());

		// A newly opened homepage of the same user must read the follow from the server and offer
		// to unfollow.
		HomepageActivity again = openHomepage(other);
		Button unfollowButton = again.findViewById(R.id.me_homepage_follow_btn);
		until(() -> "取消关注".equals(unfollowButton.getText().toString()));
		unfollowButton.performClick();
		until(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("加关注", unfollowButton.getText().toString());

		switchTo(other);
		MsgActivity notices = Robolectric.buildActivity(MsgActivity.class).setup().get();
		ListView list = list(notices, R.id.msg_listView);
		// Exactly one row, me's follow: the unfollow left no notice behind.
		until(() -> rows(list, R.id.msg_item_name).equals(Arrays.asList(me.nickname())));
		assertEquals(me.nickname() + " 关注了你", rows(list, R.id.msg_item_content).get(0));
	}

	@Test
	public void listScreensTakeASuccessThatCarriesNoList() throws Exception {
		connect();
		register();
		// what the modules hand on when the server's answer lacks the list: result 0 and no list
		ActivityController<MyCenterActivity> center = Robolectric.buildActivity(MyCenterActivity.class).create().start().resume();
		// Each type is dispatched straight through MessageCenter with an empty Bundle, so every
		// waiting screen handles a result with no list before the real answer.
		answerWithoutList(MessageType.MsgQueryUserQuestionListResult, MessageType.MsgQueryUserReplyListResult,
				MessageType.MsgAttentionResult, MessageType.MsgFollowResult);
		Robolectric.buildActivity(ContactsListActivity.class).create().start().resume();
		answerWithoutList(MessageType.MsgAttentionResult);
		Robolectric.buildActivity(ContactsRecommendListActivity.class).create();
		answerWithoutList(MessageType.MsgQueryContactsBeAddedResult);
		// ask() returns the new question's qid, which the summary screen takes as its extra.
		Robolectric.buildActivity(MyQuestionSummeryActivity.class, new Intent().putExtra("qid", ask("没有回答的问题"))).create();
		answerWithoutList(MessageType.MsgQueryRepliesResult);
		// The questions list stays empty after the result without a list.
		assertEquals(0, list(center.get(), R.id.me_ask_listView).getCount());
	}

	// ---------------------------------------------------------------- contacts

	@Test
	public void contactsListWhomIFollowAndRecommendOtherUsers() throws Exception {
		connect();
		User followed = register();
		register(); // not followed
		User me = register();
		// Me, logged in by the last register, follows only the first user.
		follow(followed);

		ContactsListActivity contacts = Robolectric.buildActivity(ContactsListActivity.class).setup().get();
		ListView people = list(contacts, R.id.listview_contacts);
		until(() -> rows(people, R.id.attention_item_name_tv).equals(Arrays.asList(followed.nickname())));
		tap(people, 1); // row 0 is the header leading to the recommendations
		assertHomepageOf(followed, shadowOf(contacts).getNextStartedActivity());

		// Child 0 is the header row, which opens the recommendations screen.
		people.getChildAt(0).performClick();
		Intent recommend = shadowOf(contacts).getNextStartedActivity();
		assertEquals(ContactsRecommendListActivity.class.getName(), recommend.getComponent().getClassName());
		ContactsRecommendListActivity others = Robolectric.buildActivity(ContactsRecommendListActivity.class, recommend)
				.setup().get();
		ListView users = list(others, R.id.listview_contacts_add);
		int everyoneElse = phones - 1; // the stand-in server holds only the users this class registered
		until(() -> users.getCount() == Math.min(30, everyoneElse)); // the screen asks for 30
		for (int i = 0; i < users.getCount(); i++)
			assertTrue("I am not recommended to myself", ((XxqFollowerInfo) users.getItemAtPosition(i)).uid != me.uid);
		tap(users, 0);
		Intent homepage = shadowOf(others).getNextStartedActivity();
		// Tapping the first recommendation opens the homepage of the user in that row.
		assertEquals(((XxqFollowerInfo) users.getItemAtPosition(0)).uid, homepage.getIntExtra("uid", 0));
		assertEquals(HomepageActivity.class.getName(), homepage.getComponent().getClassName());
	}

	@Test
	public void contactsShowFifteenPeopleAtATimeAndTheNextOnScroll() throws Exception {
		connect();
		List<User> people = new ArrayList<User>();
		for (int i = 0; i < 16; i++)
			people.add(register());
		// One more user, who stays logged in and follows all sixteen.
		register();
		// The follows go straight through QuestionReplyHandler without waiting for each one, so
		// the test counts all sixteen results here.
		List<Bundle> followed = listen(MessageType.MsgFollowUserResult);
		for (User user : people)
			store().followUser(user.uid);
		until(() -> followed.size() == 16);

		ContactsListActivity contacts = Robolectric.buildActivity(ContactsListActivity.class).setup().get();
		ListView list = list(contacts, R.id.listview_contacts);
		until(() -> list.getCount() == 1 + 15); // the header and the first page
		scrollToEnd(list);
		// The scroll brings the sixteenth person; the second scroll then reads the last row shown.
		until(() -> list.getCount() == 1 + 16);
		scrollToEnd(list);
		List<String> shown = rows(list, R.id.attention_item_name_tv);
		assertEquals(people.get(15).nickname(), shown.get(shown.size() - 1));
	}

	// ---------------------------------------------------------------- main screen badge

	@Test
	public void theMainScreenBadgeShowsTheUnreadNoticeCountAndTheIconOpensTheNotices() throws Exception {
		connect();
		register();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Button badge = main.findViewById(R.id.main_mes_tip_btn);
		// No unread notices yet, so the badge is hidden.
		assertEquals(View.GONE, badge.getVisibility());

		// A count of three shows the badge with that number.
		ackNoticeCount(3);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());

		Intent other = new Intent("com.fensanex.xxq.notice.NewNoticeCountAck").putExtra("something_else", 1);
		main.sendBroadcast(other); // an acknowledgement without a count is ignored
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, badge.getVisibility());

		// The message icon opens the notices screen.
		main.findViewById(R.id.message_imgv).performClick();
		assertEquals(MsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		ackNoticeCount(0); // what the notice service answers once the list has reset the count
		assertEquals(View.GONE, badge.getVisibility());
	}

	// ---------------------------------------------------------------- shared steps

	static final class User {
		/**
		 * Phone numbers are fixed at creation; uid is filled in once the user logs in.
		 */
		final String phone;
		int uid;

		User(String phone) {
			this.phone = phone;
		}

		/** The name the stand-in server gives a new user. */
		String nickname() {
			return "用户" + uid;
		}
	}

	private static AccountManager accounts() {
		return XxqApplication.getInstance().getAccountManager();
	}

	/**
	 * QuestionReplyHandler, through which the helpers submit questions, replies and follows, and
	 * whose notice cache the tests read.
	 */
	private static QuestionReplyHandler store() {
		return XxqApplication.getInstance().getQuestionReplyHandler();
	}

	/**
	 * A new user, registered by SMS code and logged in (in place of whoever was) as
	 * RegisterClickListener and RegisterResultHandler do it.
	 */
	private static User register() throws InterruptedException {
		// phones is incremented before formatting, so the first user of a server gets 13900000001:
		// the count is zero-padded to eight digits after the 139 prefix.
		User user = new User(String.format("139%08d", ++phones));
		register(user.phone);
		login(user);
		return user;
	}

	private static void login(User user) throws InterruptedException {
		// logIn returns the uid, which nickname() is built from.
		user.uid = logIn(user.phone);
	}

	/** Logs the current user out and the given one in. */
	private static void switchTo(User user) throws InterruptedException {
		// Logging out first, so the login replaces the current user.
		logOut();
		login(user);
	}

	/** Asks a question the way AskQuestionsActivity does, without photo or reward; returns the qid. */
	private static long ask(String content) throws InterruptedException {
		XxqQuestionInfo question = new XxqQuestionInfo();
		question.content = content;
		question.askType = 1;
		// Listening starts before the submit, so the result cannot be missed.
		List<Bundle> asked = listen(MessageType.MsgAskQuestionResult);
		store().submitQuestion(question);
		Bundle result = await(asked, 1);
		// A failed ask stops the test here rather than in a later step.
		assertEquals(0, result.getInt("result"));
		// The result carries the saved question, whose qid the server assigned.
		return ((XxqQuestionInfo) result.getParcelable("question")).qid;
	}

	/** Answers a question as the answer box of AskAndReplyDetailActivity does; returns the rid. */
	private static long reply(long qid, String content) throws InterruptedException {
		XxqReplyInfo reply = new XxqReplyInfo();
		reply.qid = qid;
		reply.content = content;
		List<Bundle> replied = listen(MessageType.MsgReplyQuestionResult);
		store().submitReply(reply);
		Bundle result = await(replied, 1);
		assertEquals(0, result.getInt("result"));
		// The rid comes from the saved reply in the result.
		return ((XxqReplyInfo) result.getParcelable("reply")).rid;
	}

	private static void follow(User user) throws InterruptedException {
		List<Bundle> done = listen(MessageType.MsgFollowUserResult);
		store().followUser(user.uid);
		// Waits for the follow result, so later steps see the follow already made.
		assertEquals(0, await(done, 1).getInt("result"));
	}

	private static void unfollow(User user) throws InterruptedException {
		List<Bundle> done = listen(MessageType.MsgUnFollowUserResult);
		store().unfollowUser(user.uid);
		assertEquals(0, await(done, 1).getInt("result"));
	}

	private static HomepageActivity openHomepage(User user) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomepageActivity.class).putExtra("uid", user.uid);
		// setup() runs the activity through to a resumed, visible state.
		return Robolectric.buildActivity(HomepageActivity.class, intent).setup().get();
	}

	private static void assertHomepageOf(User user, Intent intent) {
		assertNotNull("nothing was opened", intent);
		assertEquals(HomepageActivity.class.getName(), intent.getComponent().getClassName());
		// getIntExtra falls back to 0, which matches no registered uid, so a missing extra fails
		// this assertion.
		assertEquals(user.uid, intent.getIntExtra("uid", 0));
	}

	/** Hands each screen waiting for these results a success without a list, before the server's answer. */
	private static void answerWithoutList(MessageType... types) {
		for (MessageType type : types)
			MessageCenter.getInstance().dispatch(type.name(), new Bundle());
		// Idling the main looper lets each screen handle the dispatched result before the caller
		// goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The broadcast the notice service sends with the number of unread notices. */
	private static void ackNoticeCount(int count) {
		Intent ack = new Intent("com.fensanex.xxq.notice.NewNoticeCountAck").putExtra("new_notice_count", count);
		RuntimeEnvironment.getApplication().sendBroadcast(ack);
		// Idling delivers the broadcast to the main screen's receiver before the badge is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView list(Activity activity, int id) {
		// The id names a PullToRefreshListView; getRefreshableView returns the ListView inside it
		// that holds the rows.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** One text of each row the list shows now, after letting it lay out. */
	private static List<String> rows(ListView list, int textId) {
		// Idling for 50 ms lets pending layout run first. Only the children laid out now are read,
		// and children without the text view, such as a header, are skipped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = list.getChildAt(i).findViewById(textId);
			if (text != null)
				texts.add(text.getText().toString());
		}
		return texts;
	}

	/** Taps the row shown as the list's child at index. */
	private static void tap(ListView list, int index) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// index counts children, so the adapter position adds the first visible position: with
		// position 3 first on screen, child 1 is position 4.
		int position = list.getFirstVisiblePosition() + index;
		list.performItemClick(list.getChildAt(index), position, list.getItemIdAtPosition(position));
	}

	private static void scrollToEnd(ListView list) {
		// Selecting the last position is what makes the list reach its end and ask for the next
		// page.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static void tapDialogButton(String label) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button is tried first, then the negative one; if neither has the label the
		// test fails.
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			Button button = dialog.getButton(which);
			if (button != null && label.equals(button.getText().toString())) {
				button.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}
}
