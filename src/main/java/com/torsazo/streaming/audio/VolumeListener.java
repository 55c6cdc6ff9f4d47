/*
 * Receives a volume level computed from each frame read.
 */
package com.torsazo.streaming.audio;

public interface VolumeListener {
	public void onVolume(double volume);
}
