// Replacement for the maker's lost ORM library (imported as unnamed.*): the conditions of a Select.
// Each item is (alias, column, operator, value, link, in force). SYS is the alias of the table the
// Select reads; the value is passed as a parameter; link joins the item to the next one; an item
// not in force (false) is left out.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Where {
	public static final String SYS = "sys";

	public static final String EQUAL = "=";

	public static final String AND = "and";

	private List<Object[]> arrItems = new ArrayList<Object[]>();

	public Where(String strAlias, String strColumn, String strOp, Object objValue, String strLink, boolean bUse) {
		add(strAlias, strColumn, strOp, objValue, strLink, bUse);
	}

	public Where add(String strAlias, String strColumn, String strOp, Object objValue, String strLink, boolean bUse) {
		if (bUse) {
			arrItems.add(new Object[] {strAlias, strColumn, strOp, objValue, strLink});
		}
		return this;
	}

	/**
	 * the condition text with ? for each value, which goes to arrParams
	 */
	String toSql(List<Object> arrParams) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arrItems.size(); i++) {
			Object[] item = arrItems.get(i);
			if (i > 0) {
				sb.append(' ').append(arrItems.get(i - 1)[4]).append(' ');
			}
			sb.append(item[0]).append('.').append(BaseRunCode.quote((String) item[1])).append(' ').append(item[2]).append(" ?");
			arrParams.add(item[3]);
		}
		return sb.toString();
	}
}
