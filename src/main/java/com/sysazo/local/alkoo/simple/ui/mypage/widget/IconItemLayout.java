/*
 * Builds a row with an icon, a title and an optional description from a fixed layout, and fills it
 * from XML attributes when the row is constructed. The description keeps the layout's own state
 * unless an attribute or a later setDescription call supplies text and makes it visible.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.StyleableIds;

public class IconItemLayout extends LinearLayout implements DescriptionSink {

    @BindView(R.id.user_information_item_icon)
    ImageView icon;
    @BindView(R.id.user_information_item_title)
    TextView title;
    @BindView(R.id.user_information_item_description)
    TextView description;

    /**
     * Used when inflating from XML; it passes 0, so no default style attribute is applied.
     */
    public IconItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view and binding must come before reading the attributes, because
        // the code below writes into the bound child views.
        inflate(context, R.layout.layout_icon_item, this);
        ButterKnife.bind(this);

        // Indexes 0 to 3 refer to positions in StyleableIds.attrGroupB, so reordering that
        // array changes which attribute each index reads.
        final TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.attrGroupB, defStyleAttr, 0);
        // Index 2 is a drawable reference; when it is not set, the close icon is shown.
        icon.setImageResource(ta.getResourceId(2, R.drawable.vector_close_24dp)); // fallback icon
        title.setText(ta.getString(3));
        // The description text is shown only when index 0 is present; otherwise its visibility
        // stays as the layout defines it.
        if (ta.hasValue(0)) {
            description.setText(ta.getString(0));
            description.setVisibility(View.VISIBLE);
        }
        // Index 1 caps the line count and ends truncated text with an ellipsis; the -1 default is
        // never used because hasValue was checked first.
        if (ta.hasValue(1)) {
            description.setMaxLines(ta.getInteger(1, -1));
            description.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The TypedArray must be recycled once all values are read, so the framework can reuse it.
        ta.recycle();
    }

    /**
     * Replaces the description and forces it visible, even when the XML gave no description.
     */
    @Override
    public void setDescription(String text) {
        description.setText(text);
        description.setVisibility(View.VISIBLE);
    }

}
