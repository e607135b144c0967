// Replacement for the maker's lost ORM library (imported as unnamed.*): one connection to the
// process's database, a JDBC URL set once with setDBName (SQLite in the shipped config and tests).
// Each change is saved at once, unless begin() opened a transaction, which commit() or rollback()
// ends. A table is created the first time it is used: created_t and id (the Goid), then a text
// column for each mapped field.
package unnamed;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseRunCode {
	private static String strDBName = null;

	private Connection mConn = null;
	private Set<String> mTables = new HashSet<String>();

	public static void setDBName(String strUrl) {
		strDBName = strUrl;
	}

	public BaseRunCode() throws GeOrmException {
		try {
			mConn = DriverManager.getConnection(strDBName);
		} catch (SQLException e) {
			throw new GeOrmException(e);
		}
	}

	public void begin() throws GeOrmException {
		try {
			mConn.setAutoCommit(false);
		} catch (SQLException e) {
			throw new GeOrmException(e);
		}
	}

	public void commit() throws GeOrmException {
		try {
			mConn.commit();
			mConn.setAutoCommit(true);
		} catch (SQLException e) {
			throw new GeOrmException(e);
		}
	}

	public void rollback() throws GeOrmException {
		// 回滚也撤销了本事务中建的表
		mTables.clear();
		try {
			mConn.rollback();
			mConn.setAutoCommit(true);
		} catch (SQLException e) {
			throw new GeOrmException(e);
		}
	}

	public void close() throws GeOrmException {
		try {
			mConn.close();
		} catch (SQLException e) {
			throw new GeOrmException(e);
		}
	}

	static String quote(String strName) {
		return "\"" + strName.replace("\"", "\"\"") + "\"";
	}

	/**
	 * quoted name of the table, created on first use
	 */
	String table(Class<?> c, String strTable) throws GeOrmException {
		if (!mTables.contains(strTable)) {
			StringBuilder sb = new StringBuilder("create table if not exists ").append(quote(strTable))
					.append(" (").append(Goid.STR_CREATED_T).append(" text, ").append(Goid.STR_ID).append(" text");
			for (String strCol : BaseOrm.columns(c).keySet()) {
				sb.append(", ").append(quote(strCol)).append(" text");
			}
			sb.append(", primary key (").append(Goid.STR_CREATED_T).append(", ").append(Goid.STR_ID).append("))");
			execute(sb.toString(), new ArrayList<Object>());
			mTables.add(strTable);
		}
		return quote(strTable);
	}

	int execute(String strSql, List<Object> arrParams) throws GeOrmException {
		try (PreparedStatement ps = prepare(strSql, arrParams)) {
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new GeOrmException(e);
		}
	}

	List<BaseOrm> query(Class<?> c, String strSql, List<Object> arrParams, int nMaxRows) throws GeOrmException {
		Map<String, Field> mCols = BaseOrm.columns(c);
		List<BaseOrm> arrRes = new ArrayList<BaseOrm>();
		try (PreparedStatement ps = prepare(strSql, arrParams)) {
			ps.setMaxRows(nMaxRows);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				BaseOrm obj = (BaseOrm) c.getDeclaredConstructor().newInstance();
				for (Map.Entry<String, Field> e : mCols.entrySet()) {
					e.getValue().set(obj, rs.getString(e.getKey()));
				}
				obj.goid = new Goid(rs.getString(Goid.STR_CREATED_T), rs.getString(Goid.STR_ID));
				arrRes.add(obj);
			}
		} catch (Exception e) {
			throw new GeOrmException(e);
		}
		return arrRes;
	}

	private PreparedStatement prepare(String strSql, List<Object> arrParams) throws SQLException {
		PreparedStatement ps = mConn.prepareStatement(strSql);
		for (int i = 0; i < arrParams.size(); i++) {
			ps.setObject(i + 1, arrParams.get(i));
		}
		return ps;
	}
}
