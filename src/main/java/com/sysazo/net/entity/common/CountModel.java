package com.sysazo.net.entity.common;

import java.io.Serializable;

public class CountModel implements Serializable {

    public int total;
    public int offset;
    public int limit;

    /**
     * Offset to request the next page; offset 20 with limit 10 gives 30.
     */
    public int getNextOffset() {
        return offset + limit;
    }

    /**
     * Return true if have more item.
     *
     * @return TRUE if have next item, other FALSE.
     */
    public boolean hasMoreItem() {
        // Strictly greater: total 30, offset 20, limit 10 gives false.
        return (total > (limit + offset));
    }
}
