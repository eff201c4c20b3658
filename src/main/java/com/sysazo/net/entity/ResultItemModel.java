/*
 * Wraps a single item of type T together with the response status.
 */
package com.sysazo.net.entity;

import app.common.HttpErrorHandler;

import com.sysazo.net.entity.common.ResponseStatusModel;

import java.io.Serializable;

public class ResultItemModel<T> implements Serializable {

    private static final long serialVersionUID = -6242254922771065747L;

    public ResponseStatusModel responseStatus;
    public T item;

    /**
     * Reports failure when no status was received; otherwise HttpErrorHandler decides from the
     * status code alone.
     */
    public boolean isSuccess() {
        if (responseStatus == null) {
            return false;
        }
        return HttpErrorHandler.isSuccessCode(responseStatus.code);
    }
}
