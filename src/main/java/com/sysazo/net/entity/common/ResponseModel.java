/*
 * Response that carries only a status and no payload.
 */
package com.sysazo.net.entity.common;

import app.common.HttpErrorHandler;

import java.io.Serializable;

public class ResponseModel implements Serializable {
    public ResponseStatusModel responseStatus;

    /**
     * A null status means failure; otherwise HttpErrorHandler judges the code.
     */
    public boolean isSuccess() {
        if (responseStatus == null) {
            return false;
        }
        return HttpErrorHandler.isSuccessCode(responseStatus.code);
    }
}
