/*
 * Shows a three-tab bar in which the selected index (0 for the chat button, 1 for sos, 2 for
 * other), unread and missed counts, and an alarm flag decide each tab's text color and icon. Click
 * handlers call setState, which redraws the bar and notifies the listener. The count and alarm
 * setters only redraw. updateTabAppearance recomputes everything from the fields, so the setters
 * can be called in any order.
 */
package com.belleto.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleto.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class TabView extends LinearLayout {

	@BindView(R.id.tab_button)
	LinearLayout mTabButton;
	@BindView(R.id.tab_button_chat)
	ImageView mTabButtonChat;
	@BindView(R.id.tab_button_text)
	TextView mTabButtonText;
	@BindView(R.id.tab_other)
	LinearLayout mTabOther;
	@BindView(R.id.tab_other_img)
	ImageView mTabOtherImg;
	@BindView(R.id.tab_other_text)
	TextView mTabOtherText;
	@BindView(R.id.tab_sos)
	LinearLayout mTabSos;
	@BindView(R.id.tab_sos_img)
	ImageView mTabSosImg;
	@BindView(R.id.tab_sos_text)
	TextView mTabSosText;
	private boolean alarmEnabled;
	private int chatCount;
	private int otherMissedCount;
	private int otherUnreadCount;
	/**
	 * -1 means no tab is selected, so the first draw shows every tab as normal and the first
	 * setState always takes effect.
	 */
	private int tabId = -1;
	private OnTabClickListener tabClickListener;

	/**
	 * Delegates to the three-argument constructor, which inflates and binds the children.
	 */
	public TabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public int getTabId() {
		return tabId;
	}

	public void setState(int state) {
		// Selecting the tab that is already selected is ignored, so the listener fires only on a
		// real change, including changes made in code.
		if (tabId == state) {
			return;
		}
		tabId = state;
		updateTabAppearance();
		if (tabClickListener != null) {
			tabClickListener.onTabSelected(state);
		}
	}

	public void setChatCount(int chatCount) {
		this.chatCount = chatCount;
		updateTabAppearance();
	}

	public void setOtherMissedCount(int otherMissedCount) {
		this.otherMissedCount = otherMissedCount;
		updateTabAppearance();
	}

	public void setOtherUnreadCount(int otherUnreadCount) {
		this.otherUnreadCount = otherUnreadCount;
		updateTabAppearance();
	}

	private void updateTabAppearance() {
		mTabButtonText.setTextColor(getContext().getResources().getColor(tabId == 0 ? R.color.tab_text_selected : R.color.tab_text_normal));
		mTabSosText.setTextColor(getContext().getResources().getColor(tabId == 1 ? R.color.tab_text_selected : R.color.tab_text_normal));
		mTabOtherText.setTextColor(getContext().getResources().getColor(tabId == 2 ? R.color.tab_text_selected : R.color.tab_text_normal));
		if (alarmEnabled) {
			mTabSosImg.setBackgroundResource(tabId == 1 ? R.drawable.ic_tab_sos_alarm_selected : R.drawable.ic_tab_sos_alarm);
		} else {
			mTabSosImg.setBackgroundResource(tabId == 1 ? R.drawable.ic_tab_sos_selected : R.drawable.ic_tab_sos);
		}
		// The other tab shows its unread icon when unread and missed counts together are positive.
		if (otherUnreadCount + otherMissedCount > 0) {
			mTabOtherImg.setBackgroundResource(tabId == 2 ? R.drawable.ic_tab_other_unread_selected : R.drawable.ic_tab_other_unread);
		} else {
			mTabOtherImg.setBackgroundResource(tabId == 2 ? R.drawable.ic_tab_other_selected : R.drawable.ic_tab_other);
		}
		if (chatCount > 0) {
			mTabButtonChat.setBackgroundResource(tabId == 0 ? R.drawable.ic_tab_chat_unread_selected : R.drawable.ic_tab_chat_unread);
		} else {
			mTabButtonChat.setBackgroundResource(tabId == 0 ? R.drawable.ic_tab_chat_selected : R.drawable.ic_tab_chat);
		}
	}

	public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		// The layout is attached to this view and bound before the first updateTabAppearance,
		// which needs every bound field to be non-null.
		View root = View.inflate(getContext(), R.layout.view_tab, this);
		ButterKnife.bind(this, root);
		updateTabAppearance();
	}

	@OnClick(R.id.tab_button)
	void tabButtonClicked() {
		setState(0);
	}

	@OnClick(R.id.tab_other)
	void tabOtherClicked() {
		setState(2);
	}

	@OnClick(R.id.tab_sos)
	void tabSosClicked() {
		setState(1);
	}

	public void setAlarmEnabled(boolean alarmEnabled) {
		this.alarmEnabled = alarmEnabled;
		updateTabAppearance();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setOnTabClickedListener(OnTabClickListener listener) {
		tabClickListener = listener;
	}

	public interface OnTabClickListener {
		void onTabSelected(int state);
	}
}
