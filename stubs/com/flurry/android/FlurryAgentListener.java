// Stand-in for Flurry's session listener: onSessionStarted() runs when a session starts.
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
