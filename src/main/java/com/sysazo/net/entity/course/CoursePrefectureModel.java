/*
 * One prefecture entry with its code, name, image path and course count.
 */
package com.sysazo.net.entity.course;

import java.io.Serializable;

public class CoursePrefectureModel implements Serializable {
    public String code;
    public String name;
    public String imagePath;
    public int courseNum;
}
