/*
 * Stand-in for FMOD's org.fmod.FMODAudioDevice, the audio output device of the FMOD library, which
 * is not in this tree. It only logs its calls (tag "FMOD"), so a run can see the device start and
 * stop with the activity.
 */
package org.fmod;

import android.util.Log;

public class FMODAudioDevice {

	public void start() {
		Log.i("FMOD", "FMODAudioDevice.start");
	}

	public void stop() {
		Log.i("FMOD", "FMODAudioDevice.stop");
	}
}
