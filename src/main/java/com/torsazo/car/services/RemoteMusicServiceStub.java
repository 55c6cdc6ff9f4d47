/*
 * Receives calls on the music interface on the service side; MusicServiceBinder extends it with
 * the real behavior. The constructor attaches this object under the interface descriptor.
 * onTransact checks each transaction's token, reads the arguments, calls the matching abstract
 * method, and writes the status and any result in the order RemoteMusicServiceProxy reads them.
 */
package com.torsazo.car.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteMusicServiceStub extends Binder implements RemoteMusicService {

    public RemoteMusicServiceStub() {
        this.attachInterface(this, "com.torsazo.car.services.IRemoteMusicService");
    }

    /**
     * In the same process queryLocalInterface returns this object, so calls go straight to
     * MusicServiceBinder; otherwise a RemoteMusicServiceProxy wraps the binder. A null binder
     * gives null.
     */
    public static RemoteMusicService asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.torsazo.car.services.IRemoteMusicService");
        if (((iin != null) && (iin instanceof RemoteMusicService))) {
            return ((RemoteMusicService) iin);
        }
        return new RemoteMusicServiceProxy(obj);
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.torsazo.car.services.IRemoteMusicService");
                return true;
            }
            case TRANSACTION_register: {
                // enforceInterface throws when the caller's token differs from the descriptor, so
                // mismatched clients never reach register.
                data.enforceInterface("com.torsazo.car.services.IRemoteMusicService");
                RemoteMusicServiceCallback _arg0;
                // A client's callback binder from another process becomes a
                // RemoteMusicServiceCallbackProxy here.
                _arg0 = com.torsazo.car.services.RemoteMusicServiceCallbackStub.asInterface(data.readStrongBinder());
                this.register(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_unregister: {
                data.enforceInterface("com.torsazo.car.services.IRemoteMusicService");
                RemoteMusicServiceCallback _arg0;
                _arg0 = com.torsazo.car.services.RemoteMusicServiceCallbackStub.asInterface(data.readStrongBinder());
                this.unregister(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_play: {
                data.enforceInterface("com.torsazo.car.services.IRemoteMusicService");
                java.lang.String _arg0;
                _arg0 = data.readString();
                this.play(_arg0);
                // The status is written after the call returns; an exception thrown by play
                // propagates out of onTransact instead of being written here.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_pause: {
                data.enforceInterface("com.torsazo.car.services.IRemoteMusicService");
                this.pause();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isPlaying: {
                data.enforceInterface("com.torsazo.car.services.IRemoteMusicService");
                boolean _result = this.isPlaying();
                reply.writeNoException();
                // The status comes first and then the boolean as 1 or 0, matching the proxy's
                // readException followed by readInt.
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
        }
        // Unknown codes are passed to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * The five codes run from FIRST_CALL_TRANSACTION plus 0 to plus 4, and the proxy sends these
     * same constants.
     */
    static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 0);

    static final int TRANSACTION_unregister = (IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_play = (IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 3);

    static final int TRANSACTION_isPlaying = (IBinder.FIRST_CALL_TRANSACTION + 4);
}
