/*
 * Global mutable state shared through static fields: the database and preference handles set at
 * start-up, the signed-in user's fields, theme colours and drawable ids, and the base service
 * address. A static block builds list and map views of the four categories, with names and ids
 * aligned by index so name i pairs with id i. Activities and the application class read and write
 * these fields directly, with no synchronization.
 */
package com.obvetro.wewise.config;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.obvetro.wewise.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfig {

	/**
	 * Null until ObvetroApplication.onCreate assigns it; GuideActivity.initViews later replaces it
	 * with a writable handle.
	 */
	public static SQLiteDatabase database;
	/**
	 * Assigned in ObvetroApplication.onCreate and again in GuideActivity.initViews; every
	 * preference read in the activities depends on it.
	 */
	public static SharedPreferences prefs;
	public static int textColorDay = 0xffffffff;
	public static int textColorBlack = 0xff000000;
	public static int subTextColor = 0xffffffff;
	public static int titleColorLight = 0xffffffff;
	public static int textColorLight = 0xffffffff;

	public static int tagColor = 0xffff7200;
	public static int hotColor = 0xffff7200;
	public static int hotColorNight = 0xffff7200;
	/**
	 * ARGB values: 0x99 alpha over black is about 60% opaque black.
	 */
	public static int overlayColor = 0x99000000;
	public static int dimColor = 0x99000000;
	public static int dimColorNight = 0x99000000;
	public static int tabColor = 0x11000000;
	public static int tabColorNight = 0x11000000;
	public static int toolbarColor = 0x99000000;
	public static int toolbarColorNight = 0x99000000;
	public static int navColor = 0x99000000;
	public static int panelColor = 0x99000000;
	public static int panelColorDay = 0x99000000;
	public static int iconColorLight = 0xffffffff;
	public static int frameRes = R.drawable.kuang;
	public static int rankBackgroundRes = R.drawable.paihangbangbeijing;
	public static int rankBgRes = R.drawable.phbeijing;
	public static int backgroundRes = R.drawable.bg;
	public static int backgroundDayRes = R.drawable.bg;
	public static int tvLevelBgRes = R.drawable.tv_level_bg;
	public static int tvLevelBgDayRes = R.drawable.tv_level_bg_day;
	public static int topBackgroundRes = R.drawable.firstbackgroundtop;
	public static int praiseIconRes = R.drawable.dianzan;
	public static int commentIconRes = R.drawable.fatx_comment;
	public static int shareIconRes = R.drawable.fatxshare;
	public static int moreIconDayRes = R.drawable.more_day;
	public static int deleteIconDayRes = R.drawable.delete_day;
	public static int imageRes = R.drawable.fatx_image;

	public static int highlightColor = 0xffff7200;
	public static int accentColor = 0xffff7200;
	public static int whiteColor = 0xffffff;
	public static int shadowColor = 0x99000000;

	/**
	 * Parallel to categoryIds by index, e.g. "搞笑" at index 2 pairs with 42.
	 */
	public static final String[] categoryNames = { "感悟", "见闻", "搞笑", "自拍" }; // 对应的
																				// 分类名称
	public static final Integer[] categoryIds = { 40, 41, 42, 43 }; // 对应的分类id

	public static List categoryNameList = new ArrayList();
	public static List categoryIdList = new ArrayList();

	public static Map nameToIdMap = new HashMap();
	public static Map idToNameMap = new HashMap();
	public static Map emotionIcons = new HashMap();
	public static Map categoryIndex = new HashMap();
	public static List categoryMaps = new ArrayList();
	public static String deviceId;
	public static String defaultName;
	public static int unreadCount;
	public static boolean hasUnread;
	public static int fontSizeLevel;
	/**
	 * 0 means no signed-in user; BasicActivity and ObvetroApplication check for it.
	 */
	public static int userId;
	public static boolean adsDisabled = false;
	public static boolean pushEnabled = false;
	public static boolean offlineMode = false;

	public static int maxItems = 200;
	public static int defaultSelection = -1;

	public static String avatarUrl;
	public static String nickname;
	public static String imgUrl;
	public static String userThirdId;
	public static int loginType = -1;
	public static String userImgUrl;
	public static int levelName;
	public static int currency;
	public static boolean nightModeEnabled;

	public static int textColor, contentTextColor, background, backgroundColor, iconTint, bgResource,
			tabTextColor, contentBg, userNameColor, titleColor, titleBarColor, summaryBackgroundColor,
			praiseCountColor, nameColor, itemBgColor, verticalLineColor, shareTextColor, rankBackground,
			moreIconRes, levelTextColor, levelBgRes, deleteIconRes, commentCountColor, chartBackground,
			windowBg, verticalDividerColor, tabBackground, popupBgColor, moduleBackground, themeColor,
			pageBackground, mainBgRes, listBackground, itemBackground, horizontalLineColor, chartColor,
			bodyBackground, topBackground, titleBgColor, tabGroupColor, summaryColor, indicatorFootColor,
			indicatorColor, dividerColor, cardColor;
	public static boolean bindSina;
	public static boolean bindQq;

	static {
		// Arrays.asList gives fixed-size lists backed by the arrays, so add or remove on them
		// throws UnsupportedOperationException.
		categoryNameList = Arrays.asList(categoryNames);
		categoryIdList = Arrays.asList(categoryIds);
		// Each category gets a one-entry map in categoryMaps plus entries in both lookup maps; a
		// repeated name or id would overwrite the earlier map entry.
		for (int i = 0; i < categoryNames.length; i++) {
			Map item = new HashMap();
			item.put(categoryNames[i], categoryIds[i]);
			categoryMaps.add(item);
			nameToIdMap.put(categoryNames[i], categoryIds[i]);
			idToNameMap.put(categoryIds[i], categoryNames[i]);
		}
	}

	/**
	 * Sixteen opaque ARGB colours.
	 */
	public static final int[] colorPalette = { 0xff92cc23, 0xffffae00,
			0xff2798da, 0xffe36f9a, 0xff47d2c7, 0xffff9743, 0xffff0000,
			0xff0000ff, 0xff444444, 0xff888888, 0xff00ff00, 0xffcccccc,
			0xffff00ff, 0xff00ffff, 0xffffff00, 0xff34ffaa, };

	public static int pageSize = 10;

	/**
	 * Prefix for the relative paths given to AdvertInfo; it ends with a slash, so paths are
	 * appended without one.
	 */
	public static final String Base_url = "http://203.0.113.25:8080/wewise-service/";
}
