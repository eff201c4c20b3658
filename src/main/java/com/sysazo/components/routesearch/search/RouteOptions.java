package com.sysazo.components.routesearch.search;

import java.io.Serializable;

/**
 * ルート取得の条件.
 */
public final class RouteOptions implements Serializable, Cloneable {
}
