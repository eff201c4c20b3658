/*
 * Links PhotoGalleryItemFragment's memo fields to the views of an inflated layout and clears them
 * again. The constructor looks up both views by id and fails, quoting the field name, if one is
 * absent. unbind nulls the target first, so a second call throws.
 */
package com.sysazo.local.alkoo.simple.ui.record.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class PhotoGalleryItemFragment_ViewBinding implements Unbinder {
  private PhotoGalleryItemFragment target;

  public PhotoGalleryItemFragment_ViewBinding(PhotoGalleryItemFragment target, View source) {
    this.target = target;

    target.mMemoArea = Utils.findRequiredView(source, R.id.photo_gallery_memo_area, "field 'mMemoArea'");
    target.mMemoText = Utils.findRequiredViewAsType(source, R.id.photo_gallery_memo, "field 'mMemoText'", TextView.class);
  }

  @Override
  public void unbind() {
    PhotoGalleryItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMemoArea = null;
    target.mMemoText = null;
  }
}
