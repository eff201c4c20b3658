/*
 * Serializable identifier, display name and URL of a content provider.
 */
package com.sysazo.net.entity.spot;

import java.io.Serializable;

public class ProviderModel implements Serializable {

    public String id;

    public String name;

    public String url;

}
