/*
 * Fills SexAdapter.ViewHolder's label field from a row view for ButterKnife and clears it on
 * unbind. The stored holder doubles as the already-unbound flag, so a second unbind throws
 * IllegalStateException.
 */
package com.sysazo.local.alkoo.simple.ui.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class SexAdapter$ViewHolder_ViewBinding implements Unbinder {

    private SexAdapter.ViewHolder holder;

    public SexAdapter$ViewHolder_ViewBinding(SexAdapter.ViewHolder source, View view) {
        this.holder = source;

        // The lookup fails if the row layout lacks this id or it is not a TextView.
        source.sex = Utils.findRequiredViewAsType(view, R.id.common_spinner_item_name, "field 'sex'", TextView.class);
    }

    @Override
    public void unbind() {
        final SexAdapter.ViewHolder source = this.holder;
        if (source == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;

            source.sex = null;
        }
    }
}
