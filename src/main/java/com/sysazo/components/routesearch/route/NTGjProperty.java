/*
 * A GeoJSON feature property holding one integer route attribute. It is set in the constructor and
 * read through getAttribute.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.routesearch.search.PublicTransportSection;

import java.lang.reflect.Type;

class NTGjProperty implements Type {

    private int route;

    NTGjProperty(int route) {
        this.route = PublicTransportSection.PublicTransportType.PUBLIC_TRANS_TRAIN.getValue();
        this.route = route;
    }

    int getAttribute() {
        return this.route;
    }
}
