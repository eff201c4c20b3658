/*
 * Builds a horizontal bar of equal-width tabs from an XML resource named by a styled attribute,
 * and tracks the selected tab by its child position. The constructor must style the bar, read the
 * attribute and then parse the XML, because parsing depends on itemsResId. Programmatic selection
 * (selectTab, setDefaultTab, state restore) and clicks both restyle the old and new tab and then
 * pass through updateSelectedTab. That is the single place that notifies the listener, and it does
 * so only when the position changes. The selected position is saved and restored through a Bundle
 * that nests the superclass state.
 */
package com.sysazo.local.alkoo.simple.ui.widget.botombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DeviceUtil;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.StyleableIds;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SeniorBottomBar extends LinearLayout
        implements TabBar, View.OnClickListener {

    /**
     * Bundle keys: the first holds selectedTab, and the second nests the LinearLayout state
     * returned by super.
     */
    private static final String STATE_CURRENT_SELECTED_TAB = "STATE_CURRENT_SELECTED_TAB";
    private static final String BUNDLE_KEY_SUPER_STATE = "BUNDLE_KEY_SUPER_STATE";

    /**
     * Child index of the selected tab. It starts at 0, so the first tab counts as current before
     * any selection call, even though setTabSelected has not yet styled it.
     */
    private int selectedTab;
    /**
     * Resource id of the tab XML, read from index 0 of StyleableIds.attrGroupE; 0 means the
     * attribute was not set.
     */
    private int itemsResId;

    /**
     * Optional; updateSelectedTab checks it for null before calling.
     */
    private OnTabSelectListener tabSelectListener;

    public SeniorBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultStyle();
        readStyleAttributes(context, attrs);
        loadTabsFromXml();
    }

    private void applyDefaultStyle() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        final int padding = getResources().getDimensionPixelSize(R.dimen.senior_bottom_tab_padding);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_opacity_black));
        setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_between_senior_tabs));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled in finally, so it is released even if reading fails. A
        // missing attribute reads as 0, which loadTabsFromXml rejects.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.attrGroupE, 0, 0);
        try {
            itemsResId = array.getResourceId(0, 0);
        } finally {
            array.recycle();
        }
    }

    @SuppressWarnings("ResourceType")
    private void loadTabsFromXml() {
        // Fails during construction when the layout supplied no items resource, rather than
        // leaving the bar empty.
        if (itemsResId == 0) {
            throw new RuntimeException("No items specified for the SeniorBottomBar");
        }

        final XmlResourceParser xml = getContext().getResources().getXml(itemsResId);
        try {
            // The first next() steps past the start-of-document event. The loop then visits every
            // event until END_DOCUMENT and adds one tab per start tag named "tab", in document
            // order, so a tab's child index equals its order in the XML. Tags with other names add
            // nothing, but any "tab" tags nested inside them are still added.
            xml.next();
            for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                if (eventType == XmlPullParser.START_TAG && TextUtils.equals(xml.getName(), "tab")) {
                    addTab(xml);
                }
            }
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            throw new TabInflateException();
        }
    }

    private void addTab(XmlResourceParser xml) {
        View tabView = LinearLayout.inflate(getContext(), R.layout.widget_senior_bottom_tab, null);

        final int attrCount = xml.getAttributeCount();
        // Only the id, title and icon attributes are read; any other attribute is ignored. A tab
        // without an id attribute keeps whatever id the inflated layout gives it.
        for (int i = 0; i < attrCount; i++) {
            switch (xml.getAttributeName(i)) {
                case "id":
                    tabView.setId(xml.getIdAttributeResourceValue(i));
                    break;
                case "title":
                    TextView title = (TextView) tabView.findViewById(R.id.tab_title);
                    title.setText(readTitle(i, xml));
                    // Runs right after the text is set, because the my-page check compares the
                    // displayed text.
                    setTextSizeIfMypage(title);
                    break;
                case "icon":
                    ImageView icon = (ImageView) tabView.findViewById(R.id.tab_icon);
                    // 0 when the icon attribute is not a resource reference.
                    int drawableResId = xml.getAttributeResourceValue(i, 0);
                    icon.setImageResource(drawableResId);
                    break;
            }
        }

        tabView.setOnClickListener(this);
        // The tab was inflated without a parent, so these params decide its size: zero width with
        // weight 1 gives every tab an equal share of the bar's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        addView(tabView, params);
    }

    private String readTitle(int i, XmlResourceParser xml) {
        final int titleRes = xml.getAttributeResourceValue(i, 0);
        if (titleRes != 0) {
            return getContext().getString(titleRes);
        }

        return xml.getAttributeValue(i);
    }

    /**
     * A missing key falls back to the current selectedTab. The value goes through selectTab, so an
     * index outside the current tabs throws, and a changed position notifies the listener.
     */
    private void restoreState(Bundle inState) {
        if (inState != null) {
            selectTab(inState.getInt(STATE_CURRENT_SELECTED_TAB, selectedTab));
        }
    }

    /**
     * Only the selected position is stored; the tabs themselves are rebuilt from XML in the
     * constructor.
     */
    private Bundle saveState() {
        Bundle outState = new Bundle();
        outState.putInt(STATE_CURRENT_SELECTED_TAB, selectedTab);
        return outState;
    }

    /**
     * Position is the child index; an out-of-range position yields null from getChildAt.
     */
    public View getTab(int position) {
        return getChildAt(position);
    }

    /**
     * Relies on selectedTab pointing at an existing child. With no tabs this returns null, and
     * getCurrentTabId would then throw.
     */
    public View getCurrentTab() {
        return getTab(getCurrentTabPosition());
    }

    @Override
    public int getCurrentTabId() {
        return getCurrentTab().getId();
    }

    @Override
    public int getCurrentTabPosition() {
        return selectedTab;
    }

    /**
     * Valid positions run from 0 to childCount - 1, so with three tabs both 3 and -1 throw.
     * Selecting the current position un-styles and re-styles the same tab, which ends selected. No
     * callback is sent, because updateSelectedTab sees no change.
     */
    public void selectTab(int position) {
        if (position > getChildCount() - 1 || position < 0) {
            throw new IndexOutOfBoundsException("Can't select tab at position " + position +
                    ". This BottomBar has no items at that position.");
        }

        View oldTab = getCurrentTab();
        View newTab = getTab(position);

        setTabSelected(oldTab, false);
        setTabSelected(newTab, true);
        updateSelectedTab(position);
    }

    /**
     * Each tab must contain tab_title and tab_icon views; otherwise findViewById returns null and
     * the first use throws. SRC_IN keeps the icon's shape but replaces its colour, with white when
     * selected and gray otherwise.
     */
    private void setTabSelected(View tab, boolean isSelected) {
        tab.setSelected(isSelected);
        TextView textView = (TextView) tab.findViewById(R.id.tab_title);
        ImageView imageView = (ImageView) tab.findViewById(R.id.tab_icon);

        setTextSizeIfMypage(textView);
        textView.setTextColor(ContextCompat.getColor(getContext(), isSelected ? R.color.text_inverse : R.color.text_primary));
        imageView.setColorFilter(
                ContextCompat.getColor(getContext(), isSelected ? R.color.white : R.color.background_gray),
                PorterDuff.Mode.SRC_IN);
    }

    /**
     * The listener runs before selectedTab is updated, so getCurrentTabPosition inside the
     * callback still returns the previous position. The listener receives the tab's view id:
     * moving from position 0 to 2 reports the id of child 2.
     */
    private void updateSelectedTab(int position) {
        if (position != selectedTab && tabSelectListener != null) {
            tabSelectListener.onTabSelected(getTab(position).getId());
        }

        selectedTab = position;
    }

    /**
     * v is one of the tab views, because addTab registers this listener on each tab. Unlike
     * selectTab there is no range check. Clicking the already selected tab restyles it without a
     * callback.
     */
    @Override
    public void onClick(View v) {
        setTabSelected(getCurrentTab(), false);
        setTabSelected(v, true);
        updateSelectedTab(indexOfChild(v));
    }

    /**
     * Returns a plain Bundle holding the selected position, with the superclass state nested under
     * its own key.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle outState = saveState();
        outState.putParcelable(BUNDLE_KEY_SUPER_STATE, super.onSaveInstanceState());
        return outState;
    }

    /**
     * Only a Bundle is unpacked. The position is restored first, and then the nested superclass
     * state is handed on. Restoring can fire the listener when the saved position differs from the
     * current one.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            restoreState(bundle);
            state = bundle.getParcelable(BUNDLE_KEY_SUPER_STATE);
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * findViewById searches all descendants, but only a direct child gives a valid index. An
     * unknown id, or one belonging to a view inside a tab, makes indexOfChild return -1, and
     * selectTab then throws.
     */
    @Override
    public void setDefaultTab(int resId) {
        View tabById = findViewById(resId);
        int position = indexOfChild(tabById);
        selectTab(position);
    }

    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    @Override
    public void setTabSelectListener(OnTabSelectListener listener) {
        tabSelectListener = listener;
    }

    /**
     * Identifies the my-page tab by comparing its shown text with the my-page title string, then
     * applies a smaller pixel text size and 2dp of top padding. It sets fixed values, so repeated
     * calls give the same result, which lets setTabSelected call it on every change.
     */
    private void setTextSizeIfMypage(TextView textView) {
        if (TextUtils.equals(textView.getText(), getContext().getString(R.string.tab_title_mypage))) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.text_size_xsmall_dp));
            textView.setPadding(0, (int) DeviceUtil.dpToPx(2.0F, getContext()), 0, 0);
        }
    }

    private class TabInflateException extends RuntimeException {
    }
}
