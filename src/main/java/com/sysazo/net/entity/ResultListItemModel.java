/*
 * Wraps a page of items of type T with the response status and a paging count.
 */
package com.sysazo.net.entity;

import app.common.HttpErrorHandler;

import com.sysazo.net.entity.common.CountModel;
import com.sysazo.net.entity.common.ResponseStatusModel;

import java.io.Serializable;
import java.util.List;

public class ResultListItemModel<T> implements Serializable {

    private static final long serialVersionUID = -3978750354831609353L;

    public ResponseStatusModel responseStatus;
    public CountModel count;
    public List<T> items;

    /**
     * A missing status means failure; otherwise HttpErrorHandler judges the code alone, ignoring
     * items and count.
     */
    public boolean isSuccess() {
        if (responseStatus == null) {
            return false;
        }
        return HttpErrorHandler.isSuccessCode(responseStatus.code);
    }
}
