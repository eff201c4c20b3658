/*
 * Holds one stored cookie row as a mutable bean. CookieStore fills it from a cursor or turns it
 * into content values, and HttpCookieManager builds one from a cookie string before saving it.
 */
package app.cookie;

public class CookieRecord {
    /**
     * -1 marks a record that has not been saved yet. On insert, saveCookie replaces it with the id
     * parsed from the inserted row's URI.
     */
    private int id = -1;

    private int version = 101;

    private String domain = null;

    private String path = null;

    private String name = null;

    private String value = null;

    /**
     * Long.MAX_VALUE means the cookie has no expiry, and isExpired never reports it as expired.
     */
    private long expires = Long.MAX_VALUE;

    private int secure = 0;

    CookieRecord() {
    }

    public String getDomain() {
        return domain;
    }

    public long getExpires() {
        return expires;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getSecure() {
        return secure;
    }

    public String getValue() {
        return value;
    }

    public int getVersion() {
        return version;
    }

    boolean isExpired() {
        return expires <= System.currentTimeMillis() && expires != Long.MAX_VALUE;
    }

    boolean isHttpsPath() {
        return path != null && path.startsWith("https://");
    }

    boolean isLegacyVersion() {
        // saveCookie refuses any record whose version is not 101, which is the default.
        return version == 101;
    }

    boolean isSecureWithoutHttps() {
        return secure == 1 && !isHttpsPath();
    }

    void setDomain(String domain) {
        this.domain = domain;
    }

    void setExpires(long expires) {
        this.expires = expires;
    }

    void setId(int id) {
        this.id = id;
    }

    void setName(String name) {
        this.name = name;
    }

    void setPath(String path) {
        this.path = path;
    }

    void setSecure(int secure) {
        this.secure = secure;
    }

    void setValue(String value) {
        this.value = value;
    }

    void setVersion(int version) {
        this.version = version;
    }
}
