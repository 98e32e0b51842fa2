/*
 * Opens the app's SQLite database through one shared helper and reads its category, content and
 * story tables into model objects. Loading content first reads every story, then attaches to each
 * content item the stories whose kConId matches it. The recent-ids, matching and per-category
 * methods all start from that full content load. Category loading keeps only level-1 rows and
 * marks the three with the highest ids with a saved lock flag. The upgrade step adds read-flag
 * columns, and the insert helpers build an insert statement from given column names with the
 * values bound as parameters. Each method takes the database handle from its caller.
 */
package com.obvetro.wewise.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.httpkit.core.util.LogUtils;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.cn.content.CategoryContent;
import com.obvetro.wewise.cn.content.ContentSecond;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.cn.content.DetailContentStory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Category rows. categoryParentId ties a level-2 row to its level-1 parent's id, which is how
	 * loadSubCategories finds children.
	 */
	private final String categoryTableSql = "create table t_category_title"
			+ "(categoryId integer primary key autoincrement , categoryTitle text  , categorySubhead text , categoryImgUrl , categoryLevel , categoryParentId text)";
	/**
	 * Content rows. kConId is the id that story rows and getRecentContentIds refer to, and
	 * loadContents parses kConDate as yyyy-MM-dd HH:mm:ss.
	 */
	private final String contentTableSql = "create table t_kconid_content"
			+ "(kConId integer primary key autoincrement , categoryId int  , kConTitle text , kConSerial int , kConSubhead text , kConImgUrl text ,kConSummary text ,kConDate text )";
	/**
	 * Story rows point at their content item through kConId, and loadContents groups them by that
	 * value.
	 */
	private final String storyTableSql = "create table t_story_content"
			+ "(storyId integer primary key autoincrement , kConId int  , storyContent text , storyTitle text )";
	/**
	 * Shared by both getInstance overloads, so whichever overload runs first decides the name,
	 * factory and version.
	 */
	private static DatabaseHelper instance;

	private DatabaseHelper(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Later calls return the existing helper and ignore their arguments.
	 */
	public static synchronized DatabaseHelper getInstance(Context context,
			String name, CursorFactory factory, int version) {
		if (instance == null) {
			instance = new DatabaseHelper(context, name, factory, version);
		}

		return instance;
	}

	/**
	 * 获取数据库单例
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// SQLiteOpenHelper calls onUpgrade when a database already on disk has a stored
			// version lower than this 2.
			instance = new DatabaseHelper(context, "obvetro.db", null, 2);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			if (newVersion == 2) {
				// LIMIT 0 returns the column layout with no rows, which is enough to test whether
				// a column exists.
				Cursor cursor = db.rawQuery(
						"select * from t_category_title LIMIT 0", null);
				if (cursor != null
						&& cursor.getColumnIndex("categoryReaded") != -1) {
					cursor.close();
					// categoryReaded already exists, so the columns were added before and a second
					// ALTER is skipped.
					return;
				}
				// Only the category table is probed, and both columns are added together. A
				// database with categoryReaded but no kReaded is therefore left as it is.
				db.execSQL("ALTER TABLE t_category_title ADD column categoryReaded BOOLEAN ");
				db.execSQL("ALTER TABLE t_kconid_content ADD column  kReaded BOOLEAN ");
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 插入数据使用
	 * 
	 * @param db
	 * @param tableName
	 * @param column1
	 * @param column2
	 * @param column3
	 * @param column4
	 * @param column5
	 * @param column6
	 * @param column7
	 * @param column8
	 * @param column9
	 * @param column10
	 * @param value1
	 * @param value2
	 * @param value3
	 * @param value4
	 * @param value5
	 * @param value6
	 * @param value7
	 * @param value8
	 * @param value9
	 * @param value10
	 */
	public static void insertTenColumns(SQLiteDatabase db, String tableName,
			String column1, String column2, String column3, String column4,
			String column5, String column6, String column7, String column8,
			String column9, String column10, String value1, String value2,
			String value3, String value4, String value5, String value6,
			String value7, String value8, String value9, String value10) {
		// Values are bound positionally: value1 fills column1 and so on, so exactly ten column
		// names must match the ten placeholders.
		String insertData = "insert into " + tableName + "(" + column1 + " , "
				+ column2 + " , " + column3 + " , " + column4 + " , " + column5
				+ " , " + column6 + " , " + column7 + " , " + column8 + " , "
				+ column9 + "," + column10
				+ ") values (?,?,?,?,?,?,?,?,?,?)";

		db.execSQL(
				insertData,
				new String[] { value1, value2, value3, value4, value5, value6,
						value7, value8, value9, value10 });
	}

	/**
	 * Same as insertTenColumns but with six columns and six bound values.
	 */
	public static void insertSixColumns(SQLiteDatabase db, String tableName,
			String column1, String column2, String column3, String column4,
			String column5, String column6, String value1, String value2,
			String value3, String value4, String value5, String value6) {

		String insertSql = "insert into " + tableName + "(" + column1 + " , "
				+ column2 + " , " + column3 + " , " + column4 + " , " + column5
				+ " , " + column6
				+ ")values(?,?,?,?,?,?)";
		db.execSQL(insertSql, new String[] { value1, value2, value3, value4,
				value5, value6 });

	}

	/**
	 * 读取所有的一级分类，包含锁定的分类。
	 * 
	 * @param db
	 * @return
	 */
	public static List loadCategories(SQLiteDatabase db) {
		List list = new ArrayList();
		// A null database yields an empty list rather than an exception.
		if (db == null) {
			return list;
		}
		String sql = "select * from t_category_title";
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {

				String categoryId = cursor.getString(cursor
						.getColumnIndex("categoryId"));

				String categoryImgUrl = cursor.getString(cursor
						.getColumnIndex("categoryImgUrl"));
				String categoryLevel = cursor.getString(cursor
						.getColumnIndex("categoryLevel"));
				String categoryParentId = cursor.getString(cursor
						.getColumnIndex("categoryParentId"));
				LogUtils.d(categoryParentId + "categoryParentId");
				String categorySubhead = cursor.getString(cursor
						.getColumnIndex("categorySubhead"));
				// Only a stored 1 counts as read; 0 or any other number gives false.
				boolean categoryRead = cursor.getInt(cursor
						.getColumnIndex("categoryReaded")) == 1;

				String categoryTitle = cursor.getString(cursor
						.getColumnIndex("categoryTitle"));
				// 如果为一级标题。
				if (categoryLevel.equals("1")) {
					// Only level-1 rows become CategoryContent here; level-2 rows are read by
					// loadSubCategories.
					CategoryContent content = new CategoryContent();
					content.setCategoryReaded(categoryRead);
					content.setCategoryId(Integer.parseInt(categoryId));
					content.setCategoryImgUrl(categoryImgUrl);
					content.setCategoryTitle(categoryTitle);
					content.setCategorySubhead(categorySubhead);
					list.add(content);
				}
			}
			cursor.close();
			Comparator comparator = new CategoryIdComparator();
			// Ascending id order makes "last three" the three highest ids. With ids 1 to 5,
			// categories 3, 4 and 5 get the lock flag and clear score 3.
			Collections.sort(list, comparator);
			// 设置最后三个分类的锁状态。
			// 倒数第一个。
			if (list.size() >= 3) {
				// With fewer than three level-1 categories, none of them gets a lock flag or clear
				// score.
				CategoryContent content = (CategoryContent) list.get(list
						.size() - 1);
				// The preference key is the id followed by "lock", such as 5lock. A missing key
				// counts as locked.
				content.setShareLock(AppConfig.prefs.getBoolean(
						content.getCategoryId() + "lock", true));
				content.setCategoryClearScore(3);
				list.set(list.size() - 1, content);

				// 倒数第二个。
				CategoryContent content2 = (CategoryContent) list.get(list
						.size() - 2);
				content2.setShareLock(AppConfig.prefs.getBoolean(
						content2.getCategoryId() + "lock", true));
				content2.setCategoryClearScore(3);
				list.set(list.size() - 2, content2);
				// 倒数第三个。
				CategoryContent content3 = (CategoryContent) list.get(list
						.size() - 3);
				content3.setCategoryClearScore(3);
				content3.setShareLock(AppConfig.prefs.getBoolean(
						content3.getCategoryId() + "lock", true));
				list.set(list.size() - 3, content3);
			}

		} else {
			cursor.close();
			LogUtils.e("content table 为空");
		}
		return list;
	}

	/**
	 * 获取最新更新的内容的id
	 * 
	 * @param db
	 * @return
	 */
	public static List getRecentContentIds(SQLiteDatabase db) {
		// 找到距离最新内容时间7天之内的字数id
		List list = new ArrayList();
		List contents = loadContents(db);
		if (contents == null || contents.size() == 0) {
			return list;
		}
		// Sorting newest first lets the loop below stop at the first item that is too old.
		Collections.sort(contents, new ContentDateComparator());
		DetailContent newest = (DetailContent) contents.get(0);
		long recentMillis = newest.getTimestamp();

		// 多减去7天
		Date date = new Date(recentMillis);
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.setTime(date);
		// A lenient Calendar rolls a day below 1 into the previous month. Day 3 minus 7 gives day
		// -4, which lands exactly seven days earlier.
		tempCalendar.set(Calendar.DAY_OF_MONTH,
				tempCalendar.get(Calendar.DAY_OF_MONTH) - 7);
		long aWeekTime = tempCalendar.getTimeInMillis();
		Iterator iterator = contents.iterator();
		while (iterator.hasNext()) {
			DetailContent detailContent = (DetailContent) iterator.next();
			// The comparison is strict, so an item exactly seven days older than the newest is
			// excluded.
			if (detailContent.getTimestamp() > aWeekTime) {
				// getWordCount holds kConId (see loadContents), so the result is a list of content
				// ids as Integer.
				list.add(detailContent.getWordCount());
			} else {
				break;
			}
		}
		return list;
	}

	/**
	 * 读取详细的内容。
	 * 
	 * @param db
	 *            参数
	 * @return 返回的详细的内容，所有的。
	 */
	public static List loadContents(SQLiteDatabase db) {
		// 先读取所有的故事上来。
		List allStories = loadStories(db);
		List list = new ArrayList();
		String sql = "select * from t_kconid_content";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() != 0) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			while (cursor.moveToNext()) {
				DetailContent detailContent = new DetailContent();
				// 分类的id
				int categoryId = cursor.getInt(cursor
						.getColumnIndex("categoryId"));
				// 排序的序号
				int kConSerial = cursor.getInt(cursor
						.getColumnIndex("kConSerial"));
				// 字数id
				int kConId = cursor.getInt(cursor.getColumnIndex("kConId"));

				// 赞的个数。
				int kConPraiseCount = cursor.getInt(cursor
						.getColumnIndex("kConPraiseCount"));
				// 否是置顶
				boolean isShow = cursor.getInt(cursor.getColumnIndex("isShow")) == 1;
				// kReaded
				boolean kreaded = cursor.getInt(cursor.getColumnIndex("kReaded")) == 1;
				// kConTitle
				String kConTitle = cursor.getString(cursor
						.getColumnIndex("kConTitle"));
				// imgurl
				String kConImgUrl = cursor.getString(cursor
						.getColumnIndex("kConImgUrl"));
				// 副标题
				String kConSubhead = cursor.getString(cursor
						.getColumnIndex("kConSubhead"));
				// 摘要
				String kConSummary = cursor.getString(cursor
						.getColumnIndex("kConSummary"));
				boolean isCollect = cursor.getInt(cursor
						.getColumnIndex("isCollect")) == 1;
				// time
				String kConDate = cursor.getString(cursor
						.getColumnIndex("kConDate"));
				// The raw date text is stored as the summary. Concatenating with "" turns a null
				// date into the text "null".
				detailContent.setSummary(kConDate + "");

				// A missing or unparsable date leaves the timestamp unset, and the row is still added.
				try {
					// SimpleDateFormat parses in the device's default time zone.
					if (kConDate != null) detailContent.setTimestamp(formatter.parse(kConDate).getTime());
				} catch (ParseException e) {
					e.printStackTrace();
					// 转换时间失败
					LogUtils.d("date格式异常");
				}
				// Setter names do not match the columns: kReaded goes to favorite, categoryId to
				// position, kConPraiseCount to viewCount, kConId to wordCount, kConSerial to
				// sortOrder, kConImgUrl to audioUrl, kConSubhead to content, kConSummary to
				// coverUrl and isCollect to recommended. Other methods read them back the same
				// way, such as getPosition for the category.
				detailContent.setFavorite(kreaded);
				detailContent.setPosition(categoryId);
				detailContent.setPinned(isShow);
				detailContent.setViewCount(kConPraiseCount);
				detailContent.setPosition(categoryId);
				detailContent.setWordCount(kConId);
				detailContent.setSortOrder(kConSerial);
				// 封面图。
				detailContent.setAudioUrl(kConImgUrl);
				detailContent.setContent(kConSubhead);
				detailContent.setCoverUrl(kConSummary);
				detailContent.setKConTitle(kConTitle);
				detailContent.setRecommended(isCollect);

				list.add(detailContent);
			}
			Iterator iterator1 = list.iterator();
			while (iterator1.hasNext()) {
				DetailContent content = (DetailContent) iterator1.next();
				List stories = new ArrayList();
				Iterator iterator2 = allStories.iterator();
				while (iterator2.hasNext()) {
					DetailContentStory story = (DetailContentStory) iterator2
							.next();
					// storyLevel holds the story's kConId and wordCount holds the content's
					// kConId. Every content item gets its own list, which is empty when no story
					// matches, and each one scans all stories.
					if (story.getStoryLevel() == content.getWordCount()) {
						stories.add(story);
					}

				}
				content.setComments(stories);
			}
			// The cursor is closed only after grouping, but grouping uses the in-memory list, not
			// the cursor.
			cursor.close();
		} else {
			cursor.close();
			LogUtils.e("详细内容数据库为空");

		}
		return list;
	}

	/**
	 * 读取故事表。
	 * 
	 * @param db
	 *            数据库。
	 */
	public static List loadStories(SQLiteDatabase db) {
		List list = new ArrayList();
		String sql = "select * from t_story_content";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				String storyTitle = cursor.getString(cursor
						.getColumnIndex("storyTitle"));
				String storyContent = cursor.getString(cursor
						.getColumnIndex("storyContent"));
				int kConId = cursor.getInt(cursor.getColumnIndex("kConId"));

				int storyId = cursor.getInt(cursor.getColumnIndex("storyId"));
				DetailContentStory contentStory = new DetailContentStory();
				// The story's parent kConId goes into storyLevel, which loadContents compares
				// against each content's id.
				contentStory.setStoryLevel(kConId);
				contentStory.setStoryContent(storyContent);
				contentStory.setStoryId(storyId);
				contentStory.setStoryTitle(storyTitle);
				LogUtils.d(contentStory.toString() + "-----故事表的内容-----");
				list.add(contentStory);
			}

			cursor.close();
		} else {
			cursor.close();
			LogUtils.e("故事表为空");
		}
		return list;
	}

	/**
	 * 通过一级title的id去获取他所包含的所有的二级的title。
	 * 
	 * @param db
	 *            数据库。
	 * @param id
	 *            一级分类的id
	 * @return 二级title的集合。
	 */
	public static List loadSubCategories(SQLiteDatabase db, String id) {
		List<ContentSecond> list = new ArrayList<ContentSecond>();
		String sql = "select * from t_category_title where categoryParentId = ? and categoryLevel = ? ";
		// The parent id is bound as a parameter and the level is fixed to "2", so only direct
		// children of that category are returned.
		Cursor cursor = db.rawQuery(sql, new String[] { id, "2" });
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				// categoryId为主键
				String categoryId = cursor.getString(cursor
						.getColumnIndex("categoryId"));

				String categoryImgUrl = cursor.getString(cursor
						.getColumnIndex("categoryImgUrl"));
				String categoryLevel = cursor.getString(cursor
						.getColumnIndex("categoryLevel"));
				String categoryParentId = cursor.getString(cursor
						.getColumnIndex("categoryParentId"));
				LogUtils.d(categoryParentId + "categoryParentId" + "更新的");
				String categorySubhead = cursor.getString(cursor
						.getColumnIndex("categorySubhead"));
				String categoryTitle = cursor.getString(cursor
						.getColumnIndex("categoryTitle"));
				int categoryLock = cursor.getInt(cursor
						.getColumnIndex("categoryLock"));
				boolean categoryReaded = cursor.getInt(cursor
						.getColumnIndex("categoryReaded")) == 1;
				int categoryClearScore = cursor.getInt(cursor
						.getColumnIndex("categoryClearScore"));
				ContentSecond second = new ContentSecond();
				second.setTitle(categoryTitle);
				second.setUrl(categoryImgUrl);
				second.setSubHead(categorySubhead);
				// Both ids are stored as text and parsed to int here, so a non-numeric value
				// throws NumberFormatException.
				second.setParentId(Integer.parseInt(categoryParentId));
				// Locked only when categoryLock is 1.
				second.setLock(categoryLock == 1);
				second.setCategoryClearScore(categoryClearScore);
				second.setCategoryId(Integer.parseInt(categoryId));
				// The categoryReaded flag is stored as categoryReaded.
				second.setCategoryReaded(categoryReaded);
				list.add(second);
			}
			cursor.close();

		} else {
			cursor.close();
			LogUtils.d("查找该id没有");
		}
		return list;
	}

	/**
	 * 将获取到的字数和本地的字数id进行匹配
	 * 
	 * @param db
	 *            数据库
	 * @param newly
	 *            最新更新的字数
	 * @return 返回传入的数据。
	 */
	public static List matchContents(SQLiteDatabase db, List newly) {
		// 没有数据
		List details;
		// The result is the very list object passed in, or null when newly is null. Items are
		// compared by getWordCount against the local rows, and the list is returned as given.
		if (newly == null) {
			details = null;
		} else {
			// 读取所有的字数详情。
			List contents = loadContents(db);
			details = newly;
			Iterator iterator = details.iterator();
			while (iterator.hasNext()) {
				DetailContent detailContent = (DetailContent) iterator.next();
				Iterator iterator2 = contents.iterator();
				// 该详情是否在本地数据库中。
				while (iterator2.hasNext()) {
					DetailContent content = (DetailContent) iterator2.next();
					if (content.getWordCount() == detailContent.getWordCount()) {
						break;
					}
				}
			}

			return details;
		}
		return details;

	}

	/**
	 * 通过分类来读取其下所有的字数。
	 * 
	 * @return 返回详情
	 */
	public static List loadContentsByCategory(SQLiteDatabase db, int categoryId) {
		// Reads every content row and then filters in memory, keeping items whose position (their
		// categoryId) equals the argument.
		List details = loadContents(db);

		LogUtils.d(details.toString() + "------details----");
		List result = new ArrayList();
		if (details.size() > 0) {
			Iterator iterator = details.iterator();
			while (iterator.hasNext()) {
				DetailContent content = (DetailContent) iterator.next();
				if (content.getPosition() == categoryId) {
					result.add(content);
				}
			}
			// Orders the matches by DetailContent's own natural ordering.
			Collections.sort(result);
			return result;
		} else {
			return result;
		}
	}
}
