/*
 * Serializable detail block from one provider that groups its label-value copy entries, images,
 * URL entries and boolean flag entries.
 */
package com.sysazo.net.entity.spot;

import java.io.Serializable;
import java.util.List;

public class SpotInfoDetailModel implements Serializable {

    /**
     * 提供元情報
     */
    public ProviderModel provider;

    public List<SpotInfoCopyModel> copies;

    public List<SpotInfoImageModel> images;

    public List<SpotInfoUrlModel> urls;

    public List<SpotInfoFlagModel> flags;

}
