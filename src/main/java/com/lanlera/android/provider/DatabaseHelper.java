/*
 * Creates and versions the app's SQLite database, shared through a lazily built singleton that
 * uses the application context. On a fresh install, onCreate replays the upgrade path from version
 * 0, so creation and upgrades go through the same per-version steps. Version 1 creates seven
 * tables: analysis, payload, latest, upload, favorites, choice and follow. Of these, latest and
 * choice share one column layout keyed by bid rather than an autoincrement _id.
 */
package com.lanlera.android.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanlera.android.husky.AppContextHolder;

/**
 * 数据库创建<br>
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/** 数据库名称 */
	private static final String DATABASE_NAME = "idea_android.db";
	/** 数据库版本号 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * volatile, so a thread that sees a non-null value also sees a fully constructed helper in the
	 * double-checked getInstance.
	 */
	private static volatile DatabaseHelper instance = null;

	/**
	 * Double-checked locking: the outer check avoids taking the lock once the helper exists, and
	 * the inner check stops two threads that both saw null from building two helpers.
	 */
	public static DatabaseHelper getInstance() {
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null) {
					instance = new DatabaseHelper(AppContextHolder.getContext());
				}
			}
		}

		return instance;
	}

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Starting from 0 makes a new database run every version step up to DATABASE_VERSION,
		// which today is only step 1. A new version therefore needs only its own step, not a
		// separate create path.
		this.onUpgrade(db, 0, DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Applies each version above old up to new, in order; going from 1 to 3 would run step 2
		// and then step 3.
		if (oldVersion < newVersion) { // needs upgrading
			for (int i = oldVersion + 1; i <= newVersion; ++i) {
				applyVersion(db, i);
			}
		}
	}

	/**
	 * A version without a case is skipped silently, so raising DATABASE_VERSION also needs a
	 * matching case here.
	 */
	private void applyVersion(SQLiteDatabase db, int version) {
		switch (version) {
		case 1:
			applyVersionOne(db);
			break;
		}
	}

	/**
	 * 版本1的数据库建表语句
	 * 
	 * @param db
	 */
	private void applyVersionOne(SQLiteDatabase db) {
		// 统计表。
		String analysisTableString = " create table analysis ("
				+ "_id Integer primary key autoincrement, "
				+ "data text, "
				+ "uri text "
				+ ")";
		db.execSQL(analysisTableString);

		// 消息推送表。
		String payloadTableString = " create table payload ("
				+ "_id Integer primary key autoincrement, "
				+ "msg_type integer, "
				+ "action text, "
				+ "data text, "
				+ "title text, "
				+ "time text, "
				+ "content text, "
				+ "is_read integer "
				+ ")";
		db.execSQL(payloadTableString);

		// 最新表
		String latestTableString = " create table latest ("
				+ "bid integer primary key, "
				+ "uid integer, "
				+ "uer_name text, "
				+ "user_photo text, "
				+ "introduce text, "
				+ "likes integer, "
				+ "comments integer, "
				+ "long float, "
				+ "lat float, "
				+ "time Long, "
				+ "url text, "
				+ "ilike integer, "
				+ "address text, "
				+ "photos text "
				+ ")";
		db.execSQL(latestTableString);

		// 上传表
		String uploadTableString = " create table upload ("
				+ "_id integer primary key autoincrement, "
				+ "introduce text, "
				+ "size integer, "
				+ "long float, "
				+ "lat float, "
				+ "geohash text, "
				+ "time Long, "
				+ "path text, "
				+ "progress integer, "
				+ "blog_id integer, "
				+ "blog_url text, " + "state integer default 0, "
				+ "blog_type integer default 0 "
				+ ")";
		db.execSQL(uploadTableString);

		// 我的收藏
		String favoritesTableString = " create table favorites ("
				+ "_id integer primary key autoincrement, "
				+ "blog_id integer, "
				+ "click_count integer, " + "state integer default 0 "
				+ ")";
		db.execSQL(favoritesTableString);

		// 精彩推荐表
		String choiceTableString = " create table choice ("
				+ "bid integer primary key, "
				+ "uid integer, "
				+ "uer_name text, "
				+ "user_photo text, "
				+ "introduce text, "
				+ "likes integer, "
				+ "comments integer, "
				+ "long float, "
				+ "lat float, "
				+ "time Long, "
				+ "url text, "
				+ "ilike integer, "
				+ "address text, "
				+ "photos text "
				+ ")";
		// BlogDao reads choice by these column names, so a rename must be made in both places.
		db.execSQL(choiceTableString);

		// 我关注的人
		String followTableString = " create table follow ("
				+ "_id integer primary key autoincrement, "
				+ "followed_user_id integer, "
				+ "click_count integer, " + "state integer default 0 "
				+ ")";
		db.execSQL(followTableString);
	}
}
