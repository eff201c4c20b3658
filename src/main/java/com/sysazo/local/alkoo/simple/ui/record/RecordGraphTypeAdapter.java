/*
 * Supplies the spinner rows for choosing a record graph by steps, calories or distance. Each row's
 * text comes from the string resource held by its GraphType, rendered through HtmlUtils.fromHtml
 * so markup in the string is applied. The adapter starts empty; items are added through
 * ArrayAdapter's own methods.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.common.HtmlUtils;

import com.sysazo.local.alkoo.simple.R;

public class RecordGraphTypeAdapter extends ArrayAdapter<RecordGraphTypeAdapter.GraphType> {

    private LayoutInflater inflater;

    /**
     * Each constant carries the string resource id used as its label in both the closed spinner
     * and its dropdown.
     */
    enum GraphType {
        STEP(R.string.record_graph_type_step),
        CALORIE(R.string.record_graph_type_calorie),
        DISTANCE(R.string.record_graph_type_distance);

        int labelRes;

        GraphType(int labelRes) {
            this.labelRes = labelRes;
        }

        public int getLabelRes() {
            return labelRes;
        }
    }

    public RecordGraphTypeAdapter(Context context) {
        // Resource 0 is passed because both getView and getDropDownView inflate their own layouts,
        // so ArrayAdapter's default inflation is never used.
        super(context, 0);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only its text is replaced. A new row is inflated
        // without attaching it to the parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.record_graph_type_spinner_dropdown_item, parent, false);
        }

        GraphType item = getItem(position);

        TextView textView = convertView.findViewById(R.id.record_graph_type_dropdown_text);
        textView.setText(HtmlUtils.fromHtml(getContext().getString(item.getLabelRes())));

        return convertView;
    }

    /**
     * Draws the closed spinner, which uses a different layout and text view id from the dropdown
     * rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.record_graph_type_spinner_item, parent, false);
        }

        GraphType item = getItem(position);

        TextView textView = convertView.findViewById(R.id.record_graph_type_text);
        textView.setText(HtmlUtils.fromHtml(getContext().getString(item.getLabelRes())));

        return convertView;
    }
}
