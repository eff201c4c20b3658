/*
 * Names a course provider and its url.
 */
package com.sysazo.net.entity.course;

import android.text.TextUtils;

import java.io.Serializable;

public class CourseProviderModel implements Serializable {
    public String url;
    public String name;

    /**
     * True only when both name and url are null or empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(name) && TextUtils.isEmpty(url);
    }
}
