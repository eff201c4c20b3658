/*
 * Builds a row of equal-width Tab children from the XML resource named by the tabXmlResource
 * attribute, and keeps one of them selected. The constructor reads the attribute, turns every tab
 * element into a Tab that uses this strip as its click listener, and then marks position 0
 * selected. Clicks and setDefaultTab both move currentPosition and rerun updateSelection, but only
 * clicks notify the listener.
 */
package app.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sysazo.local.alkoo.simple.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Bottom tab bar. Tabs are built from the XML resource given by the tabXmlResource attribute,
 * one {@code <tab id title icon>} element per tab; child index equals tab position.
 */
public class TabStrip extends LinearLayout implements View.OnClickListener {

	private int currentPosition;

	private TabSelectListener tabSelectListener;

	public TabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		final TypedArray array = context.obtainStyledAttributes(attrs, new int[]{R.attr.tabXmlResource});
		final int itemsResId;
		try {
			itemsResId = array.getResourceId(0, 0);
		} finally {
			array.recycle();
		}
		// A missing attribute reads as 0 and stops construction.
		if (itemsResId == 0) {
			throw new IllegalStateException("No tabs specified for the TabStrip");
		}
		loadTabs(itemsResId);
		updateSelection();
	}

	private void loadTabs(int itemsResId) {
		final XmlResourceParser xml = getResources().getXml(itemsResId);
		try {
			// Walks every parse event up to END_DOCUMENT, skipping other elements, so tabs appear
			// in document order.
			for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
				if (eventType == XmlPullParser.START_TAG && TextUtils.equals(xml.getName(), "tab")) {
					addTab(xml);
				}
			}
		} catch (IOException | XmlPullParserException e) {
			// A broken resource surfaces as an unchecked exception from the constructor.
			throw new IllegalStateException("Can't read the tabs of the TabStrip", e);
		} finally {
			xml.close();
		}
	}

	private void addTab(XmlResourceParser xml) {
		final Tab tab = new Tab(getContext());
		for (int i = 0; i < xml.getAttributeCount(); i++) {
			switch (xml.getAttributeName(i)) {
				case "id":
					tab.setId(xml.getIdAttributeResourceValue(i));
					break;
				case "title":
					final int titleRes = xml.getAttributeResourceValue(i, 0);
					// A title given as a resource reference is resolved to its string; a literal
					// title is used as written.
					tab.setTitle(titleRes != 0 ? getContext().getString(titleRes) : xml.getAttributeValue(i));
					break;
				case "icon":
					// An icon attribute that is not a resource reference passes 0.
					tab.setIcon(xml.getAttributeResourceValue(i, 0));
					break;
			}
		}
		tab.setOnClickListener(this);
		// Width 0 with weight 1 splits the strip evenly, so four tabs get a quarter each.
		final LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		addView(tab, params);
	}

	int getTabCount() {
		return getChildCount();
	}

	Tab getTabAt(int position) {
		return (Tab) getChildAt(position);
	}

	/**
	 * With no tabs, getChildAt gives null and no tab is marked selected.
	 */
	private void updateSelection() {
		final Tab current = getTabAt(currentPosition);
		new TabVisitor(this).forEachTab(new TabVisitor.TabConsumer() {
			@Override
			public void accept(Tab tab) {
				tab.setSelected(tab == current);
			}
		});
	}

	/**
	 * Selects the tab with the given view id without calling the listener; an unknown id keeps
	 * the current tab.
	 */
	public void setDefaultTab(int tabId) {
		final View tab = findViewById(tabId);
		// findViewById also searches inside each Tab, so the parent check limits a match to the
		// tabs themselves.
		if (tab != null && tab.getParent() == this) {
			currentPosition = indexOfChild(tab);
			updateSelection();
		}
	}

	public int getCurrentTabPosition() {
		return currentPosition;
	}

	public int getCurrentTabId() {
		return getTabAt(currentPosition).getId();
	}

	public void setOnTabSelectListener(TabSelectListener listener) {
		tabSelectListener = listener;
	}

	@Override
	public void onClick(View v) {
		final int position = indexOfChild(v);
		// Tapping the current tab again changes nothing and sends no notification.
		if (position == currentPosition) {
			return;
		}
		// The listener sees the new tab id while getCurrentTabId still gives the old one.
		if (tabSelectListener != null) {
			tabSelectListener.onTabSelected(v.getId());
		}
		currentPosition = position;
		updateSelection();
	}
}
