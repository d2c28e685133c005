package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android Player API's base activity (the real player needs the YouTube
 * app): a plain Activity.
 */
public class YouTubeBaseActivity extends Activity {
}
