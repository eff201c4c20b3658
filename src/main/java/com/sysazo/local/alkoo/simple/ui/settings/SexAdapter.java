/*
 * Spinner adapter over Gender values that shows each item's label resource in the shared spinner
 * row layout. Rows are reused through a ViewHolder kept in each view's tag. The closed spinner
 * view and its dropdown rows come from the same builder; only the closed view then has its padding
 * replaced by a dimension.
 */
package com.sysazo.local.alkoo.simple.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.settings.Gender;

public class SexAdapter extends ArrayAdapter<Gender> {

    private Context context;

    public SexAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = createItemView(position, convertView, parent);
        // All four sides are overwritten; a recycled view keeps this padding.
        final int paddingSize = context.getResources().getDimensionPixelSize(R.dimen.settings_personal_no_spacing);
        view.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        return view;
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null) {
            // Reuse relies on the tag having been set to a ViewHolder when the row was inflated
            // below.
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Passing the parent with attachToRoot false applies the row's layout parameters
            // without adding it to the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.common_spinner_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final Gender itemValue = getItem(position);
        // The label is a string resource id, so the text follows the device language.
        holder.sex.setText(itemValue.getLabelResId());

        return convertView;
    }

    /**
     * Caches the label TextView so recycled rows skip the view lookup.
     */
    static class ViewHolder {

        @BindView(R.id.common_spinner_item_name)
        TextView sex;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
