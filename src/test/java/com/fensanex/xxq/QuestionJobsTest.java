/*
 * Drives the app's question features end to end under Robolectric against a stub server. Each test
 * connects, registers fresh users by phone and acts either through real screens (clicks, dialogs,
 * started intents) or straight through the question-reply handler. It then waits for the result
 * message each request broadcasts. Helpers at the bottom wrap the common steps: registering,
 * switching users, asking, grabbing and answering, reading list rows and chat messages. They share
 * the static phone map and the running `server`. Listeners are always set up before the action
 * whose result they await, and users must sign in before asking or answering.
 */
package com.fensanex.xxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fensanex.xxq.activities.AskAndReplyDetailActivity;
import com.fensanex.xxq.activities.AskQuestionsActivity;
import com.fensanex.xxq.activities.ChooseLableActivity;
import com.fensanex.xxq.activities.MyCenterActivity;
import com.fensanex.xxq.activities.MyQuestionListFilterActivity;
import com.fensanex.xxq.activities.MyQuestionSummeryActivity;
import com.fensanex.xxq.activities.QuestionListActivity;
import com.fensanex.xxq.activities.WebViewActivity;
import com.fensanex.xxq.adapter.MyQuestion;
import com.fensanex.xxq.adapter.MyQuestionAdapter;
import com.fensanex.xxq.adapter.ReplyListAdapter;
import com.fensanex.xxq.chat.ChatMessageInfo;
import com.fensanex.xxq.component.PullToRefreshListView;
import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.datamodel.XxqReplyInfo;
import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.item.HomePageItem;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.util.ImageType;
import com.fensanex.xxq.util.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * The question jobs: asking (text, photo, tag, gold reward), the question lists, grabbing and
 * answering another user's question, the discussion under an answer, and the asker's verdict.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest extends TestSupport {

	/**
	 * Maps each uid created by newUser to its phone, so switchTo can sign that user in again. It
	 * is static, so it keeps growing across tests; its size also numbers the next phone, which
	 * keeps numbers unique until it is cleared when the server restarts.
	 */
	private static final Map<Integer, String> phoneOf = new HashMap<Integer, String>();

	// ------------------------------------------------------------------ asking

	@Test
	public void askATextQuestion() throws Exception {
		connect();
		newUser();
		AskQuestionsActivity screen = Robolectric.buildActivity(AskQuestionsActivity.class).setup().get();
		// The listener is registered before the confirm click, because the click is what sends the
		// question.
		List<Bundle> asked = listen(MessageType.MsgAskQuestionResult);
		type(screen, R.id.askquestion_detail_ed, "What is a prime number?");
		screen.findViewById(R.id.title_confirm).performClick();
		// Nothing is sent until this prompt is answered; only after the tap does the result
		// message arrive.
		tapAlert("您还未添加金币，现在去添加？", DialogInterface.BUTTON_POSITIVE); // 不添加

		Bundle result = await(asked, 1);
		assertEquals(0, result.getInt("result"));
		assertTrue(question(result).qid > 0);
		// A successful send closes the ask screen and moves on to MyCenterActivity, asserted on
		// the next line.
		assertTrue(screen.isFinishing());
		assertStarted(MyCenterActivity.class, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void askAQuestionWithAPhotoUploadsThePhotoFirst() throws Exception {
		// The picked photo lives under external storage, so storage must report mounted before the
		// file is written and picked.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		connect();
		newUser();
		File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
		picked.getParentFile().mkdirs();
		// A real 40×30 JPEG is written so the picked file can actually be decoded as an image.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picked);

		AskQuestionsActivity screen = Robolectric.buildActivity(AskQuestionsActivity.class).setup().get();
		screen.findViewById(R.id.askquestion_photo_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photodialog_album).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning the picked file's URI from the album makes the screen start a crop of it,
		// checked next.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(screen).receiveResult(crop, Activity.RESULT_CANCELED, null); // a cancelled crop picks nothing
		assertEquals(View.GONE, screen.findViewById(R.id.askquestion_detail_img).getVisibility());
		// An OK crop result with no data is enough for the picture to appear; only the cancelled
		// one keeps it hidden.
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.askquestion_detail_img).getVisibility());

		List<Bundle> asked = listen(MessageType.MsgAskQuestionResult);
		type(screen, R.id.askquestion_detail_ed, "What is drawn here?");
		screen.findViewById(R.id.title_confirm).performClick();
		tapAlert("您还未添加金币，现在去添加？", DialogInterface.BUTTON_POSITIVE);

		Bundle result = await(asked, 1);
		assertEquals(0, result.getInt("result"));
		String imgUrl = question(result).imgUrl;
		// The photo must be uploaded before the question is sent, so the stored question carries
		// an image URL on the stub image host.
		assertNotNull("the question was sent without the uploaded photo", imgUrl);
		assertTrue(imgUrl, imgUrl.startsWith("http://img.learnapp.example/img/"));
		assertStarted(MyCenterActivity.class, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void askAQuestionWithATagChosenFromTheLabels() throws Exception {
		connect();
		newUser();
		AskQuestionsActivity screen = Robolectric.buildActivity(AskQuestionsActivity.class).setup().get();
		type(screen, R.id.askquestion_detail_ed, "How do fractions add up?");
		screen.findViewById(R.id.askquestion_label_btn).performClick();
		// build fails the test if the label button started no activity.
		ChooseLableActivity labels = build(ChooseLableActivity.class, shadowOf(screen).getNextStartedActivity());
		labelButton(labels, "数学").performClick();
		// Picking a label starts a new ask screen rather than returning a result, so the test
		// carries on in that screen and checks that the typed text survived.
		AskQuestionsActivity tagged = build(AskQuestionsActivity.class, shadowOf(labels).getNextStartedActivity());
		assertEquals("数学", text(tagged, R.id.askquestion_label_btn));
		assertEquals("How do fractions add up?", text(tagged, R.id.askquestion_detail_ed));

		List<Bundle> asked = listen(MessageType.MsgAskQuestionResult);
		tagged.findViewById(R.id.title_confirm).performClick();
		tapAlert("您还未添加金币，现在去添加？", DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, await(asked, 1).getInt("result"));

		// 数学 is tag 5 in the seed data; the question is filed under it
		assertTrue(contents(listQuestions("5", false)).contains("How do fractions add up?"));
	}

	@Test
	public void askAnExpertQuestionWithAGoldReward() throws Exception {
		connect();
		newUser();
		// The "bool" extra set to true opens the ask screen in expert mode.
		AskQuestionsActivity screen = build(AskQuestionsActivity.class, expertAsk());
		screen.findViewById(R.id.askquestion_gold_Layout).performClick();
		Dialog wealth = ShadowDialog.getLatestDialog();
		// A newly registered user starts with 100 wealth, which the picker title reports.
		assertEquals("您还有100财富值", text(wealth.findViewById(R.id.wealth_dialog_title)));
		ListView options = wealth.findViewById(R.id.wealth_dialog_listview);
		assertEquals("50", options.getAdapter().getItem(0));
		// Only the position (0, the "50" option) matters here; no row view is passed.
		options.performItemClick(null, 0, 0);
		wealth.findViewById(R.id.wealth_dialog_sure).performClick();
		assertEquals("50", text(screen, R.id.askquestion_gold_tv));

		List<Bundle> asked = listen(MessageType.MsgAskQuestionResult);
		type(screen, R.id.askquestion_detail_ed, "Why is the sky blue?");
		screen.findViewById(R.id.title_confirm).performClick();
		assertEquals(0, await(asked, 1).getInt("result"));

		// Expert questions are read back through the expert list to check that the reward was
		// stored.
		XxqQuestionInfo listed = find(listQuestions(null, true), "Why is the sky blue?");
		assertEquals(50, listed.goldNum);
		refreshMyInfo();
		// The 50 reward leaves 100 − 50 = 50 available, and the same 50 is held as frozen until
		// the question is settled.
		assertEquals(50, me().goldAmount);
		assertEquals(50, me().freezeAmount);

		// with exactly 50 gold left, the normal picker still offers all 50
		build(AskQuestionsActivity.class, new Intent()).findViewById(R.id.askquestion_gold_Layout).performClick();
		// The last option of a normal ask screen is the most the user can offer; with 50 left,
		// that is 50.
		ListView normal = ShadowDialog.getLatestDialog().findViewById(R.id.wealth_dialog_listview);
		assertEquals("50", normal.getAdapter().getItem(normal.getAdapter().getCount() - 1));
	}

	@Test
	public void expertQuestionsNeedFiftyGold() throws Exception {
		connect();
		newUser();
		AskQuestionsActivity screen = build(AskQuestionsActivity.class, expertAsk());
		type(screen, R.id.askquestion_detail_ed, "An expert question without gold");
		screen.findViewById(R.id.title_confirm).performClick();
		// Answering the no-gold prompt does not bypass the rule: an expert question with no reward
		// is stopped by the next alert.
		tapAlert("您还未添加金币，现在去添加？", DialogInterface.BUTTON_POSITIVE);
		assertAlert("提问需要50金币值！");
		assertTrue("the question was sent", screen.findViewById(R.id.title_confirm).isEnabled());

		// with 60 gold left, the normal picker offers no more than 60
		ask("Spend 40 gold", 40, null, false);
		// After the 40-gold question, 100 − 40 = 60 is left, so the normal picker's top option
		// becomes 60.
		refreshMyInfo();
		build(AskQuestionsActivity.class, new Intent()).findViewById(R.id.askquestion_gold_Layout).performClick();
		ListView normal = ShadowDialog.getLatestDialog().findViewById(R.id.wealth_dialog_listview);
		assertEquals("60", normal.getAdapter().getItem(normal.getAdapter().getCount() - 1));

		// with less than 50 gold left, choosing a reward offers a recharge instead
		ask("Spend 20 gold", 20, null, false);
		// 60 − 20 = 40 is now under the 50 an expert question needs, so touching the reward row
		// offers a recharge instead of the picker.
		refreshMyInfo();
		AskQuestionsActivity poorer = build(AskQuestionsActivity.class, expertAsk());
		poorer.findViewById(R.id.askquestion_gold_Layout).performClick();
		tapAlert("您的余额不足，是否充值？", DialogInterface.BUTTON_NEGATIVE); // 确定
		// Choosing to recharge opens the web view screen.
		assertStarted(WebViewActivity.class, shadowOf(poorer).getNextStartedActivity());
	}

	@Test
	public void askScreenRefusesEmptyContentAndOffersToResubmitWhatTheServerRefuses() throws Exception {
		connect();
		newUser();
		AskQuestionsActivity screen = Robolectric.buildActivity(AskQuestionsActivity.class).setup().get();
		screen.findViewById(R.id.title_confirm).performClick();
		assertAlert("内容不能为空！");

		// 60 gold picked, then 45 spent on another question before sending: the server refuses it
		screen = Robolectric.buildActivity(AskQuestionsActivity.class).setup().get();
		// A second ask screen is built so that the empty-content alert above does not interfere
		// with this case.
		screen.findViewById(R.id.askquestion_gold_Layout).performClick();
		Dialog wealth = ShadowDialog.getLatestDialog();
		ListView options = wealth.findViewById(R.id.wealth_dialog_listview);
		// The index of "60" is looked up rather than assumed, since the option list depends on the
		// balance.
		int sixty = indexOf(options.getAdapter(), "60");
		options.performItemClick(null, sixty, sixty);
		wealth.findViewById(R.id.wealth_dialog_sure).performClick();
		// Spending 45 after picking leaves 100 − 45 = 55, less than the 60 already chosen on this
		// screen, so the server refuses the send.
		ask("Spend 45 gold", 45, null, false);
		List<Bundle> asked = listen(MessageType.MsgAskQuestionResult);
		type(screen, R.id.askquestion_detail_ed, "Worth more than I have");
		screen.findViewById(R.id.title_confirm).performClick();
		// A refused send comes back as result 1, not 0.
		assertEquals(1, await(asked, 1).getInt("result"));
		assertAlert("提交失败，是否重新提交?");
		// On refusal the screen stays open and offers to resubmit instead of finishing.
		assertFalse(screen.isFinishing());
	}

	// ------------------------------------------------------------------ lists

	@Test
	public void questionListsShowAllOrExpertQuestionsWithTheAskersNames() throws Exception {
		connect();
		// The uid is kept because list rows show the asker as "用户" followed by that uid.
		int asker = newUser();
		ask("An everyday question", 0, null, false);
		ask("A question for experts", 50, null, true);

		// homepagestype 1 lists everyday questions; the expert question must not appear there.
		QuestionListActivity all = build(QuestionListActivity.class, new Intent().putExtra("homepagestype", 1));
		HomePageItem everyday = awaitRow(all, "An everyday question", "用户" + asker);
		assertFalse(problems(all).contains("A question for experts"));

		// rows() unwraps any header adapter, so the index from problems() matches the data item
		// whose view is built here.
		View row = rows(list(all)).getView(problems(all).indexOf("An everyday question"), null, list(all));
		list(all).performItemClick(row, 0, 0);
		Intent open = shadowOf(all).getNextStartedActivity();
		assertStarted(AskAndReplyDetailActivity.class, open);
		// The detail screen gets the qid, the asker's uid and "grab_reply", the same extras
		// openToGrab builds.
		assertEquals(everyday.getQid(), open.getLongExtra("qid", 0));
		assertEquals(asker, open.getIntExtra("askuid", 0));
		assertEquals("grab_reply", open.getStringExtra("from"));

		ask("A later question", 0, null, false); // a drag down from the top refreshes the list
		pullDown(all, R.id.hp_listView);
		awaitRow(all, "A later question", "用户" + asker);

		// homepagestype 2 lists only the expert questions.
		QuestionListActivity experts = build(QuestionListActivity.class, new Intent().putExtra("homepagestype", 2));
		awaitRow(experts, "A question for experts", "用户" + asker);
		assertFalse(problems(experts).contains("An everyday question"));
	}

	@Test
	public void tagFilterListShowsTheChosenTagsQuestionsTenAtATime() throws Exception {
		connect();
		int asker = newUser();
		// Eleven questions on one tag make one full page of ten plus one more; the tag passed must
		// be the one the "历史" label selects, or the awaited rows never appear.
		for (int i = 1; i <= 11; i++)
			ask("History question " + i, 0, "10", false);
		ask("A geography question", 0, "11", false);

		QuestionListActivity list = Robolectric.buildActivity(QuestionListActivity.class).setup().get();
		list.findViewById(R.id.home_page_fiter_imgView).performClick();
		ChooseLableActivity labels = build(ChooseLableActivity.class, shadowOf(list).getNextStartedActivity());
		labelButton(labels, "历史").performClick();
		MyQuestionListFilterActivity filtered = build(MyQuestionListFilterActivity.class,
				shadowOf(labels).getNextStartedActivity());

		assertEquals("历史", text(filtered, R.id.title_title));
		// The list runs newest first, so question 11 is on the first page and question 1 is left
		// for the second.
		awaitRow(filtered, "History question 11", "用户" + asker);
		assertEquals(10, problems(filtered).size());
		assertFalse(problems(filtered).contains("A geography question"));

		// scrolling to the last row loads the next page
		list(filtered).setSelection(9);
		// After the selection reaches row 9, the next page arrives and adds the single remaining
		// row at index 10.
		until(() -> problems(filtered).size() == 11);
		assertEquals("History question 1", problems(filtered).get(10));
	}

	@Test
	public void aGuestFiltersTheQuestionListByTag() throws Exception {
		connect();
		until(() -> !app().getChatManager().getTags().isEmpty()); // fetched on connecting
		// No user signs in here, so the label screen is used while logged out.
		QuestionListActivity list = Robolectric.buildActivity(QuestionListActivity.class).setup().get();
		list.findViewById(R.id.home_page_fiter_imgView).performClick();
		ChooseLableActivity labels = build(ChooseLableActivity.class, shadowOf(list).getNextStartedActivity());
		labelButton(labels, "历史").performClick();
		// The filtered screen's title is the chosen label.
		assertEquals("历史", text(build(MyQuestionListFilterActivity.class, shadowOf(labels).getNextStartedActivity()), R.id.title_title));
	}

	@Test
	public void offlineAPullShowsTheCachedQuestionsAndEndsInALocaleWithOtherDigits() throws Exception {
		connect();
		int asker = newUser();
		ask("A question kept for offline use", 0, null, false);
		QuestionListActivity all = build(QuestionListActivity.class, new Intent().putExtra("homepagestype", 1));
		awaitRow(all, "A question kept for offline use", "用户" + asker);

		// Clearing the active network info makes the device look offline for the pull that
		// follows.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Locale locale = Locale.getDefault();
		// An Arabic locale is used during the pull; the default locale is JVM-wide, so it is
		// restored in finally to keep other tests unaffected.
		Locale.setDefault(new Locale("ar"));
		try {
			pullDown(all, R.id.hp_listView);
			assertTrue(problems(all).contains("A question kept for offline use"));
			// The list's first child must be hidden again, so the offline pull has to finish and
			// not stay refreshing.
			View refreshing = ((ViewGroup) all.findViewById(R.id.hp_listView)).getChildAt(0);
			assertEquals(View.GONE, refreshing.getVisibility());
		} finally {
			Locale.setDefault(locale);
		}
	}

	// ------------------------------------------------------------------ grabbing and answering

	@Test
	public void anotherUserGrabsAQuestionAndAnswersWithinTheCountdown() throws Exception {
		connect();
		int asker = newUser();
		long qid = ask("Who grabs this?", 0, null, false);
		logOut();
		// A second user is needed because an asker cannot grab their own question.
		newUser();

		AskAndReplyDetailActivity detail = openToGrab(qid, asker);
		// The grab layout appears only after the screen has loaded the question from the server,
		// hence the wait.
		until(() -> shown(detail, R.id.answer_Responder_layout));
		until(() -> ("用户" + asker).equals(text(detail, R.id.headview_name_tv)));
		assertEquals("Who grabs this?", text(detail, R.id.headview_problem_tv));

		detail.findViewById(R.id.answer_responder_img).performClick();
		until(() -> shown(detail, R.id.answer_answer_layout));
		assertFalse(shown(detail, R.id.answer_Responder_layout));
		// Once grabbed, the countdown shows minutes and seconds, for example "4分59秒"; the pattern
		// accepts 4 or 5 minutes so timing jitter does not fail the test.
		until(() -> text(detail, R.id.headview_answertime_tv).matches("[45]分\\d+秒"));

		detail.findViewById(R.id.answer_answer_tv).performClick();
		// Sending with an empty input only shows a toast and sends nothing.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		type(detail, R.id.answer_content_Ed, "Me, and here is my answer");
		detail.findViewById(R.id.answer_answer_tv).performClick();
		until(() -> " 回复成功".equals(ShadowToast.getTextOfLatestToast()));
		// A sent answer stops the countdown and hides it.
		assertFalse(shown(detail, R.id.headview_answertime_tv));
		until(() -> messages(detail).equals(list("Me, and here is my answer")));
	}

	@Test
	public void questionsCannotBeGrabbedByTheirAskerWhileHeldOnceAnsweredOrByNonExperts() throws Exception {
		connect();
		int asker = newUser();
		long held = ask("Hands off", 0, null, false);
		long answered = ask("Already answered", 0, null, false);
		long forExperts = ask("Experts only", 50, null, true);

		// The asker tries to grab their own question first and is refused with a toast.
		grab(openToGrab(held, asker));
		until(() -> "禁止抢答自己的提问".equals(ShadowToast.getTextOfLatestToast()));

		logOut();
		int holder = newUser();
		List<Bundle> grabbed = listen(MessageType.MsgResponderResult);
		// A second user grabs "Hands off" without answering it, so it stays held, then grabs and
		// answers "Already answered".
		app().getQuestionReplyHandler().requestResponder(held);
		assertEquals(0, await(grabbed, 1).getInt("result"));
		grabAndAnswer(answered, "Taken");
		logOut();
		newUser();
		// A third user hits the held question; the toast names the holder as "用户" plus the
		// holder's uid.
		grab(openToGrab(held, asker));
		until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("问题被"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("用户" + holder));

		AskAndReplyDetailActivity done = openToGrab(answered, asker);
		until(() -> messages(done).equals(list("Taken")));
		// Once answered, the screen shows the answer and no grab control.
		assertFalse(shown(done, R.id.answer_Responder_layout));

		// This third user is not an expert, so grabbing an expert question is refused.
		grab(openToGrab(forExperts, asker));
		until(() -> "普通用户无法抢答专家区提问".equals(ShadowToast.getTextOfLatestToast()));
	}

	// ------------------------------------------------------------------ discussion and verdict

	@Test
	public void askerAndReplierDiscussAnAnswer() throws Exception {
		connect();
		int asker = newUser();
		long qid = ask("What is 7 times 8?", 0, null, false);
		logOut();
		int replier = newUser();
		long rid = grabAndAnswer(qid, "56");

		// switchTo logs out and signs the asker back in by the phone kept in phoneOf.
		switchTo(asker);
		AskAndReplyDetailActivity askerView = openReply(qid, rid, "ask");
		until(() -> messages(askerView).equals(list("56")));
		// On the asker's view the send button reads as a follow-up question.
		assertEquals("追问", text(askerView, R.id.answer_answer_tv));
		type(askerView, R.id.answer_content_Ed, "How did you get it?");
		askerView.findViewById(R.id.answer_answer_tv).performClick();
		until(() -> messages(askerView).equals(list("56", "How did you get it?")));

		switchTo(replier);
		// The replier opens the reply with qid 0; the screen finds the thread through the rid
		// alone.
		AskAndReplyDetailActivity replierView = openReply(0, rid, "reply");
		until(() -> messages(replierView).equals(list("56", "How did you get it?")));
		type(replierView, R.id.answer_content_Ed, "7 times 8 is 7 eights");
		replierView.findViewById(R.id.answer_answer_tv).performClick();
		until(() -> messages(replierView).equals(list("56", "How did you get it?", "7 times 8 is 7 eights")));
		// Messages carry a type by author: the asker's follow-up at index 1 is type 1, the
		// replier's at index 2 is type 2.
		assertEquals(1, ((ChatMessageInfo) replierView.adapter.getItem(1)).getType());
		assertEquals(2, ((ChatMessageInfo) replierView.adapter.getItem(2)).getType());
	}

	@Test
	public void summaryOfMyQuestionListsItsRepliesAndOnlyTheWaitingOneCanBeEvaluated() throws Exception {
		connect();
		int asker = newUser();
		long qid = ask("Name a prime above 10", 0, null, false);
		logOut();
		int first = newUser();
		// The first answer, "15", is what the asker then refuses, which frees the question for
		// another grab.
		grabAndAnswer(qid, "15");
		switchTo(asker);
		List<Bundle> refused = listen(MessageType.MsgRefusedToAnswerResult);
		// The refusal is sent straight through the handler by qid, not through the evaluate
		// dialog.
		app().getQuestionReplyHandler().refuseToAnswer(qid);
		assertEquals(0, await(refused, 1).getInt("result"));
		logOut();
		int second = newUser();
		long waiting = grabAndAnswer(qid, "11");
		switchTo(asker);

		MyQuestionSummeryActivity summary = build(MyQuestionSummeryActivity.class, new Intent().putExtra("qid", qid));
		ListView list = list(summary, R.id.myquestion_listview);
		// Replies are listed in the order they were given, first replier then second.
		until(() -> names(list).equals(list("用户" + first, "用户" + second)));
		assertEquals("Name a prime above 10", text(summary, R.id.myquestion_question));
		assertEquals("15", ((MyQuestion) rows(list).getItem(0)).getContent());
		assertEquals("11", ((MyQuestion) rows(list).getItem(1)).getContent());

		AskAndReplyDetailActivity old = openRow(summary, list, 0);
		// The refused reply shows its verdict panel and has no evaluate button, so it cannot be
		// judged again.
		until(() -> messages(old).equals(list("15")) && shown(old, R.id.answer_result_layout));
		assertEquals("此答案被拒绝", text(old, R.id.dialog_result));
		assertFalse(shown(old, R.id.title_confirm));

		AskAndReplyDetailActivity current = openRow(summary, list, 1);
		// The row for the waiting reply opens the detail screen with that reply's rid.
		assertEquals(waiting, current.getIntent().getLongExtra("rid", 0));
		until(() -> messages(current).equals(list("11")));
		// Only a reply that has no verdict yet gets the evaluate button.
		assertTrue(shown(current, R.id.title_confirm));
		assertFalse(shown(current, R.id.answer_result_layout));

		server.stop(); // the server cannot be reached: the failure reaches the screen
		try {
			List<Bundle> failed = listen(MessageType.MsgQueryRepliesResult);
			build(MyQuestionSummeryActivity.class, new Intent().putExtra("qid", qid));
			// With the server stopped, the reply query fails with result 7, and the summary screen
			// still receives that failure.
			assertEquals(7, await(failed, 1).getInt("result"));
		} finally {
			server = StubServer.start();
			phoneOf.clear(); // the new server knows none of these users
		}
	}

	@Test
	public void recycledSummaryRowsShowTheirOwnTextPictureMarkAndHead() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		connect();
		String cached = "http://img.learnapp.example/img/cached-head.jpg";
		// The head image is written at the local path ImageUtils gives for its URL, so row 0 can
		// load it from the cache without downloading.
		File head = new File(ImageUtils.getImagePath(cached, ImageType.ImagePortrait));
		head.getParentFile().mkdirs();
		// The 8×8 size lets the next lines tell the cached head apart by its intrinsic width.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", head);
		List<MyQuestion> items = new ArrayList<MyQuestion>();
		// Row 0 has empty text and a photo URL; row 1 has the text "11", no photo, and a head that
		// is not cached.
		items.add(new MyQuestion(cached, "用户1", 0, "", "http://img.learnapp.example/img/photo.jpg", 1, 1));
		items.add(new MyQuestion("http://img.learnapp.example/img/not-yet.jpg", "用户2", 0, "11", null, 2, 2));
		ViewGroup parent = new ListView(app());
		MyQuestionAdapter adapter = new MyQuestionAdapter(app(), items);

		View row = adapter.getView(0, null, parent);
		Drawable cachedHead = row.findViewById(R.id.myquestion_item_head_img).getBackground();
		assertEquals(8, cachedHead.getIntrinsicWidth());
		// Passing row 0's view back as convertView must reuse it for row 1.
		assertSame(row, adapter.getView(1, row, parent));
		// The reused row must switch from picture to text and drop the cached head, so nothing
		// from row 0 remains.
		assertEquals(View.VISIBLE, row.findViewById(R.id.myquestion_item_content).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.myquestion_item_content_img).getVisibility());
		assertNotSame(cachedHead, row.findViewById(R.id.myquestion_item_head_img).getBackground());

		// the replies tab's rows need both lists: none while only the replies are known
		assertEquals(0, new ReplyListAdapter(app(), list("an answer")).getCount());
	}

	@Test
	public void askerAcceptsAnAnswerAndTheGoldGoesToTheReplier() throws Exception {
		connect();
		int asker = newUser();
		// Asking with 20 gold moves 20 of the asker's 100 into frozen.
		long qid = ask("Capital of France?", 20, null, false);
		logOut();
		int replier = newUser();
		long rid = grabAndAnswer(qid, "Paris");
		switchTo(asker);

		AskAndReplyDetailActivity detail = openReply(qid, rid, "ask");
		until(() -> messages(detail).equals(list("Paris")));
		// evaluate opens the dialog from the confirm button and taps the adopt choice.
		evaluate(detail, R.id.evaluete_adopt_img);
		until(() -> "采纳成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("此答案已采纳", text(detail, R.id.dialog_result));
		assertFalse(shown(detail, R.id.title_confirm));

		// A freshly opened screen must also show the verdict, which shows it was stored on the
		// server and not only on the first screen.
		AskAndReplyDetailActivity again = openReply(qid, rid, "ask");
		until(() -> !shown(again, R.id.title_confirm) && "此答案已采纳".equals(text(again, R.id.dialog_result)));
		refreshMyInfo();
		// Adoption pays out the frozen 20: the asker keeps 80 with nothing frozen.
		assertEquals(80, me().goldAmount);
		assertEquals(0, me().freezeAmount);
		switchTo(replier);
		// switchTo already refreshed the replier's info, which now reads 100 + 20 = 120.
		assertEquals(120, me().goldAmount);
		AskAndReplyDetailActivity replierView = openReply(0, rid, "reply");
		until(() -> messages(replierView).equals(list("Paris")) && shown(replierView, R.id.answer_result_layout));
		assertEquals("此答案已采纳", text(replierView, R.id.dialog_result));
	}

	@Test
	public void askerRefusesAnAnswerAndTheQuestionKeepsItsGold() throws Exception {
		connect();
		int asker = newUser();
		long qid = ask("Largest planet?", 20, null, false);
		logOut();
		int replier = newUser();
		long rid = grabAndAnswer(qid, "Saturn");
		switchTo(asker);

		AskAndReplyDetailActivity detail = openReply(qid, rid, "ask");
		until(() -> messages(detail).equals(list("Saturn")));
		evaluate(detail, R.id.evaluete_noadoption_img);
		until(() -> "拒绝答案成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("此答案被拒绝", text(detail, R.id.dialog_result));
		assertFalse(shown(detail, R.id.title_confirm));

		refreshMyInfo();
		assertEquals(80, me().goldAmount);
		// After a refusal the 20 stays frozen on the question: 80 available, 20 frozen.
		assertEquals(20, me().freezeAmount);
		switchTo(replier);
		// The replier earns nothing from a refused answer and stays at the starting 100.
		assertEquals(100, me().goldAmount);
		AskAndReplyDetailActivity replierView = openReply(0, rid, "reply");
		until(() -> messages(replierView).equals(list("Saturn")) && shown(replierView, R.id.answer_result_layout));
		assertEquals("此答案被拒绝", text(replierView, R.id.dialog_result));
	}

	// ------------------------------------------------------------------ shared steps

	private static XxqUserInfo me() {
		// The current user is whatever the chat manager last loaded, so amounts are fresh only
		// after refreshMyInfo or a sign-in.
		return app().getChatManager().getCurrentUser();
	}

	/** Registers a new user by SMS code and signs in, as RegisterClickListener and RegisterResultHandler do. */
	private static int newUser() throws InterruptedException {
		// The phone is "1390000" followed by four digits from the map size plus one, for example
		// 13900000001 for the first user.
		String phone = String.format("1390000%04d", phoneOf.size() + 1);
		register(phone);
		int uid = signIn(phone);
		// The phone is stored under the server-assigned uid so switchTo can find it later.
		phoneOf.put(uid, phone);
		return uid;
	}

	/** Logs in by phone, then loads the user's own info and the tags, as LoginActivity does. */
	private static int signIn(String phone) throws InterruptedException {
		logIn(phone);
		refreshMyInfo();
		// The uid is read only after refreshMyInfo has loaded the user's info.
		return me().uid;
	}

	private static void refreshMyInfo() throws InterruptedException {
		// Both listeners are set up before the query, because the info query is followed by a
		// tag-list result that must not be missed.
		List<Bundle> info = listen(MessageType.MsgQueryMyInfoResult);
		List<Bundle> tags = listen(MessageType.MsgQueryTagListResult);
		app().getChatManager().queryMyInfo();
		assertEquals(0, await(info, 1).getInt("result"));
		// The tag list is only awaited; its result code is not checked.
		await(tags, 1);
	}

	private static void switchTo(int uid) throws InterruptedException {
		logOut();
		// Works only for uids created by newUser since phoneOf was last cleared; any other uid
		// gives a null phone.
		signIn(phoneOf.get(uid));
	}

	/** Sends a question through the module, as AskQuestionsActivity does; returns its qid. */
	private static long ask(String content, int gold, String tag, boolean expert) throws InterruptedException {
		XxqQuestionInfo q = new XxqQuestionInfo();
		q.content = content;
		q.goldNum = gold;
		q.stids = tag;
		// askType 2 marks an expert question and 1 an everyday one, matching the list screens'
		// homepagestype values.
		q.askType = expert ? 2 : 1;
		List<Bundle> asked = listen(MessageType.MsgAskQuestionResult);
		app().getQuestionReplyHandler().submitQuestion(q);
		Bundle result = await(asked, 1);
		assertEquals(0, result.getInt("result"));
		// The qid comes from the question echoed back in the result bundle.
		return question(result).qid;
	}

	/** Grabs a question and answers it through the module, as AskAndReplyDetailActivity does; returns the rid. */
	private static long grabAndAnswer(long qid, String content) throws InterruptedException {
		List<Bundle> grabbed = listen(MessageType.MsgResponderResult);
		// The question must be grabbed before a reply is submitted; a failed grab fails the test
		// here, before any reply is sent.
		app().getQuestionReplyHandler().requestResponder(qid);
		assertEquals(0, await(grabbed, 1).getInt("result"));
		XxqReplyInfo reply = new XxqReplyInfo();
		reply.qid = qid;
		reply.content = content;
		List<Bundle> answered = listen(MessageType.MsgReplyQuestionResult);
		app().getQuestionReplyHandler().submitReply(reply);
		Bundle result = await(answered, 1);
		assertEquals(0, result.getInt("result"));
		// The rid is read from the reply echoed back in the result bundle.
		return ((XxqReplyInfo) result.getParcelable("reply")).rid;
	}

	/** The question list as the module hands it to the list screens. */
	private static List<XxqQuestionInfo> listQuestions(String tag, boolean expert) throws InterruptedException {
		List<Bundle> listed = listen(MessageType.MsgQueryQuestionListResult);
		// Queries the list for one tag, or every tag when null, and either the expert or the
		// everyday questions.
		app().getQuestionReplyHandler().queryQuestions(tag, 40, expert);
		Bundle result = await(listed, 1);
		assertEquals(0, result.getInt("result"));
		return result.getParcelableArrayList("question_list");
	}

	/**
	 * Contents keep the list's order, so indexes line up with the question list.
	 */
	private static List<String> contents(List<XxqQuestionInfo> questions) {
		List<String> contents = new ArrayList<String>();
		for (XxqQuestionInfo q : questions)
			contents.add(q.content);
		return contents;
	}

	private static XxqQuestionInfo find(List<XxqQuestionInfo> questions, String content) {
		// Fails with IndexOutOfBoundsException if no question has this content, because indexOf
		// returns −1.
		return questions.get(contents(questions).indexOf(content));
	}

	private static XxqQuestionInfo question(Bundle result) {
		return (XxqQuestionInfo) result.getParcelable("question");
	}

	private static Intent expertAsk() {
		// The "bool" extra is the flag that puts the ask screen into expert mode.
		return new Intent().putExtra("bool", true);
	}

	/** The detail screen as a question list opens it (QuestionListActivity.onItemClick). */
	private static AskAndReplyDetailActivity openToGrab(long qid, int askUid) {
		// "grab_reply" with the asker's uid is the mode that offers the grab control.
		return build(AskAndReplyDetailActivity.class, new Intent().putExtra("qid", qid).putExtra("askuid", askUid)
				.putExtra("from", "grab_reply"));
	}

	/** The detail screen of a reply, as the asker ("ask", MyQuestionItemClickListener) or the replier ("reply") opens it. */
	private static AskAndReplyDetailActivity openReply(long qid, long rid, String from) {
		return build(AskAndReplyDetailActivity.class, new Intent().putExtra("qid", qid).putExtra("rid", rid)
				.putExtra("from", from));
	}

	private static void grab(AskAndReplyDetailActivity detail) throws InterruptedException {
		// Waits for the grab control to appear; clicking before the question loads would do
		// nothing.
		until(() -> shown(detail, R.id.answer_Responder_layout));
		detail.findViewById(R.id.answer_responder_img).performClick();
	}

	/** Opens the asker's evaluate dialog and taps one of its choices. */
	private static void evaluate(AskAndReplyDetailActivity detail, int choice) {
		// The evaluate button exists only on a reply that has no verdict yet, which is asserted
		// first.
		assertTrue(shown(detail, R.id.title_confirm));
		detail.findViewById(R.id.title_confirm).performClick();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
	}

	private static <T extends Activity> T build(Class<T> type, Intent intent) {
		// A null intent means the expected screen was never started, so the test fails with a
		// clear message instead of a later crash.
		assertNotNull("no activity was started", intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void assertStarted(Class<?> expected, Intent intent) {
		assertNotNull("no activity was started", intent);
		// Compares class names through the intent's component, so only explicit intents pass.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
	}

	private static void assertAlert(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		// The latest dialog must still be showing, so an alert that was already dismissed does not
		// count.
		assertTrue(dialog.isShowing());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
	}

	private static void tapAlert(String message, int button) {
		assertAlert(message);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs any work the button posted, such as the send, before the
		// test continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Button labelButton(ChooseLableActivity labels, String name) {
		// Labels are looked for in the logged-out label layout, which the tests use both with and
		// without a signed-in user; every child is cast to Button.
		ViewGroup buttons = labels.findViewById(R.id.chooselabel_unlogin_layout);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			Button b = (Button) buttons.getChildAt(i);
			if (name.equals(b.getText().toString()))
				return b;
		}
		throw new AssertionError("no label " + name);
	}

	/** Drags the list down from its top in steps of 5 pixels, as a finger does. */
	private static void pullDown(Activity a, int id) {
		// Sends one ACTION_DOWN at y = 10, then moves every 5 ms and 5 px down to y = 110 (21
		// events), and ends with ACTION_UP at t + 105, x fixed at 100.
		View pull = a.findViewById(id);
		long t = SystemClock.uptimeMillis();
		for (int y = 0; y <= 100; y += 5)
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, 10 + y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 105, MotionEvent.ACTION_UP, 100, 110, 0));
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	private static String text(View v) {
		// Fails with ClassCastException if the view is not a TextView.
		return ((TextView) v).getText().toString();
	}

	private static boolean shown(Activity a, int id) {
		// Only VISIBLE counts; both INVISIBLE and GONE return false.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static ListView list(Activity a) {
		// The question list screens all use hp_listView as their pull-to-refresh list.
		return list(a, R.id.hp_listView);
	}

	private static ListView list(Activity a, int id) {
		// Returns the ListView inside the pull-to-refresh wrapper, which is where rows and
		// adapters live.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// Header views wrap the adapter, so it is unwrapped to make row indexes match data items.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static int indexOf(ListAdapter adapter, Object item) {
		// Compares with equals, so the first matching item wins and a missing one fails the test.
		for (int i = 0; i < adapter.getCount(); i++)
			if (item.equals(adapter.getItem(i)))
				return i;
		throw new AssertionError("no item " + item);
	}

	private static List<String> problems(Activity a) {
		ListAdapter rows = rows(list(a));
		List<String> problems = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++)
			problems.add(((HomePageItem) rows.getItem(i)).getProblem());
		return problems;
	}

	/** Waits until the list screen shows the question under the asker's name. */
	private static HomePageItem awaitRow(Activity a, String problem, String name) throws InterruptedException {
		// Waits for both the row and the asker's name, since names can fill in after the question
		// text.
		until(() -> problems(a).contains(problem)
				&& name.equals(((HomePageItem) rows(list(a)).getItem(problems(a).indexOf(problem))).getName()));
		// The row is looked up again after the wait so the returned item is the current one.
		return (HomePageItem) rows(list(a)).getItem(problems(a).indexOf(problem));
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows(list).getCount(); i++)
			names.add(((MyQuestion) rows(list).getItem(i)).getName());
		return names;
	}

	/** Taps a reply on the summary of my question and opens the screen it starts. */
	private static AskAndReplyDetailActivity openRow(Activity summary, ListView list, int row) {
		// The click position counts header views, while the id is the plain row index, so the
		// screen gets the same arguments a real tap would give.
		list.performItemClick(rows(list).getView(row, null, list), row + list.getHeaderViewsCount(), row);
		Intent open = shadowOf(summary).getNextStartedActivity();
		assertStarted(AskAndReplyDetailActivity.class, open);
		// Rows on the summary of my question always open the reply in asker mode.
		assertEquals("ask", open.getStringExtra("from"));
		return build(AskAndReplyDetailActivity.class, open);
	}

	/** The texts of the answer and the discussion shown on the detail screen. */
	private static List<String> messages(AskAndReplyDetailActivity detail) {
		List<String> texts = new ArrayList<String>();
		// Reads the activity's adapter field, so the messages are in display order: answer first,
		// then the discussion.
		for (int i = 0; i < detail.adapter.getCount(); i++)
			texts.add(((ChatMessageInfo) detail.adapter.getItem(i)).getContent());
		return texts;
	}

	private static List<String> list(String... items) {
		// The fixed-size list returned compares equal to any List with the same elements in the
		// same order, which is what the `until` checks rely on.
		return java.util.Arrays.asList(items);
	}
}
