/*
 * Parses a UTF-8 JSON byte payload with Gson into an annotation root object and wraps it. Because
 * the constructor is private, instances come only from createFromData, which returns null instead
 * of throwing.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation;

import com.google.gson.Gson;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.NTMapAnnotationRootData;

public class NTMapAnnotationMainInfo {

    private final NTMapAnnotationRootData mAnnotationRoot;

    private NTMapAnnotationMainInfo(NTMapAnnotationRootData annotationRoot) {
        mAnnotationRoot = annotationRoot;
    }

    public NTMapAnnotationRootData getAnnotationRoot() {
        return mAnnotationRoot;
    }

    /**
     * 指定のデータから構文化を行い、詳細情報を作成する.
     * 変換に失敗した場合はnullを返却する.
     *
     * @param data 元となるデータ
     * @return 詳細情報. 失敗時は{@code null}
     */
    public static NTMapAnnotationMainInfo createFromData(byte[] data) {
        // Null or zero-length input is rejected before any decoding is tried.
        if (data == null || data.length == 0) {
            return null;
        }

        Gson gson = new Gson();
        try {
            // Decoding failures, including charset and Gson syntax errors, are caught below and
            // reported as null; a JSON literal null also gives a null root and so a null result.
            NTMapAnnotationRootData rootData = gson.fromJson(new String(data, "UTF-8"), NTMapAnnotationRootData.class);
            return rootData != null ? new NTMapAnnotationMainInfo(rootData) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
