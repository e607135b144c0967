// Stand-in for the outside class com.portal.common.BusinessParams (not in the first commit): the
// business parameters of a group, read from the client properties (Infranet.properties) as
// infranet.business_params.<group>.<name>.
package com.portal.common;

import com.portal.pcm.PortalContext;

public class BusinessParams {

	public static BusinessParams getInstance(PortalContext ctx) {
		return new BusinessParams();
	}

	public int getInt(String group, String name) throws BusParamException {
		String key = "business_params." + group + "." + name;
		String val = PortalContext.getUserProperty(key);
		if (val == null)
			throw new BusParamException("not set: infranet." + key);
		try {
			return Integer.parseInt(val.trim());
		} catch (NumberFormatException e) {
			throw new BusParamException("not a number: infranet." + key + " = " + val);
		}
	}
}
