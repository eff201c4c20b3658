/*
 * Header provider applying the inherited header rules to walking sections only.
 */
package com.sysazo.components.routesearch.search;

class WalkHeaderProvider extends RouteHeaderProvider {

    WalkHeaderProvider() {
        super(TravelMode.WALK);
    }

}
