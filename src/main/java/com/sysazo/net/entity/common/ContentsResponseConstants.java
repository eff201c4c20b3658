/*
 * Shared status code values for content responses: success and unknown error.
 */
package com.sysazo.net.entity.common;

public class ContentsResponseConstants {

    public final static int CONTENTS_SUCCESS_CODE = 200;

    public final static int UNKNOWN_ERROR = 999;

}
