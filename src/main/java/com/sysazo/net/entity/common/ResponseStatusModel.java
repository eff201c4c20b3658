/*
 * Status part of a response: a numeric code and a message text.
 */
package com.sysazo.net.entity.common;

import java.io.Serializable;

public class ResponseStatusModel implements Serializable {
    public String message;
    public int code;
}
