/*
 * Serializable label paired with a boolean value.
 */
package com.sysazo.net.entity.spot;

import java.io.Serializable;

public class SpotInfoFlagModel implements Serializable {

    /**
     * ラベル
     */
    public String label;

    /**
     * 値
     */
    public boolean value;

}
