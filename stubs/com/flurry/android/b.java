// Stand-in for Flurry's session listener under its short name: a() runs when a session starts.
package com.flurry.android;

public interface b {
    void a();
}
