/*
 * Splash screen that plays a bundled video in a VideoView. When playback completes, it starts
 * MainActivity and finishes itself, so the back key does not return to the splash.
 */
package com.daldavel.witchwars.normal.freefull.google.global.android.common;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

public class GoogleLogoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_google_logo);
		
		VideoView googleLogoVideo = (VideoView) findViewById(R.id.googleLogoVideo);
		// Raw video addressed by its resource id inside this package.
		String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.google_splash_video;
		
		googleLogoVideo.setVideoURI(Uri.parse(uriPath));
		googleLogoVideo.start();
		
		// Completion is delivered later, so registering the listener after start() still catches
		// it.
		googleLogoVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Intent intent = new Intent(GoogleLogoActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		

	}

}
