/*
 * Stand-in for com.today.step.lib.ISportStepInterface (not served by any registry), written from how
 * this app calls it. The real one is an AIDL interface; this one works in-process only.
 */
package com.today.step.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * What TodayStepService offers to a bound client.
 */
public interface ISportStepInterface {

    /** Today's step count. */
    int getCurrentTimeSportStep() throws RemoteException;

    /** The service's binder; a bound client turns it back into the interface with asInterface. */
    abstract class Stub extends Binder implements ISportStepInterface {

        /** The local binder as the interface, or null if it is not one (e.g. another process). */
        public static ISportStepInterface asInterface(IBinder binder) {
            if (binder instanceof ISportStepInterface) {
                return (ISportStepInterface) binder;
            }
            return null;
        }
    }
}
