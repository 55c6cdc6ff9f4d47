/*
 * Base class a client extends to receive service events. The constructor attaches it under
 * DESCRIPTOR, onTransact turns incoming transactions back into onComplete, onPlayed and
 * onUpdateProgress calls, and asInterface lets the receiving side wrap a binder as either the
 * local object or a proxy.
 */
package com.torsazo.car.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteMusicServiceCallbackStub extends Binder implements
        RemoteMusicServiceCallback {
    private static final String DESCRIPTOR = "com.torsazo.car.services.IRemoteMusicServiceCallback";

    public RemoteMusicServiceCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * In the same process queryLocalInterface finds the attached object and calls skip parceling;
     * otherwise a RemoteMusicServiceCallbackProxy is returned. A null binder gives null.
     */
    public static RemoteMusicServiceCallback asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof RemoteMusicServiceCallback))) {
            return ((RemoteMusicServiceCallback) iin);
        }
        return new RemoteMusicServiceCallbackProxy(obj);
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                // Answers the framework's descriptor query.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onComplete: {
                data.enforceInterface(DESCRIPTOR);
                this.onComplete();
                return true;
            }
            case TRANSACTION_onPlayed: {
                data.enforceInterface(DESCRIPTOR);
                this.onPlayed();
                return true;
            }
            case TRANSACTION_onUpdateProgress: {
                data.enforceInterface(DESCRIPTOR);
                // Reads the millisecond position the proxy wrote after the token.
                int progress = data.readInt();
                this.onUpdateProgress(progress);
                return true;
            }
        }
        // Codes not handled here fall back to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Both the proxy and this stub use these constants, so the codes always agree; values are
     * FIRST_CALL_TRANSACTION plus 0, 1 and 2.
     */
    static final int TRANSACTION_onComplete = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onPlayed = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onUpdateProgress = (IBinder.FIRST_CALL_TRANSACTION + 2);

}
