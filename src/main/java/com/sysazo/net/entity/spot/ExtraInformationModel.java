/*
 * Serializable extra spot content: affiliate entries, images, introduction text and business hours
 * text.
 */
package com.sysazo.net.entity.spot;

import java.io.Serializable;
import java.util.List;

public class ExtraInformationModel implements Serializable {

    public List<AffiliateInfoModel> affiliateInfoList;

    public List<SpotInfoImageModel> imageList;

    public String spotIntroduction;

    public String businessHour;

}
