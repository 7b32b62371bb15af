// Stand-in for Unity's player (the engine is not rebuilt here): each message that would reach a
// GameObject of the game is logged instead, so that a run or a test can read what Unity received.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
