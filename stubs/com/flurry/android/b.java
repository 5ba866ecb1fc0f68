// Stand-in for the Flurry analytics SDK's launch listener (shrunk name b): a() is called when a
// session starts.
package com.flurry.android;

public interface b {
    void a();
}
