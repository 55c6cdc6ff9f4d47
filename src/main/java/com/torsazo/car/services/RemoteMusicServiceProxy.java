/*
 * Sends calls on the music interface to a service binder in another process. Each method writes
 * the interface token and its arguments into a Parcel, performs a blocking transaction with a code
 * from RemoteMusicServiceStub, and then calls readException. That rethrows any exception the stub
 * reported before a result is read. Both parcels come from the shared pool and are recycled in
 * finally, even when the transaction throws.
 */
package com.torsazo.car.services;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class RemoteMusicServiceProxy implements RemoteMusicService {

    RemoteMusicServiceProxy(IBinder remote) {
        mRemote = remote;
    }

    public IBinder asBinder() {
        return mRemote;
    }

    public void register(RemoteMusicServiceCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.torsazo.car.services.IRemoteMusicService");
            // The callback travels as its binder, or as null; the stub rebuilds it with
            // RemoteMusicServiceCallbackStub.asInterface, where null stays null.
            data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
            // Flag 0 makes the call synchronous, so the caller waits until the service's register
            // has run.
            mRemote.transact(RemoteMusicServiceStub.TRANSACTION_register, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void unregister(RemoteMusicServiceCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.torsazo.car.services.IRemoteMusicService");
            data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
            mRemote.transact(RemoteMusicServiceStub.TRANSACTION_unregister, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void play(String url) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.torsazo.car.services.IRemoteMusicService");
            // A null url is written and read back as null.
            data.writeString(url);
            mRemote.transact(RemoteMusicServiceStub.TRANSACTION_play, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void pause() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.torsazo.car.services.IRemoteMusicService");
            mRemote.transact(RemoteMusicServiceStub.TRANSACTION_pause, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public boolean isPlaying() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            data.writeInterfaceToken("com.torsazo.car.services.IRemoteMusicService");
            mRemote.transact(RemoteMusicServiceStub.TRANSACTION_isPlaying, data, reply, 0);
            reply.readException();
            // The stub writes 1 for true and 0 for false; any nonzero value is read as true.
            _result = (0 != reply.readInt());
        } finally {
            reply.recycle();
            data.recycle();
        }
        // Reached only if no exception was thrown, so _result is always assigned here.
        return _result;
    }

    private IBinder mRemote;

}
