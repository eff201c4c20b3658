/*
 * Header provider bound to the public transport mode, adding nothing.
 */
package com.sysazo.components.routesearch.search;

class PublicTransportRouteHeaderBuilder extends RouteHeaderProvider {

    PublicTransportRouteHeaderBuilder() {
        super(TravelMode.PUBLIC_TRANSPORT);
    }
}
