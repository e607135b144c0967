/*
 * Stand-in for the RADIUS packet the code imports as unnamed.RadiusPacket: a thin wrapper over a
 * packet parsed by jradius (net.jradius), with the members its callers use. Attribute values come
 * out as text: integer attributes as their numbers (not the dictionary's names for them), binary
 * (octets) attributes one char a byte.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.jradius.packet.attribute.RadiusAttribute;
import net.jradius.packet.attribute.value.AttributeValue;
import net.jradius.packet.attribute.value.IntegerValue;
import net.jradius.packet.attribute.value.OctetsValue;
import net.jradius.packet.attribute.value.StringValue;

public class RadiusPacket {
	private net.jradius.packet.RadiusPacket mPacket;

	RadiusPacket(net.jradius.packet.RadiusPacket packet) {
		mPacket = packet;
	}

	/**
	 * @return the attribute, or null when the packet does not carry it
	 */
	public Attribute getAttribute(String strName) {
		RadiusAttribute attr = null;
		try {
			attr = mPacket.findAttribute(strName);
		} catch (net.jradius.exception.UnknownAttributeException e) {
			// a name the dictionary does not know can't be in the packet
		}
		return attr == null ? null : new Attribute(attr);
	}

	/**
	 * @return attribute name - value text, for every attribute of the packet
	 */
	public Map getAttributesMap() {
		Map map = new HashMap();
		for (RadiusAttribute attr : mPacket.getAttributes().getAttributeList()) {
			map.put(attr.getAttributeName(), new Attribute(attr).getValue());
		}
		return map;
	}

	/**
	 * @return the packet's code (1 Access-Request, 4 Accounting-Request, ...)
	 */
	public int getCode() {
		return mPacket.getCode();
	}

	public String toString(boolean bNonStandard) {
		return mPacket.toString(bNonStandard, bNonStandard);
	}

	public static class Attribute {
		private AttributeValue mValue;

		Attribute(RadiusAttribute attr) {
			mValue = attr.getValue();
		}

		public String getValue() {
			if (mValue instanceof IntegerValue)
				return String.valueOf(((IntegerValue) mValue).getValue());
			if (mValue instanceof OctetsValue && !(mValue instanceof StringValue))
				return new String(mValue.getBytes(), StandardCharsets.ISO_8859_1);
			return mValue.toString();
		}

		public int getValueInt() {
			return Integer.parseInt(getValue());
		}
	}
}
