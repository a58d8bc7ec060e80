/*
 * Callback interface that receives the new stream-out state as a boolean.
 */
package com.gallaren.afm;

public interface StreamStateListener {

    void onStreamOutStateChanged(boolean streamOutState);
}
