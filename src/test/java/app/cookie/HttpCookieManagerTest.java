/*
 * Checks HttpCookieManager against a CookieProvider registered through Robolectric. Cookies set
 * through one manager are read by a new manager on the same context, so storage is shared through
 * the provider rather than held in one instance. The tests cover lookup by name, the combined
 * header, rejection of another domain, dropping of cookies whose expiry has passed in two date
 * spellings, and host matching.
 */
package app.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cookie jar as the app uses it: the provider is registered under the manifest's authority, the plan cookie
 * "info" is stored for the server's URL and read back the way PlanStatus reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpCookieManagerTest {

    /**
     * A loopback base URL; the cookies set below are scoped to this host.
     */
    private static final String BASE_URL = "http://127.0.0.1:18080/";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void registerProvider() {
        // Must run before any manager is made, because the managers store their cookies through
        // this provider under this authority.
        Robolectric.setupContentProvider(com.sysazo.local.alkoo.simple.provider.CookieProvider.class,
                "com.sysazo.local.alkoo.simple.provider.cookie");
    }

    @Test
    public void storesCookieAndReadsItBack() {
        HttpCookieManager manager = new HttpCookieManager(context);

        // setCookie returns true when it accepts a cookie; two names under the same host are kept
        // side by side.
        assertTrue(manager.setCookie(BASE_URL + "json/account/get", "info=2; path=/"));
        assertTrue(manager.setCookie(BASE_URL + "json/account/get", "session=abc; path=/"));

        // A new instance sees both cookies, so it reads what the first instance stored rather than
        // starting empty.
        HttpCookieManager reread = new HttpCookieManager(context);
        assertEquals("2", reread.getCookie(BASE_URL, "info"));
        assertEquals(2, reread.getCookieCount());
        // The header joins name=value pairs with a semicolon and a space, here in the order they
        // were set.
        assertEquals("info=2; session=abc", reread.getCookieHeader(BASE_URL));
    }

    @Test
    public void refusesForeignDomainAndDropsExpiredCookie() {
        HttpCookieManager manager = new HttpCookieManager(context);

        // A domain attribute naming another host is refused, and setCookie returns false.
        assertFalse(manager.setCookie(BASE_URL, "info=2; domain=example.org; path=/"));
        // A past expiry is still accepted by setCookie, but the cookie is dropped, so no info
        // remains and the count is zero.
        assertTrue(manager.setCookie(BASE_URL, "info=0; path=/; expires=Thu, 01-Jan-2015 00:00:00 GMT"));

        assertNull(new HttpCookieManager(context).getCookie(BASE_URL, "info"));
        assertEquals(0, new HttpCookieManager(context).getCookieCount());
    }

    @Test
    public void sendsCookiesToEveryPathOfTheirOwnHostOnly() {
        HttpCookieManager manager = new HttpCookieManager(context);

        // The cookie has no path attribute and is set from a /login URL, yet it is sent to another
        // path on the same host.
        assertTrue(manager.setCookie(BASE_URL + "login", "session=abc"));
        assertTrue(manager.setCookie("http://evilexample.com/", "tracker=1; path=/"));

        assertEquals("session=abc", manager.getCookieHeader(BASE_URL + "json/account/get"));
        // The other cookie's host name ends with the queried host's name but is a different host,
        // so nothing matches. With no cookie to send, the header is null, not an empty string.
        assertNull(manager.getCookieHeader("http://example.com/"));
    }

    @Test
    public void readsExpiresWrittenWithSpaces() {
        HttpCookieManager manager = new HttpCookieManager(context);

        // Expiry dates written with spaces instead of dashes are read too: the past one drops
        // info, and the far-future one keeps session.
        assertTrue(manager.setCookie(BASE_URL, "info=0; path=/; expires=Thu, 01 Jan 2015 00:00:00 GMT"));
        assertTrue(manager.setCookie(BASE_URL, "session=abc; path=/; expires=Fri, 01 Jan 2100 00:00:00 GMT"));

        assertEquals("session=abc", new HttpCookieManager(context).getCookieHeader(BASE_URL));
    }
}
