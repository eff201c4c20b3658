/*
 * Serializable pair linking a provider to its link-back contact information.
 */
package com.sysazo.net.entity.spot;

import java.io.Serializable;

public class AffiliateInfoModel implements Serializable {

    public ProviderModel provider;

    public LinkBackInfoModel linkBackInfo;

}
