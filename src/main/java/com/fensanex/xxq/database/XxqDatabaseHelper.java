/*
 * Keeps a local SQLite cache of users, questions, replies, tags and notices in one database file,
 * opened through Android's SQLiteOpenHelper at schema version 1. onCreate builds the tables.
 * Callers then write through the save, insert and update methods and read back through query
 * methods that map cursor columns by position onto the data-model objects. The save methods for
 * users, questions and notices first run a count query on the primary key, then choose an UPDATE
 * or an INSERT. Nearly every method catches any exception, logs its message and returns a default
 * value.
 */
package com.fensanex.xxq.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fensanex.xxq.datamodel.XxqNoticeInfo;
import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.datamodel.XxqReplyInfo;
import com.fensanex.xxq.datamodel.XxqTagInfo;
import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * SQLiteOpenHelper caches the opened database. Each method fetches it through getReadableDatabase
 * or getWritableDatabase instead of keeping it in a field of this class.
 */
public class XxqDatabaseHelper extends SQLiteOpenHelper {
	
	public XxqDatabaseHelper(Context context) {
		
		// Uses the default cursor factory (null). Raising the version argument makes
		// SQLiteOpenHelper call onUpgrade on an existing database, passing the stored and the new
		// version numbers.
		super(context, "xuexiquan.db", null, 1);
	
	}

	/**
	 * uid is declared INTEGER PRIMARY KEY, so it is SQLite's rowid alias and a second row with the
	 * same uid is rejected. Here timestamp is a text column, while t_question and t_reply store
	 * theirs as integers.
	 */
	private void createUserInfoTable(SQLiteDatabase db) {
		
		try {
			
			// The column name anthenticated is spelled this way in insertUser, updateUser and
			// queryUser as well. Renaming it means changing all four places together.
			db.execSQL("CREATE TABLE IF NOT EXISTS t_user_info ( " +
					"uid           integer PRIMARY KEY, " +
					"nickname      text, " +
					"gender        integer, " +
					"portrait      text, " +
					"role          integer, " +
					"timestamp     text, " +
					"school        text, " +
					"birthday      text, " +
					"address       text, " +
					"mobile        text, " +
					"stage_id      integer, " +
					"favorite_list text, " +
					"profile       text, " +
					"gold_amount   integer, " +
					"freeze_amount integer, " +
					"anthenticated integer, " +
					"work_paper    text, " +
					"total_question integer, " +
					"total_reply   integer, " +
					"follow_count  integer, " +
					"fans_count    integer, " +
					"followed      integer, " +
					"total_star    integer, " +
					"exalt_num     integer, " +
					"quality_medal integer, " +
					"speed_medal   integer " +
					")");
		
		} catch (Exception e) {
			
			// The error is only logged, so onCreate goes on to create the remaining tables even if
			// this one failed.
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
	}

	// No schema migrations are defined yet.
	private void upgradeStep(SQLiteDatabase db, int from) {
	
	}

	private void createQuestionTable(SQLiteDatabase db) {
		
		try {
			
			// uid and timestamp are NOT NULL. insertQuestion and updateQuestion always put both,
			// so rows written through this class satisfy the constraint.
			db.execSQL("CREATE TABLE IF NOT EXISTS t_question ( " +
					"qid         integer PRIMARY KEY, " +
					"uid         integer NOT NULL, " +
					"gold_amount integer, " +
					"timestamp   integer NOT NULL, " +
					"tag_list    text, " +
					"content     text, " +
					"url         text, " +
					"status      integer, " +
					"reply_count integer, " +
					"appraised   integer, " +
					"new_reply_content text, " +
					"new_reply_image_url text" +
					")");
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
	}

	/**
	 * Private; reached only through saveQuestion after questionExists returned false.
	 * insertOrThrow raises on a duplicate qid, and the catch below logs it, so the duplicate row
	 * is dropped without reaching the caller.
	 */
	private void insertQuestion(XxqQuestionInfo question) {
		
		try {
			
			final SQLiteDatabase db = this.getWritableDatabase();
			
			final ContentValues values = new ContentValues();
			
			values.put("qid",          question.qid);
			values.put("uid",          question.askUid);
			values.put("gold_amount",  question.goldNum);
			values.put("timestamp",    question.askTime);
			
			// An empty string is treated like null here: the column is left out and stays NULL,
			// and the readers map NULL back to null. Example: stids "" is stored as NULL tag_list
			// and comes back from queryRecentQuestions as stids null, not "".
			if (question.stids != null && question.stids.length() > 0)
				values.put("tag_list",     question.stids);
			
			if (question.content != null && question.content.length() > 0)
				values.put("content",      question.content);
			
			if (question.imgUrl != null && question.imgUrl.length() > 0)
				values.put("url",          question.imgUrl);
			
			values.put("status",       question.status);
			values.put("reply_count",  question.replyNum);
			values.put("appraised",    question.appraised);
			
			// Only null is filtered for the new-reply fields, so an empty string is stored as ""
			// rather than NULL, unlike tag_list, content and url above.
			if (question.newReplyContent != null)
				values.put("new_reply_content",   question.newReplyContent);
			
			if (question.newReplyImageUrl != null)
				values.put("new_reply_image_url", question.newReplyImageUrl);
			
			db.insertOrThrow("t_question", null, values);
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
	}

	/**
	 * Private; reached only through saveUser. Each String field is left out when null and stays
	 * NULL in the new row, while every numeric field is always written.
	 */
	private void insertUser(XxqUserInfo user) {
		
		try {
			
			final SQLiteDatabase db = this.getWritableDatabase();
			
			final ContentValues values = new ContentValues();
			
			values.put("uid", user.uid);
			
			if (user.nickname != null)
				values.put("nickname", user.nickname);
			
			values.put("gender", user.gender);
			
			if (user.portrait != null)
				values.put("portrait", user.portrait);
			
			values.put("role", user.role);
			
			if (user.timestamp != null)
				values.put("timestamp", user.timestamp);
			
			if (user.school != null)
				values.put("school", user.school);
			
			if (user.birthday != null)
				values.put("birthday", user.birthday);
			
			if (user.address != null)
				values.put("address", user.address);
			
			if (user.mobile != null)
				values.put("mobile", user.mobile);
			
			values.put("stage_id", user.stageId);
			
			if (user.favoriteList != null)
				values.put("favorite_list", user.favoriteList);
			
			if (user.profile != null)
				values.put("profile", user.profile);
			
			values.put("gold_amount", user.goldAmount);
			values.put("freeze_amount", user.freezeAmount);
			values.put("anthenticated", user.authenticated);
			
			if (user.workPaper != null)
				values.put("work_paper", user.workPaper);
			
			values.put("total_question", user.totalQuestion);
			values.put("total_reply", user.totalReply);
			
			values.put("follow_count", user.followCount);
			values.put("fans_count", user.fansCount);
			values.put("followed", user.followed);
			values.put("total_star", user.totalStar);
			values.put("exalt_num", user.exaltNum);
			values.put("quality_medal", user.qualityMedal);
			values.put("speed_medal", user.speedMedal);
			
			db.insertOrThrow("t_user_info", null, values);
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
	}

	private void createReplyTable(SQLiteDatabase db) {
		
		try {
			
			// qid, uid and timestamp are NOT NULL. insertReply and updateReply always supply all
			// three.
			db.execSQL("CREATE TABLE IF NOT EXISTS t_reply ( " +
					"rid          integer PRIMARY KEY, " +
					"qid          integer NOT NULL, " +
					"uid          integer NOT NULL, " +
					"timestamp    integer NOT NULL, " +
					"content      text, " +
					"url          text, " +
					"exalt_num    integer " +
					")");
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
	}

	/**
	 * Builds the same column set as insertQuestion, minus qid, which selects the row instead.
	 * Because null or empty strings are left out of the values, an update keeps the previously
	 * stored text rather than clearing it. Example: a stored content "abc" updated with content ""
	 * stays "abc".
	 */
	private void updateQuestion(XxqQuestionInfo question) {
		
		try {
			
			final SQLiteDatabase db = this.getWritableDatabase();
			
			final ContentValues values = new ContentValues();
			
			values.put("uid",          question.askUid);
			values.put("gold_amount",  question.goldNum);
			values.put("timestamp",    question.askTime);
			
			if (question.stids != null && question.stids.length() > 0)
				values.put("tag_list",     question.stids);
			
			if (question.content != null && question.content.length() > 0)
				values.put("content",      question.content);
			
			if (question.imgUrl != null && question.imgUrl.length() > 0)
				values.put("url",          question.imgUrl);
			
			values.put("status",       question.status);
			values.put("reply_count",  question.replyNum);
			values.put("appraised",    question.appraised);
			
			if (question.newReplyContent != null)
				values.put("new_reply_content",   question.newReplyContent);
			
			if (question.newReplyImageUrl != null)
				values.put("new_reply_image_url", question.newReplyImageUrl);
			
			final String updateCondition = "qid = ?";
			
			// The id is bound as a string. SQLite applies the column's integer affinity to the
			// comparison, so "42" matches the stored integer 42.
			final String[] conditionArgs = { Long.toString(question.qid) };
			
			// If no row has this qid, nothing changes and nothing is inserted. saveQuestion calls
			// this only after questionExists found the row.
			db.update("t_question", values, updateCondition, conditionArgs);
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}

	}

	/**
	 * Same null-skipping rule as updateQuestion: a null String field leaves the stored column as
	 * it was, while numeric fields are always overwritten.
	 */
	private void updateUser(XxqUserInfo user) {
		
		try {
			
			final SQLiteDatabase db = this.getWritableDatabase();
			
			final ContentValues values = new ContentValues();
			
			if (user.nickname != null)
				values.put("nickname", user.nickname);
			
			values.put("gender", user.gender);
			
			if (user.portrait != null)
				values.put("portrait", user.portrait);
			
			values.put("role", user.role);
			
			if (user.timestamp != null)
				values.put("timestamp", user.timestamp);
			
			if (user.school != null)
				values.put("school", user.school);
			
			if (user.birthday != null)
				values.put("birthday", user.birthday);
			
			if (user.address != null)
				values.put("address", user.address);
			
			if (user.mobile != null)
				values.put("mobile", user.mobile);
			
			values.put("stage_id", user.stageId);
			
			if (user.favoriteList != null)
				values.put("favorite_list", user.favoriteList);
			
			if (user.profile != null)
				values.put("profile", user.profile);
			
			values.put("gold_amount", user.goldAmount);
			values.put("freeze_amount", user.freezeAmount);
			values.put("anthenticated", user.authenticated);
			
			if (user.workPaper != null)
				values.put("work_paper", user.workPaper);
			
			values.put("total_question", user.totalQuestion);
			values.put("total_reply", user.totalReply);
			
			values.put("follow_count", user.followCount);
			values.put("fans_count", user.fansCount);
			values.put("followed", user.followed);
			values.put("total_star", user.totalStar);
			values.put("exalt_num", user.exaltNum);
			values.put("quality_medal", user.qualityMedal);
			values.put("speed_medal", user.speedMedal);
			
			final String updateCondition = "uid = ?";
			
			// User ids are ints here, while question, reply and notice ids are longs.
			final String[] conditionArgs = { Integer.toString(user.uid) };
			
			db.update("t_user_info", values, updateCondition, conditionArgs);
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}

	}

	private void createReplyAdditionalMessageTable(SQLiteDatabase db) {
		
		try {
			
			// rid, type and timestamp must be supplied on any insert into this table, or SQLite
			// rejects the row.
			db.execSQL("CREATE TABLE IF NOT EXISTS t_reply_addtional_message ( " +
					"msg_id    integer PRIMARY KEY, " +
					"rid       integer NOT NULL, " +
					"type      integer NOT NULL, " +
					"timestamp integer NOT NULL, " +
					"content   text, " +
					"url       text " +
					")");
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
	}

	private void createTagTable(SQLiteDatabase db) {
		
		try {
			
			// Every column is NOT NULL, so insertTag or updateTag with a null name fails the
			// constraint. That exception is caught and only logged.
			db.execSQL("CREATE TABLE IF NOT EXISTS t_tag ( " +
					"tid integer PRIMARY KEY, " +
					"name text NOT NULL, " +
					"type integer NOT NULL, " +
					"sort integer NOT NULL " +
					")");
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
	}

	private void createNoticeTable(SQLiteDatabase db) {
		
		try {
			
			// Only nid is constrained. Every other column may be NULL, and queryNotices maps NULL
			// to 0 or null.
			db.execSQL("CREATE TABLE IF NOT EXISTS t_notice ( " +
					"nid integer PRIMARY KEY, " +
					"uid integer, " +
					"qid integer, " +
					"rid integer, " +
					"type integer, " +
					"title text, " +
					"content text, " +
					"notice_url text, " +
					"status integer" +
					")");
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
	}
	
	/**
	 * Returns up to count questions, newest timestamp first. When withReward is true, only rows
	 * with gold_amount of at least 50 are returned.
	 */
	public List queryRecentQuestions(int count, boolean withReward) {
		
		final List questions = new ArrayList();
		
		try {
			
			final SQLiteDatabase db = this.getReadableDatabase();
			
			final String[] projectionColumns = {
					"qid",
					"uid",
					"gold_amount",
					"timestamp",
					"tag_list",
					"content",
					"url",
					"status",
					"reply_count",
					"appraised",
					"new_reply_content",
					"new_reply_image_url"
			};
			
			String where = null;
			
			String[] whereArgs = null;
			
			if (withReward) {
				
				final int minReward = 50;
				
				where = "gold_amount >= ?";
				
				// Example: with withReward true, rows with gold_amount 30 are dropped and rows
				// with 50 or 80 are kept. A row whose gold_amount is NULL never matches the
				// comparison.
				whereArgs = new String[] { Integer.toString(minReward) };
			
			}
			
			final String orderBy = "timestamp desc";
			
			// Builds SQLite's "offset, count" LIMIT form, always starting at offset 0. Example:
			// count 20 gives "0, 20", the 20 newest rows. Locale.US keeps the digits ASCII
			// whatever the device locale is.
			final String limit = String.format(Locale.US, "%d, %d", 0, count);
			
			final Cursor cursor = db.query("t_question", projectionColumns, where, whereArgs, null, null, orderBy, limit);
			
			// Column indices below follow the order of projectionColumns. Reordering that array
			// requires renumbering every getter.
			while (cursor.moveToNext()) {
				
				final XxqQuestionInfo question = new XxqQuestionInfo();
				
				question.qid = cursor.getLong(0);
				// A NULL numeric column becomes 0 and a NULL text column becomes null. qid is read
				// without a check because it is the primary key.
				question.askUid = cursor.isNull(1) ? 0 : cursor.getInt(1);
				question.goldNum = cursor.isNull(2) ? 0 : cursor.getInt(2);
				question.askTime = cursor.isNull(3) ? 0 : cursor.getLong(3);
				question.stids = cursor.isNull(4) ? null : cursor.getString(4);
				question.content = cursor.isNull(5) ? null : cursor.getString(5);
				question.imgUrl = cursor.isNull(6) ? null : cursor.getString(6);
				question.status = cursor.isNull(7) ? 0 : cursor.getInt(7);
				question.replyNum = cursor.isNull(8) ? 0 : cursor.getInt(8);
				question.appraised = cursor.isNull(9) ? 0 : cursor.getInt(9);
				question.newReplyContent = cursor.isNull(10) ? null : cursor.getString(10);
				question.newReplyImageUrl = cursor.isNull(11) ? null : cursor.getString(11);
				
				questions.add(question);
			
			}
			
			cursor.close();
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
		// If an exception interrupted the loop, the list holds only the rows read before it.
		return questions;
		
	}
	
	/**
	 * Package-private paging reader: offset rows are skipped and at most count are returned.
	 * Example: offset 20, count 10 gives LIMIT "20, 10", rows 21 to 30 of the result. No ORDER BY
	 * is given, so the page order is whatever order SQLite returns.
	 */
	List queryRepliesByQuestion(long qid, int offset, int count) {
		
		final List replies = new ArrayList();
		
		try {
			
			final SQLiteDatabase db = this.getReadableDatabase();
			
			final String[] projectionColumns = {
					"rid",
					"qid",
					"uid",
					"timestamp",
					"exalt_num",
					"content",
					"url"
			};
			
			final String where = "qid = ?";
			
			final String[] whereArgs = { Long.toString(qid) };
			
			final String orderBy = null;
			
			final String limit = String.format(Locale.US, "%d, %d", offset, count);
			
			final Cursor cursor = db.query("t_reply", projectionColumns, where, whereArgs, null, null, orderBy, limit);
			
			while (cursor.moveToNext()) {
				
				final XxqReplyInfo reply = new XxqReplyInfo();
				
				// Unlike the question and user readers, these columns are read without isNull
				// checks.
				reply.rid = cursor.getLong(0);
				reply.qid = cursor.getLong(1);
				reply.uid = cursor.getInt(2);
				reply.createTime = cursor.getLong(3);
				reply.exaltNum = cursor.getInt(4);
				reply.content = cursor.getString(5);
				reply.imgUrl = cursor.getString(6);
				
				replies.add(reply);
			
			}
			
			cursor.close();
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
		return replies;
		
	}
	
	/**
	 * Deletes every row of t_question. Rows in t_reply that refer to those qids are left in place.
	 */
	public void clearQuestions() {
		
		try {
			
			final SQLiteDatabase db = this.getWritableDatabase();
			
			db.delete("t_question", null, null);
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
	}

	/**
	 * Public, with no existence check of its own. A duplicate nid makes insertOrThrow raise, which
	 * is logged, so saveNotices checks noticeExists first.
	 */
	public void insertNotice(XxqNoticeInfo notice) {
		
		try {
			
			final SQLiteDatabase db = this.getWritableDatabase();
			
			final ContentValues values = new ContentValues();
			
			values.put("nid", notice.messageId);
			values.put("uid", notice.senderUid);
			values.put("qid", notice.questionId);
			values.put("rid", notice.replyId);
			values.put("type", notice.type);
			
			if (notice.title != null)
				values.put("title", notice.title);
			
			if (notice.content != null)
				values.put("content", notice.content);
			
			if (notice.systemUrl != null)
				values.put("notice_url", notice.systemUrl);
			
			values.put("status", notice.status);
			
			db.insertOrThrow("t_notice", null, values);
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
	}

	/**
	 * Two-step upsert keyed on qid. If questionExists hits an exception it returns false, so an
	 * insert is attempted. A clash on an existing row then shows up only as a logged error.
	 */
	public void saveQuestion(XxqQuestionInfo question) {
		
		if (this.questionExists(question.qid))
			this.updateQuestion(question);
		else
			this.insertQuestion(question);
		
	}

	/**
	 * No existence check is made here. content and url are put even when null, so they are stored
	 * as NULL.
	 */
	public void insertReply(XxqReplyInfo reply) {
		
		try {
			
			final SQLiteDatabase db = this.getWritableDatabase();
			
			final ContentValues values = new ContentValues();
			
			values.put("rid", reply.rid);
			values.put("qid", reply.qid);
			values.put("uid", reply.uid);
			values.put("timestamp", reply.createTime);
			values.put("exalt_num", reply.exaltNum);
			values.put("content", reply.content);
			values.put("url", reply.imgUrl);
			
			db.insertOrThrow("t_reply", null, values);
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
	}

	/**
	 * insertOrThrow raises on a duplicate tid, and the error is logged. tagExists is available to
	 * callers that need to choose between this and updateTag.
	 */
	public void insertTag(XxqTagInfo tag) {
		
		try {
			
			final SQLiteDatabase db = this.getWritableDatabase();
			
			final ContentValues values = new ContentValues();
			
			values.put("tid", tag.tid);
			values.put("name", tag.name);
			values.put("type", tag.type);
			values.put("sort", tag.sort);
			
			db.insertOrThrow("t_tag", null, values);
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}

	}

	/**
	 * Same two-step upsert as saveQuestion, keyed on uid. A failed userExists lookup leads to an
	 * insert attempt.
	 */
	public void saveUser(XxqUserInfo user) {
		
		if (this.userExists(user.uid))
			this.updateUser(user);
		else
			this.insertUser(user);
		
	}

	/**
	 * A null or empty list returns at once. Each element is cast to XxqNoticeInfo outside any try
	 * block, so a list holding another type throws ClassCastException to the caller. Each notice
	 * gets its own existence query and write, with no shared transaction.
	 */
	public void saveNotices(List notices) {
		
		if (notices == null || notices.size() <= 0)
			return;
		
		int count = notices.size();
		
		for (int i = 0; i < count; i++) {
			
			final XxqNoticeInfo notice = (XxqNoticeInfo) notices.get(i);
			
			if (this.noticeExists(notice.messageId))
				this.updateNotice(notice);
			else
				this.insertNotice(notice);
			
		}
		
	}

	/**
	 * count(uid) over the primary key yields 0 or 1. The method returns true for 1 and false for 0
	 * or for any exception.
	 */
	public boolean userExists(int uid) {
		
		boolean exists = false;
		
		try {
			
			final SQLiteDatabase db = this.getReadableDatabase();
			
			final String[] projectionColumns = { "count(uid)" };
			
			final String where = "uid = ?";
			
			final String[] whereArgs = { Integer.toString(uid) };
			
			final String orderBy = null;
			
			final Cursor cursor = db.query("t_user_info", projectionColumns, where, whereArgs, null, null, orderBy);
			
			// An aggregate query without GROUP BY returns exactly one row even when nothing
			// matches, so the count is read from that row.
			if (cursor.moveToNext()) {
				
				exists = cursor.getInt(0) > 0;
			
			}
			
			cursor.close();
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
		return exists;
		
	}

	/**
	 * Same count pattern as userExists, applied to t_question and keyed on a long qid.
	 */
	public boolean questionExists(long qid) {
		
		boolean exists = false;
		
		try {
			
			final SQLiteDatabase db = this.getReadableDatabase();
			
			final String[] projectionColumns = { "count(qid)" };
			
			final String where = "qid = ?";
			
			final String[] whereArgs = { Long.toString(qid) };
			
			final String orderBy = null;
			
			final Cursor cursor = db.query("t_question", projectionColumns, where, whereArgs, null, null, orderBy);
			
			if (cursor.moveToNext()) {
				
				exists = cursor.getInt(0) > 0;
			
			}
			
			cursor.close();
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
		return exists;
		
	}

	/**
	 * Returns null when no row has this uid or when the query fails. Otherwise every field is
	 * filled from the single matching row.
	 */
	public XxqUserInfo queryUser(int uid) {
		
		XxqUserInfo user = null;
		
		try {
			
			final SQLiteDatabase db = this.getReadableDatabase();
			
			final String[] projectionColumns = {
					"uid",
					"nickname",
					"gender",
					"portrait",
					"role",
					"timestamp",
					"school",
					"birthday",
					"address",
					"mobile",
					"stage_id",
					"favorite_list",
					"profile",
					"gold_amount",
					"freeze_amount",
					"anthenticated",
					"work_paper",
					"total_question",
					"total_reply",
					"follow_count",
					"fans_count",
					"followed",
					"total_star",
					"exalt_num",
					"quality_medal",
					"speed_medal"
			};
			
			final String where = "uid = ?";
			
			final String[] whereArgs = { Integer.toString(uid) };
			
			final String orderBy = null;
			
			final Cursor cursor = db.query("t_user_info", projectionColumns, where, whereArgs, null, null, orderBy);
			
			if (cursor.moveToNext()) {
				
				user = new XxqUserInfo();
				
				user.uid = cursor.getInt(0);
				user.nickname = cursor.isNull(1) ? null : cursor.getString(1);
				// gender is read with getString, so an integer stored in the column comes back as
				// its decimal text, for example 1 as "1".
				user.gender = cursor.isNull(2) ? null : cursor.getString(2);
				user.portrait = cursor.isNull(3) ? null : cursor.getString(3);
				// role falls back to 1 when the column is NULL, unlike the other numeric fields
				// here, which fall back to 0.
				user.role = cursor.isNull(4) ? 1 : cursor.getInt(4);
				user.timestamp = cursor.isNull(5) ? null : cursor.getString(5);
				user.school = cursor.isNull(6) ? null : cursor.getString(6);
				user.birthday = cursor.isNull(7) ? null : cursor.getString(7);
				user.address = cursor.isNull(8) ? null : cursor.getString(8);
				user.mobile = cursor.isNull(9) ? null : cursor.getString(9);
				user.stageId = cursor.isNull(10) ? 0 : cursor.getInt(10);
				user.favoriteList = cursor.isNull(11) ? null : cursor.getString(11);
				user.profile = cursor.isNull(12) ? null : cursor.getString(12);
				user.goldAmount = cursor.isNull(13) ? 0 : cursor.getInt(13);
				user.freezeAmount = cursor.isNull(14) ? 0 : cursor.getInt(14);
				user.authenticated = cursor.isNull(15) ? 0 : cursor.getInt(15);
				user.workPaper = cursor.isNull(16) ? null : cursor.getString(16);
				user.totalQuestion = cursor.isNull(17) ? 0 : cursor.getInt(17);
				user.totalReply = cursor.isNull(18) ? 0 : cursor.getInt(18);
				user.followCount = cursor.isNull(19) ? 0 : cursor.getInt(19);
				user.fansCount = cursor.isNull(20) ? 0 : cursor.getInt(20);
				user.followed = cursor.isNull(21) ? 0 : cursor.getInt(21);
				// total_star is read with getDouble, so a fractional value survives the read.
				// Example: a stored 4.5 returns 4.5, where getInt would give 4.
				user.totalStar = cursor.isNull(22) ? 0 : cursor.getDouble(22);
				user.exaltNum = cursor.isNull(23) ? 0 : cursor.getInt(23);
				user.qualityMedal = cursor.isNull(24) ? 0 : cursor.getInt(24);
				user.speedMedal = cursor.isNull(25) ? 0 : cursor.getInt(25);
			
			}
			
			cursor.close();
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
			
		}
		
		return user;
		
	}

	/**
	 * Returns every notice with no filter and no ORDER BY. This method has no try/catch, so a
	 * database exception propagates to the caller instead of being logged.
	 */
	public List queryNotices() {
		
		final List notices = new ArrayList();
		
		final SQLiteDatabase db = this.getReadableDatabase();
		
		final String[] projectionColumns = {
				"nid",
				"uid",
				"qid",
				"rid",
				"type",
				"title",
				"content",
				"notice_url",
				"status"
		};
		
		final String where = null;
		
		final String[] whereArgs = null;
		
		final String orderBy = null;
		
		final Cursor cursor = db.query("t_notice", projectionColumns, where, whereArgs, null, null, orderBy);
		
		while (cursor.moveToNext()) {
			
			final XxqNoticeInfo notice = new XxqNoticeInfo();
			
			notice.messageId = cursor.getLong(0);
			notice.senderUid = cursor.isNull(1) ? 0 : cursor.getInt(1);
			notice.questionId = cursor.isNull(2) ? 0 : cursor.getLong(2);
			notice.replyId = cursor.isNull(3) ? 0 : cursor.getLong(3);
			notice.type = cursor.isNull(4) ? 0 : cursor.getInt(4);
			notice.title = cursor.isNull(5) ? null : cursor.getString(5);
			notice.content = cursor.isNull(6) ? null : cursor.getString(6);
			notice.systemUrl = cursor.isNull(7) ? null : cursor.getString(7);
			notice.status = cursor.isNull(8) ? 0 : cursor.getInt(8);
			
			notices.add(notice);
		
		}
		
		cursor.close();
		
		return notices;
		
	}

	/**
	 * Null title, content and notice_url are left out, so the stored text is kept. The numeric
	 * columns are always overwritten.
	 */
	public void updateNotice(XxqNoticeInfo notice) {
		
		try {
			
			final SQLiteDatabase db = this.getWritableDatabase();
			
			final ContentValues values = new ContentValues();
			
			values.put("uid", notice.senderUid);
			values.put("qid", notice.questionId);
			values.put("rid", notice.replyId);
			values.put("type", notice.type);
			
			if (notice.title != null)
				values.put("title", notice.title);
			
			if (notice.content != null)
				values.put("content", notice.content);
			
			if (notice.systemUrl != null)
				values.put("notice_url", notice.systemUrl);
			
			values.put("status", notice.status);
			
			final String updateCondition = "nid = ?";
			
			final String[] conditionArgs = { Long.toString(notice.messageId) };
			
			db.update("t_notice", values, updateCondition, conditionArgs);
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
	}

	/**
	 * Unlike the question and notice updates, content and url are written even when null, so a
	 * null here clears the stored value.
	 */
	public void updateReply(XxqReplyInfo reply) {
		
		try {
			
			final SQLiteDatabase db = this.getWritableDatabase();
			
			final ContentValues values = new ContentValues();
			
			values.put("qid", reply.qid);
			values.put("uid", reply.uid);
			values.put("timestamp", reply.createTime);
			values.put("exalt_num", reply.exaltNum);
			values.put("content", reply.content);
			values.put("url", reply.imgUrl);
			
			final String updateCondition = "rid = ?";
			
			final String[] conditionArgs = { Long.toString(reply.rid) };
			
			db.update("t_reply", values, updateCondition, conditionArgs);
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
	}

	/**
	 * name is put unconditionally, so a null name violates the NOT NULL constraint and the update
	 * is only logged.
	 */
	public void updateTag(XxqTagInfo tag) {
		
		try {
			
			final SQLiteDatabase db = this.getWritableDatabase();
			
			final ContentValues values = new ContentValues();
			
			values.put("name", tag.name);
			values.put("type", tag.type);
			values.put("sort", tag.sort);
			
			final String updateCondition = "tid = ?";
			
			final String[] conditionArgs = { Integer.toString(tag.tid) };
			
			db.update("t_tag", values, updateCondition, conditionArgs);
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
	}

	/**
	 * Same count pattern as userExists, applied to t_reply and keyed on rid.
	 */
	public boolean replyExists(long rid) {
		
		boolean exists = false;
		
		try {
			
			final SQLiteDatabase db = this.getReadableDatabase();
			
			final String[] projectionColumns = { "count(rid)" };
			
			final String where = "rid = ?";
			
			final String[] whereArgs = { Long.toString(rid) };
			
			final String orderBy = null;
			
			final Cursor cursor = db.query("t_reply", projectionColumns, where, whereArgs, null, null, orderBy);
			
			if (cursor.moveToNext()) {
				
				exists = cursor.getInt(0) > 0;
			
			}
			
			cursor.close();
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
		return exists;
		
	}

	/**
	 * Returns every question asked by uid, newest first. limit is null, so the result is not
	 * capped. Column mapping matches queryRecentQuestions index for index.
	 */
	public List queryQuestionsByUser(int uid) {
		
		final List questions = new ArrayList();
		
		try {
			
			final SQLiteDatabase db = this.getReadableDatabase();
			
			final String[] projectionColumns = {
					"qid",
					"uid",
					"gold_amount",
					"timestamp",
					"tag_list",
					"content",
					"url",
					"status",
					"reply_count",
					"appraised",
					"new_reply_content",
					"new_reply_image_url"
			};
			
			final String where = "uid = ?";
			
			final String[] whereArgs = { Integer.toString(uid) };
			
			final String orderBy = "timestamp desc";
			
			final String limit = null;
			
			final Cursor cursor = db.query("t_question", projectionColumns, where, whereArgs, null, null, orderBy, limit);
			
			while (cursor.moveToNext()) {
				
				final XxqQuestionInfo question = new XxqQuestionInfo();
				
				question.qid = cursor.getLong(0);
				question.askUid = cursor.isNull(1) ? 0 : cursor.getInt(1);
				question.goldNum = cursor.isNull(2) ? 0 : cursor.getInt(2);
				question.askTime = cursor.isNull(3) ? 0 : cursor.getLong(3);
				question.stids = cursor.isNull(4) ? null : cursor.getString(4);
				question.content = cursor.isNull(5) ? null : cursor.getString(5);
				question.imgUrl = cursor.isNull(6) ? null : cursor.getString(6);
				question.status = cursor.isNull(7) ? 0 : cursor.getInt(7);
				question.replyNum = cursor.isNull(8) ? 0 : cursor.getInt(8);
				question.appraised = cursor.isNull(9) ? 0 : cursor.getInt(9);
				question.newReplyContent = cursor.isNull(10) ? null : cursor.getString(10);
				question.newReplyImageUrl = cursor.isNull(11) ? null : cursor.getString(11);
				
				questions.add(question);
			
			}
			
			cursor.close();
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
		return questions;
		
	}

	/**
	 * Same count pattern as userExists, applied to t_notice. saveNotices uses it to choose between
	 * updateNotice and insertNotice.
	 */
	public boolean noticeExists(long nid) {
		
		boolean exists = false;
		
		try {
			
			final SQLiteDatabase db = this.getReadableDatabase();
			
			final String[] projectionColumns = { "count(nid)" };
			
			final String where = "nid = ?";
			
			final String[] whereArgs = { Long.toString(nid) };
			
			final String orderBy = null;
			
			final Cursor cursor = db.query("t_notice", projectionColumns, where, whereArgs, null, null, orderBy);
			
			if (cursor.moveToNext()) {
				
				exists = cursor.getInt(0) > 0;
			
			}
			
			cursor.close();
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
		return exists;
		
	}

	/**
	 * Deleting an nid that is not stored changes no rows and raises no error.
	 */
	public void deleteNotice(long nid) {
		
		try {
			
			final SQLiteDatabase db = this.getWritableDatabase();
			
			final String where = "nid = ?";
			
			final String[] whereArgs = { Long.toString(nid) };
			
			db.delete("t_notice", where, whereArgs);
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
	}

	public boolean tagExists(int tid) {
		
		boolean exists = false;
		
		try {
			
			final SQLiteDatabase db = this.getReadableDatabase();
			
			final String[] projectionColumns = { "count(tid)" };
			
			final String where = "tid = ?";
			
			// The int tid is widened and formatted with Long.toString, which yields the same
			// digits Integer.toString would.
			final String[] whereArgs = { Long.toString(tid) };
			
			final String orderBy = null;
			
			final Cursor cursor = db.query("t_tag", projectionColumns, where, whereArgs, null, null, orderBy);
			
			if (cursor.moveToNext()) {
				
				exists = cursor.getInt(0) > 0;
			
			}
			
			cursor.close();
		
		} catch (Exception e) {
			
			Logger.error(XxqDatabaseHelper.class, e.getMessage());
		
		}
		
		return exists;
		
	}

	/**
	 * Returns null when no tag has this tid. There is no try/catch here, so database errors reach
	 * the caller.
	 */
	public XxqTagInfo queryTag(int tid) {
		
		XxqTagInfo tag = null;
		
		final SQLiteDatabase db = this.getReadableDatabase();
		
		final String[] projectionColumns = {
				"tid",
				"name",
				"type",
				"sort",
		};
		
		final String where = "tid = ?";
		
		final String[] whereArgs = { Integer.toString(tid) };
		
		final String orderBy = null;
		
		final Cursor cursor = db.query("t_tag", projectionColumns, where, whereArgs, null, null, orderBy);
		
		if (cursor.moveToNext()) {
			
			tag = new XxqTagInfo();
			
			tag.tid = cursor.getInt(0);
			tag.name = cursor.getString(1);
			tag.type = cursor.getInt(2);
			tag.sort = cursor.getInt(3);
		
		}
		
		cursor.close();
		
		return tag;
		
	}

	/**
	 * SQLiteOpenHelper calls this when it creates the database file. Each create method catches
	 * its own error, so a failure in one table does not stop the rest from being built.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		this.createUserInfoTable(db);
		
		this.createQuestionTable(db);
		
		this.createReplyTable(db);
		
		this.createReplyAdditionalMessageTable(db);
		
		this.createTagTable(db);
		
		this.createNoticeTable(db);
		
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		
		super.onOpen(db);
		
		if (!db.isReadOnly()) {
			
			db.execSQL("PRAGMA foreign_keys = ON;");
		
		}
		
	}

	/**
	 * Runs one upgradeStep per version increment, each receiving the version it upgrades from.
	 * Example: oldVersion 1 and newVersion 3 call upgradeStep(db, 1) and then upgradeStep(db, 2).
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		for (int i = oldVersion; i < newVersion; ++i) {
			
			this.upgradeStep(db, i);
		
		}
		
	}

}
