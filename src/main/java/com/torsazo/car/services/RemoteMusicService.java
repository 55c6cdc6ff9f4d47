/*
 * Declares the calls a client makes on the music service: callback registration, playing a URL,
 * pausing and asking whether audio plays.
 */
package com.torsazo.car.services;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteMusicService extends IInterface {

    void register(RemoteMusicServiceCallback callback) throws RemoteException;

    void unregister(RemoteMusicServiceCallback callback) throws RemoteException;

    void play(String url) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void pause() throws RemoteException;
}
