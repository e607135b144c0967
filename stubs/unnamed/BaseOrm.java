// Replacement for the maker's lost ORM library (imported as unnamed.*): the base of a mapped row.
// A public constant STR_X_Y = "col" names the column of the public String field strXY (matched
// ignoring case and underscores); other fields are not stored. getTableName names the table, and
// the row is keyed by its Goid (created time plus id), set once it is added or read.
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseOrm implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final Map<Class<?>, Map<String, Field>> mColumns = new HashMap<Class<?>, Map<String, Field>>();

	Goid goid = null;

	public abstract String getTableName();

	public Goid getGoid() {
		return goid;
	}

	public String getCreatedT() {
		return (goid == null) ? null : goid.getCreatedT();
	}

	/**
	 * column name -> field, in the order the class declares its constants
	 */
	static synchronized Map<String, Field> columns(Class<?> c) throws GeOrmException {
		Map<String, Field> mMap = mColumns.get(c);
		if (mMap != null) {
			return mMap;
		}
		Map<String, Field> mFields = new HashMap<String, Field>();
		for (Field f : c.getFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && f.getType() == String.class && f.getName().startsWith("str")) {
				mFields.put(f.getName().substring(3).toLowerCase(), f);
			}
		}
		mMap = new LinkedHashMap<String, Field>();
		try {
			for (Field f : c.getFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class && f.getName().startsWith("STR_")) {
					Field fValue = mFields.get(f.getName().substring(4).replace("_", "").toLowerCase());
					if (fValue != null) {
						mMap.put((String) f.get(null), fValue);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new GeOrmException(e);
		}
		mColumns.put(c, mMap);
		return mMap;
	}
}
