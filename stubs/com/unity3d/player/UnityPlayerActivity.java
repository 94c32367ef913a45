// Stand-in for the Unity engine's player activity, which the engine supplies in a real build.
// It only lets PrivacyActivity compile and start it; it runs no game.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unlike Unity's class, this adds nothing to Activity, so starting it opens a blank activity.
 */
public class UnityPlayerActivity extends Activity {
}
