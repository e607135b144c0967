package com.portal.bas;

import java.rmi.Remote;

/**
 * Client component that exposes its remote counterpart as a java.rmi.Remote reference.
 */
public interface PAppComponent
        extends PClientComponent
{
    /**
     * Returns the remote component associated with this PAppComponent.
     *
     * @return a reference to the remote component associated with this PAppComponent.
     */
    Remote getRemoteComponent();
}
