// Replacement for the maker's lost ORM library (imported as unnamed.*): its error type.
package unnamed;

public class GeOrmException extends Exception {
	private static final long serialVersionUID = 1L;

	public GeOrmException(String strMsg) {
		super(strMsg);
	}

	public GeOrmException(Throwable e) {
		super(e);
	}
}
