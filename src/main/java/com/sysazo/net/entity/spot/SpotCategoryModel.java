package com.sysazo.net.entity.spot;

import java.io.Serializable;

/**
 * スポットのカテゴリモデル
 */
public class SpotCategoryModel implements Serializable {

    /**
     * 子カテゴリ
     */
    public String children;

    /**
     * レベル
     */
    public String level;

    /**
     * コード
     */
    public String code;

    /**
     * 名前
     */
    public String name;

    /**
     * ふりがな
     */
    public String ruby;

}
