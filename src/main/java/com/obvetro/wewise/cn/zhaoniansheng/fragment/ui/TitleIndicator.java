/*
 * Tab strip for a ViewPager: init inflates one equal-width title per TabInfo, and a click moves
 * the pager to that title's index. The activity calls onScrolled while pages are dragged and
 * onSwitched when one is selected. Both store the current tab and fractional offset, which
 * dispatchDraw turns into the position of a triangle on a full-width footer line. onSwitched also
 * marks the selected title and gives it the selected text size, and init must run before any
 * click, since onClick uses the pager it stores.
 */
package com.obvetro.wewise.cn.zhaoniansheng.fragment.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetro.wewise.R;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.ui.IndicatorFragmentActivity.TabInfo;

import java.util.List;

/**
 * 标签栏：每个标签一个标题，底部一条线，当前标签下方画一个三角，随页面滑动
 */
public class TitleIndicator extends LinearLayout implements View.OnClickListener {
	private final Paint footPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path trianglePath = new Path();
	private final float footerLineHeight;
	private final float footerTriangleHeight;
	private final float textSizeNormal;
	private final float textSizeSelected;
	private final int titlePadding;
	private ColorStateList textColor;
	private ViewPager pager;
	private int currentTab;
	private float scrollOffset;

	public TitleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout starts with willNotDraw set; clearing it marks the view as drawing content
		// of its own.
		setWillNotDraw(false);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleIndicator);
		footPaint.setColor(a.getColor(R.styleable.TitleIndicator_footerColor, Color.WHITE));
		footerLineHeight = a.getDimension(R.styleable.TitleIndicator_footerLineHeight, 2);
		footerTriangleHeight = a.getDimension(R.styleable.TitleIndicator_footerTriangleHeight, 8);
		textColor = a.getColorStateList(R.styleable.TitleIndicator_textColor);
		textSizeNormal = a.getDimension(R.styleable.TitleIndicator_textSizeNormal, 30);
		// Defaults are pixel values (2, 8 and 30); without a selected size the selected title
		// keeps the normal size.
		textSizeSelected = a.getDimension(R.styleable.TitleIndicator_textSizeSelected, textSizeNormal);
		titlePadding = a.getDimensionPixelSize(R.styleable.TitleIndicator_titlePadding, 0);
		a.recycle();
	}

	public void init(int startTab, List<TabInfo> tabs, ViewPager pager) {
		this.pager = pager;
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < tabs.size(); i++) {
			TextView title = (TextView) inflater.inflate(R.layout.title_flow_indicator, this, false);
			title.setText(tabs.get(i).name);
			title.setPadding(titlePadding, 0, titlePadding, 0);
			// The index is read back in onClick as the page to select.
			title.setTag(i);
			title.setOnClickListener(this);
			// Width 0 with weight 1 splits the strip equally, which dispatchDraw relies on when it
			// divides the width by the child count.
			addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		setTextColor(textColor);
		onSwitched(startTab);
	}

	public void onScrolled(int position, float positionOffset) {
		currentTab = position;
		scrollOffset = positionOffset;
		invalidate();
	}

	public void onSwitched(int position) {
		currentTab = position;
		scrollOffset = 0;
		for (int i = 0; i < getChildCount(); i++) {
			TextView title = (TextView) getChildAt(i);
			title.setSelected(i == position);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == position ? textSizeSelected : textSizeNormal);
		}
		invalidate();
	}

	public void setFootColor(int color) {
		footPaint.setColor(color);
		invalidate();
	}

	public void setTextColor(ColorStateList color) {
		textColor = color;
		// A null color is still stored but leaves the titles' inflated colors in place.
		for (int i = 0; color != null && i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(color);
		}
	}

	@Override
	public void onClick(View v) {
		pager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		float lineTop = getHeight() - footerLineHeight;
		canvas.drawRect(0, lineTop, getWidth(), getHeight(), footPaint);
		// Centre of the current tab plus the drag offset, e.g. width 900, three tabs, tab 1,
		// offset 0.5: 300 * 2.0 = 600, halfway between the second and third titles.
		float center = getWidth() / (float) getChildCount() * (currentTab + scrollOffset + 0.5f);
		trianglePath.reset();
		// The base spans twice footerTriangleHeight along the line top and the apex rises
		// footerTriangleHeight above it, e.g. 16 px wide and 8 px high with the defaults.
		trianglePath.moveTo(center - footerTriangleHeight, lineTop);
		trianglePath.lineTo(center + footerTriangleHeight, lineTop);
		trianglePath.lineTo(center, lineTop - footerTriangleHeight);
		trianglePath.close();
		canvas.drawPath(trianglePath, footPaint);
	}
}
