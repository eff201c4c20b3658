/*
 * A request that RequestQueue can order by priority, cancel, and find by tag.
 */
package map.request;

/**
 * RequestQueue calls cancel, getTag and getMapRequestPriority.
 */
public interface MapRequest {

    interface OnCancelListener {

        /** キャンセルされたときに呼ばれる. */
        void onCancel();
    }

    /** リクエストを取得するためのタグ. */
    Object getTag();

    /**
     * リクエストの優先度取得.
     * @return 優先度
     */
    RequestPriority getMapRequestPriority();

    /** リクエストをキャンセル. */
    void cancel();

}
