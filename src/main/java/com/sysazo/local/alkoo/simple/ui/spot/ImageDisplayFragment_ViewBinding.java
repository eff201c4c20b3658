/*
 * Attaches an ImageDisplayFragment to its inflated view. The constructor finds image_display_image
 * under the given root and stores it in the fragment's mImageView, and unbind later drops that
 * reference. Call unbind after construction, and only once.
 */
package com.sysazo.local.alkoo.simple.ui.spot;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

/**
 * Binds the fragment's image view to the inflated layout, and clears it again in unbind.
 */
public class ImageDisplayFragment_ViewBinding implements Unbinder {
    private ImageDisplayFragment target;

    public ImageDisplayFragment_ViewBinding(ImageDisplayFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not an ImageView, and the message names the
        // field.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_display_image, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ImageDisplayFragment target = this.target;
        // unbind may run only once, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
    }
}
