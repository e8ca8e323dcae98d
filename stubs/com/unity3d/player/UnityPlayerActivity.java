// Stand-in for Unity's own UnityPlayerActivity, which the game supplies: a plain Activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
