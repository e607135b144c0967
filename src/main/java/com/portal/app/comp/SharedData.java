package com.portal.app.comp;

import java.beans.PropertyVetoException;

public abstract class SharedData
{
    private SharedDataManager mSharedDataManager = null;

    /**
     * The manager must be non-null; every notification goes through it.
     */
    public SharedData(SharedDataManager sharedDataManager)
    {
        mSharedDataManager = sharedDataManager;
    }

    /**
     * Fire a change notification on the shared data
     */
    protected void fireSharedDataChangedNotification
        (String name, Object oldValue, Object newValue)
    {
        // Skipped when no listener is registered under this name.
        if(mSharedDataManager.hasListeners(name))
            mSharedDataManager.fireSharedDataChangedNotification
                (name, oldValue, newValue);
    }

    /**
     * Fire a vetoable change notification on the shared data
     */
    protected void fireSharedDataVetoableNotification
        (String name, Object oldValue, Object newValue)
            throws PropertyVetoException
    {
        // A veto reaches the caller as PropertyVetoException; with no veto listener for the name,
        // the change always passes.
        if(mSharedDataManager.hasVetoListeners(name))
            mSharedDataManager.fireSharedDataVetoableNotification
                (name, oldValue, newValue);
    }


    /**
     * Implemented by subclasses to free used resources
     */
    public abstract void recycle();
}
