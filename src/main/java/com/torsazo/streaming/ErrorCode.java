/*
 * Ordinals follow declaration order, so inserting a constant before others would shift their
 * codes.
 */
package com.torsazo.streaming;

/**
 * Why a recognition failed; listeners tell the codes apart by ordinal and show toString().
 */
public enum ErrorCode {
  NETWORK_ERROR,
  NO_NETWORK,
  NO_SPEECH,
  AUDIO_ERROR,
  LONG_SPEECH,
  SYSTEM_ERROR
}
