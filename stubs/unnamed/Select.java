// Replacement for the maker's lost ORM library (imported as unnamed.*): reads rows of one mapped
// class, with optional conditions (Where), order (a column, ascending) and row limit.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Select {
	private Class<?> mClass = null;
	private Where mWhere = null;
	private String strOrder = null;
	private int nMaxRows = 0;

	public void setTableName(Class<?> c) {
		mClass = c;
	}

	public void setWhere(Where where) {
		mWhere = where;
	}

	public void setOrder(String strColumn) {
		strOrder = strColumn;
	}

	/**
	 * 0: no limit
	 */
	public void setMaxRows(int nMaxRows) {
		this.nMaxRows = nMaxRows;
	}

	public List find(BaseRunCode runInfo) throws GeOrmException {
		String strTable;
		try {
			strTable = ((BaseOrm) mClass.getDeclaredConstructor().newInstance()).getTableName();
		} catch (Exception e) {
			throw new GeOrmException(e);
		}
		List<Object> arrParams = new ArrayList<Object>();
		StringBuilder sb = new StringBuilder("select * from ").append(runInfo.table(mClass, strTable)).append(' ').append(Where.SYS);
		String strWhere = (mWhere == null) ? "" : mWhere.toSql(arrParams);
		if (strWhere.length() > 0) {
			sb.append(" where ").append(strWhere);
		}
		if (strOrder != null) {
			sb.append(" order by ").append(BaseRunCode.quote(strOrder));
		}
		return runInfo.query(mClass, sb.toString(), arrParams, nMaxRows);
	}

	/**
	 * the first row found, or null
	 */
	public BaseOrm findOne(BaseRunCode runInfo) throws GeOrmException {
		List arrRes = find(runInfo);
		return arrRes.isEmpty() ? null : (BaseOrm) arrRes.get(0);
	}
}
