/*
 * Builds a horizontal row of a text label and a red asterisk from XML attributes, with the
 * asterisk before or after the text. init reads the text, color, size and placement from one
 * styled-attribute group, creates both TextViews at the same pixel size and adds them in the
 * chosen order.
 */
package com.sysazo.local.alkoo.simple.ui.initiallaunch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.StyleableIds;

public class RequiredAnnotationTextView extends LinearLayout {

    public RequiredAnnotationTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RequiredAnnotationTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray ta = context.obtainStyledAttributes(attributeSet, StyleableIds.attrGroupD, 0, 0);

        // Indices 0 to 3 are read as placement, text, color and size; a missing size falls back to
        // text_size_medium.
        String text = ta.getString(1);
        ColorStateList textColor = ta.getColorStateList(2);
        int textSize = ta.getDimensionPixelSize(3,
                getResources().getDimensionPixelSize(R.dimen.text_size_medium));
        // attribute value 1 places the asterisk before the text
        boolean isRequired = ta.getInteger(0, 1) == 1 ? true : false;

        // Built from the same AttributeSet, so other TextView attributes in the tag apply too; the
        // calls below then override the text, color and size.
        TextView textView = new TextView(context, attributeSet);
        textView.setText(text);
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
        // Pixel units, because getDimensionPixelSize has already converted the size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


        TextView asterisk = new TextView(context);
        asterisk.setText(context.getString(R.string.asterisk));
        asterisk.setTextColor(ContextCompat.getColor(context, R.color.text_red));
        asterisk.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (isRequired) {
            addView(asterisk);
            addView(textView);
        } else {
            addView(textView);
            addView(asterisk);
        }
        ta.recycle();
    }
}
