package com.google.android.exoplayer2;

import android.net.Uri;

/** Stand-in for ExoPlayer, which no registry here serves: it keeps what it is asked to play and decodes nothing. */
public class SimpleExoPlayer {

    public Uri mediaUri;
    public boolean playing;

    public void setMediaUri(Uri uri) {
        mediaUri = uri;
    }

    public void play() {
        // Only a flag; ExoPlayer decodes the media.
        playing = mediaUri != null;
    }

    public void stop() {
        playing = false;
    }
}
