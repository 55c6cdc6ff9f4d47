/*
 * Wraps a callback binder from another process: RemoteMusicServiceCallbackStub.asInterface builds
 * it when the service receives a registration. Each event is written into a Parcel and sent as a
 * one-way transaction, so the service's broadcast loop does not wait for the client to handle it.
 */
package com.torsazo.car.services;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class RemoteMusicServiceCallbackProxy implements RemoteMusicServiceCallback {

    RemoteMusicServiceCallbackProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public void onComplete() throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            // The token must equal the stub's DESCRIPTOR, or enforceInterface on the receiving
            // side rejects the call.
            data.writeInterfaceToken("com.torsazo.car.services.IRemoteMusicServiceCallback");
            // One-way calls carry no reply, so exceptions thrown inside the client's handler never
            // reach the service.
            mRemote.transact(RemoteMusicServiceCallbackStub.TRANSACTION_onComplete, data, null,
                    IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public void onPlayed() throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.torsazo.car.services.IRemoteMusicServiceCallback");
            mRemote.transact(RemoteMusicServiceCallbackStub.TRANSACTION_onPlayed, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public void onUpdateProgress(int milliseconds) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.torsazo.car.services.IRemoteMusicServiceCallback");
            // Written after the token; the stub reads the token first, then this int, in the same
            // order.
            data.writeInt(milliseconds);
            mRemote.transact(RemoteMusicServiceCallbackStub.TRANSACTION_onUpdateProgress, data, null,
                    IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    private IBinder mRemote;

}
