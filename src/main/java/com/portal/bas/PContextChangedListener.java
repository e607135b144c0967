/*
 * Callbacks for context changes; okToExit alone returns a value, a boolean answer, while the other
 * five return nothing.
 */
package com.portal.bas;

import java.util.EventListener;

public interface PContextChangedListener extends EventListener
{
	void toTop(PContextChangedEvent evt);

	void wasOnTop(PContextChangedEvent evt);

	boolean okToExit(PContextChangedEvent evt);

	void appletStart(PContextChangedEvent evt);

	void appletStop(PContextChangedEvent evt);

	void sizeChanged(PContextChangedEvent evt);
}
