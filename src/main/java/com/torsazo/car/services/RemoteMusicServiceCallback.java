/*
 * Declares the events pushed to clients: playback position in milliseconds, playback started and
 * playback completed.
 */
package com.torsazo.car.services;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteMusicServiceCallback extends IInterface {
    void onUpdateProgress(int milliseconds) throws RemoteException;

    void onComplete() throws RemoteException;

    void onPlayed() throws RemoteException;
}
