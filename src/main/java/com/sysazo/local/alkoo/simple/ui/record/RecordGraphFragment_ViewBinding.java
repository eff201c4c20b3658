/*
 * Looks up RecordGraphFragment's graph body and type spinner in an inflated view and forwards the
 * spinner's item selections to onItemSelectedTypeSpinner. unbind undoes both steps.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class RecordGraphFragment_ViewBinding implements Unbinder {
    private RecordGraphFragment target;

    private View typeSpinnerView;

    public RecordGraphFragment_ViewBinding(final RecordGraphFragment target, View source) {
        this.target = target;

        View view;
        target.mGraphBody = Utils.findRequiredViewAsType(source, R.id.record_graph_body, "field 'mGraphBody'", LinearLayout.class);
        // The raw view is kept in typeSpinnerView so unbind can detach the listener after the
        // fragment's field has been cleared.
        view = Utils.findRequiredView(source, R.id.record_graph_type_spinner, "field 'mTypeSpinner' and method 'onItemSelectedTypeSpinner'");
        target.mTypeSpinner = Utils.castView(view, R.id.record_graph_type_spinner, "field 'mTypeSpinner'", Spinner.class);
        typeSpinnerView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemSelectedTypeSpinner(parent, itemView, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void unbind() {
        RecordGraphFragment target = this.target;
        // target doubles as the bound flag, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGraphBody = null;
        target.mTypeSpinner = null;

        ((AdapterView<?>) typeSpinnerView).setOnItemSelectedListener(null);
        typeSpinnerView = null;
    }
}
