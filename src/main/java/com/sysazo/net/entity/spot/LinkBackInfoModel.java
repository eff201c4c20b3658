/*
 * Serializable link-back details: a set of destination URLs and a phone number.
 */
package com.sysazo.net.entity.spot;

import java.io.Serializable;

public class LinkBackInfoModel implements Serializable {

    public LinkBackUrlModel urls;

    public String phone;

}
