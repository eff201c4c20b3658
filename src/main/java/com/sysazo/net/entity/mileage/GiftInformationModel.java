/*
 * A gift's name, detail text, image link, receipt link and receipt date, with the date kept as a
 * string.
 */
package com.sysazo.net.entity.mileage;

import java.io.Serializable;

public class GiftInformationModel implements Serializable {

    private static final long serialVersionUID = -135907601260259855L;

    public String name;
    public String detail;
    public String imageUrl;
    public String receiptUrl;
    public String receiptDate;
}
