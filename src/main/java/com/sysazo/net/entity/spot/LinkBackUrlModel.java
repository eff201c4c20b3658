/*
 * Serializable set of top page, reservation and coupon URL strings.
 */
package com.sysazo.net.entity.spot;

import java.io.Serializable;

public class LinkBackUrlModel implements Serializable {

    public String top_url;

    public String reserve_url;

    public String coupon_url;

}
