package com.sysazo.net.entity.spot;

import java.io.Serializable;

/**
 * スポットの画像情報モデル
 */
public class SpotInfoImageModel implements Serializable {

    /**
     * 説明
     */
    public String caption;

    /**
     * 著作権
     */
    public String copyright;

    /**
     * パス
     */
    public String path;

}
