/*
 * Holds the PlaybackState enum with four player states, from Stopped to Paused.
 */
package com.mivorio.dev648448.app726206;

public final class PlaybackStates {

  enum PlaybackState {
    Stopped,
    Preparing,
    Playing,
    Paused;
  }
}
