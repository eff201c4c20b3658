/*
 * Subclasses the base cookie provider, passing a fixed package-qualified name to its constructor.
 */
package com.sysazo.local.alkoo.simple.provider;

public class CookieProvider extends app.cookie.CookieProvider {

    public CookieProvider() {
        super("com.sysazo.local.alkoo.simple.provider.cookie");
    }

}
