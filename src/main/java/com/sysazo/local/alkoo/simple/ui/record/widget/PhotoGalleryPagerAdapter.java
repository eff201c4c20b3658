/*
 * Feeds a ViewPager one PhotoGalleryItemFragment per photo path, each built from its path and the
 * one date shared by every page; the page count follows the stored list's size.
 */
package com.sysazo.local.alkoo.simple.ui.record.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.Date;
import java.util.List;

public class PhotoGalleryPagerAdapter extends FragmentStatePagerAdapter {
    private final List<String> photoPaths;
    private final Date date;

    public PhotoGalleryPagerAdapter(FragmentManager fm, List<String> photoPaths, Date date) {
        super(fm);
        this.photoPaths = photoPaths;
        this.date = date;
    }

    @Override
    public int getCount() {
        return photoPaths.size();
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoGalleryItemFragment.newInstance(photoPaths.get(position), date);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as gone on
        // notifyDataSetChanged, so all pages are rebuilt from the current list.
        return POSITION_NONE;
    }
}
