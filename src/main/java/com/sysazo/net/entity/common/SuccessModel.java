/*
 * Holds a single success flag, false unless the data sets it.
 */
package com.sysazo.net.entity.common;

import java.io.Serializable;

public class SuccessModel implements Serializable {
    public boolean success;
}
