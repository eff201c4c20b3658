/*
 * Each constant carries a string that serves both as a content provider authority suffix and as a
 * database file name.
 */
package app.uuid;

/**
 * uuid取得用Authority
 *
 */
public enum UuidAuthority {
	NotIntegration("uuid_integration_private"),
	Sysazo("uuid_integration"),
	Kddi("uuid_integration_kddi"),
	Docomo("uuid_integration_docomo");

	UuidAuthority(String authority) {
		this.authority = authority;
	}

	String getAuthority() {
		return authority;
	}

	private final String authority;
}
