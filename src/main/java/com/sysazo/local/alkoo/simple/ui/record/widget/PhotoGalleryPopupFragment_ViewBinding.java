/*
 * Wires PhotoGalleryPopupFragment's pager and buttons to the inflated layout and removes that
 * wiring again. The constructor assigns mViewPager and mChangeCoverImage. It adds a page-change
 * listener that forwards page selections to onPageChange, and click listeners that call
 * onCoverChangeClick and onHidePhotoClick. Each wired view is also kept in its own field so unbind
 * can detach the listeners later. The hide button has only that field, since the fragment keeps no
 * reference to it.
 */
package com.sysazo.local.alkoo.simple.ui.record.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class PhotoGalleryPopupFragment_ViewBinding implements Unbinder {
  private PhotoGalleryPopupFragment target;

  private View view2131296714;

  private ViewPager.OnPageChangeListener view2131296714PageChangeListener;

  private View view2131296349;

  private View view2131296560;

  public PhotoGalleryPopupFragment_ViewBinding(final PhotoGalleryPopupFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.photo_gallery_popup_view_pager, "field 'mViewPager' and method 'onPageChange'");
    target.mViewPager = Utils.castView(view, R.id.photo_gallery_popup_view_pager, "field 'mViewPager'", ViewPager.class);
    view2131296714 = view;
    // Only onPageSelected forwards; scroll offsets and scroll state changes are ignored, so the
    // title updates once per selected page.
    view2131296714PageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageChange();
      }
    };
    ((ViewPager) view).addOnPageChangeListener(view2131296714PageChangeListener);
    view = Utils.findRequiredView(source, R.id.change_cover_image, "field 'mChangeCoverImage' and method 'onCoverChangeClick'");
    target.mChangeCoverImage = view;
    view2131296349 = view;
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still being
    // dispatched, so a fast double tap causes a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoverChangeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_photo, "method 'onHidePhotoClick'");
    view2131296560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHidePhotoClick();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoGalleryPopupFragment target = this.target;
    // The target is nulled before anything else, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed as well as the fields cleared, since each listener still references
    // the fragment.
    target.mViewPager = null;
    target.mChangeCoverImage = null;

    ((ViewPager) view2131296714).removeOnPageChangeListener(view2131296714PageChangeListener);
    view2131296714PageChangeListener = null;
    view2131296714 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296560.setOnClickListener(null);
    view2131296560 = null;
  }
}
