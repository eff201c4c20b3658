/*
 * Serializable label and string value pair used in a spot detail block.
 */
package com.sysazo.net.entity.spot;

import java.io.Serializable;

public class SpotInfoUrlModel implements Serializable {

    /**
     * ラベル
     */
    public String label;

    /**
     * 値
     */
    public String value;

}
