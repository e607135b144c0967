// Stand-in for the lost provisioning library's XML helper (used with unnamed.ProcessHandler): reads
// the text of one element of a request or response XML.
package unnamed;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class OperateRequestXml {
	/**
	 * @return 第一个 strTag 元素的文本(去掉首尾空白); 报文不是合法 XML 或无此元素时为 null
	 */
	public static String getValue(String strXml, String strTag) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler()); // 不合法时只抛异常, 不打印
			NodeList list = builder.parse(new InputSource(new StringReader(strXml))).getElementsByTagName(strTag);
			return (list.getLength() == 0) ? null : list.item(0).getTextContent().trim();
		} catch (Exception e) {
			return null;
		}
	}
}
