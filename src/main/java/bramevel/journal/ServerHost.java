package bramevel.journal;

/**
 * Base address of the journal's server, with no trailing slash; callers append the path. It is
 * read from the Java system property "journal.host", so it needs no Context and can be used in
 * field initialisers.
 */
public class ServerHost {

	public static String getHost() {
		return System.getProperty("journal.host", "http://localhost");
	}
}
