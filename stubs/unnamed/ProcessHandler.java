// Stand-in for the lost provisioning handler (imported as unnamed.ProcessHandler), in-process: it
// checks a BOSS request XML (<request> with ActionCode, CityCode, OrderID, OperatorID and the
// fields the ActionCode needs, as com.ge.adsl.xycard builds them) and answers a response XML whose
// ReturnCode comes from that check: 0 accepted, 1 no ActionCode (or not XML), 2 unknown
// ActionCode, 3 a needed field missing or empty. Nothing is provisioned.
package unnamed;

public class ProcessHandler {
	private static final String[] ARR_COMMON = {"CityCode", "OrderID", "OperatorID"};

	/**
	 * ActionCode, then the fields it needs besides ARR_COMMON
	 */
	private static final String[][] ARR_ACTION = {{"1", "Login", "Password1"}, {"6", "Login"}, {"7", "Login"},
			{"8", "Login"}, {"10", "Login"}};

	/**
	 * @param strRequest 请求报文
	 * @return 应答报文
	 */
	public String process(String strRequest) {
		String strAction = OperateRequestXml.getValue(strRequest, "ActionCode");
		if (strAction == null || strAction.length() == 0) {
			return response(1, "no ActionCode");
		}
		for (String[] arrFields : ARR_ACTION) {
			if (arrFields[0].equals(strAction)) {
				String strMissing = missing(strRequest, ARR_COMMON, 0);
				if (strMissing == null) {
					strMissing = missing(strRequest, arrFields, 1);
				}
				return (strMissing == null) ? response(0, "ok") : response(3, strMissing + " missing");
			}
		}
		return response(2, "unknown ActionCode");
	}

	private static String missing(String strRequest, String[] arrFields, int nFrom) {
		for (int i = nFrom; i < arrFields.length; i++) {
			String strValue = OperateRequestXml.getValue(strRequest, arrFields[i]);
			if (strValue == null || strValue.length() == 0) {
				return arrFields[i];
			}
		}
		return null;
	}

	private static String response(int nCode, String strMsg) {
		return "<?xml version=\"1.0\" encoding=\"GBK\"?><response><ReturnCode>" + nCode + "</ReturnCode><ReturnMsg>"
				+ strMsg + "</ReturnMsg></response>";
	}
}
