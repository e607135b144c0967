/*
 * Exception whose message is a localized text chosen by a numeric code, followed on a new line by
 * the wrapped EBufException's text; the k constants name the codes the switch handles.
 */
package com.portal.permission;

import com.portal.pcm.EBufException;

import java.util.ResourceBundle;

public class CredentialException extends Exception
{

	CredentialException(EBufException ebufexception, int i)
	{
		setMessage(ebufexception, i);
	}

	/**
	 * Codes outside 0 to 5 fall back to the unknownError text. A key missing from the bundle makes
	 * getString throw MissingResourceException.
	 */
	void setMessage(EBufException ebufexception, int i)
	{
		ResourceBundle resourcebundle = CredentialHelper.getResourceBundle();
		switch(i)
		{
		case 0:
			fMessage = resourcebundle.getString("setScopeEntryNotAllowed");
			break;

		case 1:
			fMessage = resourcebundle.getString("getCredentialError");
			break;

		case 2:
			fMessage = resourcebundle.getString("setCredentialError");
			break;

		case 3:
			fMessage = resourcebundle.getString("getFlistFieldError");
			break;

		case 4:
			fMessage = resourcebundle.getString("getSubgroupsError");
			break;

		case 5:
			fMessage = resourcebundle.getString("readFieldsError");
			break;

		default:
			fMessage = resourcebundle.getString("unknownError");
			break;
		}
		fMessage = fMessage + "\n" + ebufexception.toString();
	}

	/**
	 * Overridden because no message is ever passed to the superclass.
	 */
	public String getMessage()
	{
		return fMessage;
	}

	static final int kSetScopeEntryNotAllowed = 0;
	static final int kGetCredentialError = 1;
	static final int kSetCredentialError = 2;
	static final int kGetFlistFieldError = 3;
	static final int kGetSubgroupsError = 4;
	static final int kReadFieldsError = 5;
	private String fMessage;
}
