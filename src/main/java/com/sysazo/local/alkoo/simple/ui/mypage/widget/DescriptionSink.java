/*
 * Lets a caller set a view's description text and make it visible.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.widget;

public interface DescriptionSink {
    void setDescription(String text);
}
