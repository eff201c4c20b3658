/*
 * Binds the opinion text field of OpinionFragment and routes clicks on the send view to
 * onClickSend through a debouncing listener, which ignores rapid repeat taps. unbind clears the
 * field and the listener, and throws if called twice.
 */
package com.sysazo.local.alkoo.simple.ui.help;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class OpinionFragment_ViewBinding implements Unbinder {
  private OpinionFragment target;

  private View sendView;

  public OpinionFragment_ViewBinding(final OpinionFragment target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.opinion_edit_text, "field 'mEditText'", EditText.class);
    // Both views are required; a missing id raises an error naming the field or method it was
    // meant for.
    sendView = Utils.findRequiredView(source, R.id.opinion_send, "method 'onClickSend'");
    sendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSend();
      }
    });
  }

  @Override
  public void unbind() {
    OpinionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;

    sendView.setOnClickListener(null);
    sendView = null;
  }
}
