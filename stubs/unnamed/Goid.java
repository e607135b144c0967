// Replacement for the maker's lost ORM library (imported as unnamed.*): a row's key, its created
// time (yyyyMMddHHmmss) plus an id unique in its table, and the calls that add a row and update
// the named columns of the row with a given id.
package unnamed;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Goid {
	public static final String STR_CREATED_T = "created_t";
	public static final String STR_ID = "id";

	private static long nLastId = 0;

	private String strCreatedT = null;
	private String strId = null;

	public Goid() {
	}

	Goid(String strCreatedT, String strId) {
		this.strCreatedT = strCreatedT;
		this.strId = strId;
	}

	public String getCreatedT() {
		return strCreatedT;
	}

	public String getId() {
		return strId;
	}

	/**
	 * ids follow the clock (microseconds), so they stay unique across runs
	 */
	private static synchronized String newId() {
		nLastId = Math.max(nLastId + 1, System.currentTimeMillis() * 1000);
		return Long.toString(nLastId);
	}

	/**
	 * inserts obj into its table and sets its Goid
	 */
	public void add(BaseRunCode runInfo, BaseOrm obj) throws GeOrmException {
		Goid key = new Goid(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), newId());
		StringBuilder sbCols = new StringBuilder(STR_CREATED_T).append(", ").append(STR_ID);
		StringBuilder sbValues = new StringBuilder("?, ?");
		List<Object> arrParams = new ArrayList<Object>();
		arrParams.add(key.strCreatedT);
		arrParams.add(key.strId);
		for (Map.Entry<String, Field> e : BaseOrm.columns(obj.getClass()).entrySet()) {
			sbCols.append(", ").append(BaseRunCode.quote(e.getKey()));
			sbValues.append(", ?");
			arrParams.add(value(e.getValue(), obj));
		}
		runInfo.execute("insert into " + runInfo.table(obj.getClass(), obj.getTableName()) + " (" + sbCols
				+ ") values (" + sbValues + ")", arrParams);
		obj.goid = key;
	}

	/**
	 * writes the columns arrCols of obj to the row strId of obj's table
	 * @return rows changed
	 */
	public int update(BaseRunCode runInfo, String strId, String[] arrCols, BaseOrm obj) throws GeOrmException {
		Map<String, Field> mCols = BaseOrm.columns(obj.getClass());
		StringBuilder sb = new StringBuilder("update ").append(runInfo.table(obj.getClass(), obj.getTableName())).append(" set ");
		List<Object> arrParams = new ArrayList<Object>();
		for (int i = 0; i < arrCols.length; i++) {
			Field f = mCols.get(arrCols[i]);
			if (f == null) {
				throw new GeOrmException("No column " + arrCols[i] + " in " + obj.getClass().getName());
			}
			sb.append(i > 0 ? ", " : "").append(BaseRunCode.quote(arrCols[i])).append(" = ?");
			arrParams.add(value(f, obj));
		}
		sb.append(" where ").append(STR_ID).append(" = ?");
		arrParams.add(strId);
		return runInfo.execute(sb.toString(), arrParams);
	}

	private static Object value(Field f, BaseOrm obj) throws GeOrmException {
		try {
			return f.get(obj);
		} catch (IllegalAccessException e) {
			throw new GeOrmException(e);
		}
	}
}
