// Stand-in for AndEngine's Sound: a short sound loaded from the assets; there is no audio device, so playing it only counts the plays.
package org.andengine.audio.sound;

public class Sound {
	private int mPlayCount;

	Sound() {
	}

	public void play() {
		this.mPlayCount++;
	}
}
