// Stand-in for com.lsjwzh:recyclerviewpager's LoopRecyclerViewPager (the library is not served).
// Own code written from the app's calls: a RecyclerView that reports the item at its start as the
// current position. It does not loop or snap to pages.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LoopRecyclerViewPager extends RecyclerView {

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The adapter position of the first visible item, counted within the adapter's items; 0 when
     * nothing is laid out.
     */
    public int getActualCurrentPosition() {
        final LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager) || getAdapter() == null || getAdapter().getItemCount() == 0) {
            return 0;
        }
        final int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        return position == NO_POSITION ? 0 : position % getAdapter().getItemCount();
    }
}
