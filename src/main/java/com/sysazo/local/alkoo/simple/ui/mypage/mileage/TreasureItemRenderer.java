/*
 * Builds one small view per gift and loads the gift's image into it with Picasso. The view is
 * inflated with the layout params of a given parent but is not attached to it. The caller supplies
 * the context and parent once and adds each returned view itself.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.net.entity.mileage.GiftInformationModel;

class TreasureItemRenderer {

    private final Context context;
    private final LayoutInflater inflater;
    private final ViewGroup parent;

    TreasureItemRenderer(Context context, final ViewGroup mFrame) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        parent = mFrame;
    }

    View createItemView(GiftInformationModel gift) {
        // attachToRoot is false, so the parent only supplies layout parameters and the caller must
        // add the view.
        final View view = inflater.inflate(R.layout.view_treasure_item, parent, false);
        final RequestCreator requestCreator = Picasso.with(context).load(gift.imageUrl);
        requestCreator.fit();
        requestCreator.centerInside();
        // The image loads asynchronously into the item's image view, scaled to fit inside it.
        requestCreator.into((ImageView) view.findViewById(R.id.treasure_item_image));
        return view;
    }
}
