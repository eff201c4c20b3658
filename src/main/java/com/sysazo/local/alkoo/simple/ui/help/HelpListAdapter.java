/*
 * ArrayAdapter of HelpTopic values that inflates help_list_item for each row and writes the
 * topic's title resource into the row's title view.
 */
package com.sysazo.local.alkoo.simple.ui.help;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.help.topic.HelpTopic;

/**
 * Rows of the help top list: one title per HelpTopic.
 */
class HelpListAdapter extends ArrayAdapter<HelpTopic> {

    HelpListAdapter(Context context) {
        // Starts with no items. The text view id tells ArrayAdapter which view to fill, before
        // getView overwrites that text.
        super(context, R.layout.help_list_item, R.id.help_list_item_title);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        // ArrayAdapter would show the enum name, so the title resource replaces it.
        final TextView titleView = (TextView) view.findViewById(R.id.help_list_item_title);
        titleView.setText(getItem(position).getTitleResId());
        return view;
    }
}
