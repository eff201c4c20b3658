/*
 * Looks up the three child views of an IconItemLayout by id and stores them in its fields, then
 * clears them again on unbind. A view that is missing or has the wrong type fails at bind time,
 * and the quoted field name appears in the message.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class IconItemLayout_ViewBinding implements Unbinder {
    private IconItemLayout target;

    /**
     * With one argument, the target view is also the root that is searched for children.
     */
    public IconItemLayout_ViewBinding(IconItemLayout target) {
        this(target, target);
    }

    public IconItemLayout_ViewBinding(IconItemLayout target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.user_information_item_icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.user_information_item_title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.user_information_item_description, "field 'description'", TextView.class);
    }

    @Override
    public void unbind() {
        IconItemLayout target = this.target;
        // A second unbind throws instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.title = null;
        target.description = null;
    }
}
