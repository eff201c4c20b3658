/*
 * Wrapper for one spot information model; unlike the other spot models, it is not Serializable.
 */
package com.sysazo.net.entity.spot;

public class SpotDetailModel {

    public SpotInfoModel spot;

}
