package com.ge.adsl.school.syn;

import com.ge.util.JTools;
import com.ge.util.SocketClient;
import com.ge.util.log.Log;

/**
 * Each action call builds one request, opens its own socket, sends it, reads one reply and closes
 * the socket. A call succeeds only when the reply's ReturnCode is exactly "0".
 */
public class BossUtils {

	private Log mLogData = null;
	
	public BossUtils(){
		// The configuration must already be loaded through getGlobalInfo(fileName). The
		// no-argument form returns null before that, and this line would then throw
		// NullPointerException.
		mLogData = Log.getSystemLog(XYRHGlobalInfo.getGlobalInfo().strLogPath);
		mLogData.setShowT(true);
		mLogData.setShowSystemOut(true);
	}
	
	/**
	 * ActionCode=10，订购应用商品
	 * @param strPhoneNumber 手机号码，为"0"时随机生成
	 * @param strCity 地市号码
	 * @param strLogin 宽带账号/IMS用户
	 * @return 失败返回false
	 */
	public boolean doAction10(String strPhoneNumber, String strCity, String strLogin) {
		// 流水号，由手机号码+"_"+4位随机串+"_"+ActionCode组成
		String strOrderID = getOrderID(10, strPhoneNumber);
		// 操作员编号
		String strOperatorID = getOperatorID();
		String strXml = "<?xml version=\"1.0\" encoding=\"GBK\"?>\r\n" +		//指示XML文档的版本和编码（固定）
						"<request>\r\n" +
						"	<ActionCode>10</ActionCode>\r\n" +			//特征代码
						"	<CityCode>" + strCity + "</CityCode>\r\n" +	//地市
						"	<OrderID>" + strOrderID + "</OrderID>\r\n" +//流水号
						"	<OperatorID>" + strOperatorID + "</OperatorID>\r\n" +//操作员编号
						"	<Login>" + strLogin + "</Login>\r\n" +				//用户账号
						"	<StartT></StartT>\r\n" +			//生效时间
						"</request>";
		return doBossAction(strXml);
	}
	
	/**
	 * ActionCode=6，增加宽带用户流量
	 * @param strPhoneNumber 手机号码，为"0"时随机生成
	 * @param strCity 地市号码
	 * @param strLogin 宽带账号/IMS用户
	 * @return 失败返回false
	 */
	public boolean doAction11(String strPhoneNumber, String strCity, String strLogin) {
		// 流水号，由手机号码+"_"+4位随机串+"_"+ActionCode组成
		String strOrderID = getOrderID(6, strPhoneNumber);
		// 操作员编号
		String strOperatorID = getOperatorID();
		// The ActionCode sent here is 6. getOrderID gets the same 6, so the OrderID suffix matches
		// the XML. Quantity is always sent as 0.0.
		String strXml = "<?xml version=\"1.0\" encoding=\"GBK\"?>\r\n" +		//指示XML文档的版本和编码（固定）
						"<request>\r\n" +
						"	<ActionCode>6</ActionCode>\r\n" +			//特征代码
						"	<CityCode>" + strCity + "</CityCode>\r\n" +	//地市
						"	<OrderID>" + strOrderID + "</OrderID>\r\n" +//流水号
						"	<OperatorID>" + strOperatorID + "</OperatorID>\r\n" +//操作员编号
						"	<Login>" + strLogin + "</Login>\r\n" +		//用户账号
						"	<Quantity>0.0</Quantity>\r\n" +				//增加流量的值
						"</request>";
		return doBossAction(strXml);
	}
	
	/**
	 * ActionCode=7，退订应用商品
	 * @param strPhoneNumber 手机号码，为"0"时随机生成
	 * @param strCity 地市号码
	 * @param strLogin 宽带账号/IMS用户
	 * @return 失败返回false
	 */
	public boolean doAction12(String strPhoneNumber, String strCity, String strLogin) {
		// 流水号，由手机号码+"_"+4位随机串+"_"+ActionCode组成
		String strOrderID = getOrderID(7, strPhoneNumber);
		// 操作员编号
		String strOperatorID = getOperatorID();
		// The ActionCode sent here is 7. The OrderID suffix uses the same number.
		String strXml = "<?xml version=\"1.0\" encoding=\"GBK\"?>\r\n" +		//指示XML文档的版本和编码（固定）
						"<request>\r\n" +
						"	<ActionCode>7</ActionCode>\r\n" +			//特征代码
						"	<CityCode>" + strCity + "</CityCode>\r\n" +	//地市
						"	<OrderID>" + strOrderID + "</OrderID>\r\n" +//流水号
						"	<OperatorID>" + strOperatorID + "</OperatorID>\r\n" +//操作员编号
						"	<Login>" + strLogin + "</Login>\r\n" +				//用户账号
						"</request>";
		return doBossAction(strXml);
	}
	
	/**
	 * 发起BOSS操作
	 * @param strXml 要发送的报文
	 * @return 成功返回真
	 */
	private boolean doBossAction(String strXml) {
	
		String strServerIp = XYRHGlobalInfo.getGlobalInfo().strServerIp;
		int nPort = XYRHGlobalInfo.getGlobalInfo().nServerPort;
	
		mLogData.toLog("InXml:\r\n" + strXml);
	
		// 声明socket
		SocketClient mSocket = new SocketClient(strServerIp, nPort);
		
		// 进行连接
		if ( !mSocket.connect() ) {
			mLogData.toLog("Error, 服务器链接失败!");
			return false;
		}
	
		// 发送信息
		if ( !mSocket.send(strXml) ) {
			mLogData.toLog("Error, 信息发送失败!");
			// The socket is closed on this failure path and on the next one before returning
			// false.
			mSocket.close();
			return false;
		}
	
		// 接收报文
		String strData = mSocket.get();
	
		// 获取返回报文
		if ( strData == null ) {
			mLogData.toLog("Error, 信息获取失败!");
			mSocket.close();
			return false;
		}

		// The reply is logged before it is parsed, so replies with a missing or non-zero
		// ReturnCode still appear in the log.
		mLogData.toLog("OutXml:\r\n" + strData);
	
		// 关闭连接
		mSocket.close();
			
		// 获取返回结果
		boolean bSucc = false;
			
		// Only the first ReturnCode counts. For "<ReturnCode>0</ReturnCode>" strRes is "0", which
		// means success. Values such as " 0", "00" or "1" all mean failure.
		int nBeginPos = strData.indexOf("<ReturnCode>") ;
		int nEndPos = strData.indexOf("</ReturnCode>", nBeginPos);
		// 报文中无ReturnCode时视为失败
		if ( nBeginPos < 0 || nEndPos < 0 ) {
			return false;
		}
		String strRes = strData.substring(nBeginPos + "<ReturnCode>".length(), nEndPos);
		if ( strRes.equals("0") ){
			bSucc = true;
		} else {
			bSucc = false;
		}
		
		return bSucc;
	}
	
	/**
	 * 获得订单ID,由手机号码(为"0"时用11位随机串)+"_"+4位随机串+"_"+ActionCode组成
	 * @param nActionId ActionCode
	 * @param strPhoneNumber 手机号码
	 * @return 订单ID
	 */
	private String getOrderID(int nActionId, String strPhoneNumber) {
		// strPhoneNumber must not be null. For action 10 with "0", the result has the form <11
		// random chars>_<4 random chars>_10.
		if ( strPhoneNumber.equals("0") ) { // 无手机号码时,使用随机数代替
			strPhoneNumber = JTools.getRandomString(11);
		}
		
		String strOrderID = strPhoneNumber + "_" +
		JTools.getRandomString(4) + "_" +
		String.valueOf(nActionId);
	return strOrderID;
	}
	
	/**
	 * 获得操作员代码
	 * @return 操作员代码
	 */
	private String getOperatorID() {	
		// Every request carries this fixed operator ID.
		return "XYRHBossApi";
	}
	
}
