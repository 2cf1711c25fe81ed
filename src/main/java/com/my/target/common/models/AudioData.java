package com.my.target.common.models;

import com.my.target.MediaData;

/**
 * Media data for an audio source
 */
public final class AudioData extends MediaData {

	/**
	 * Stays 0 until set; being public, it can change without going through setBitrate.
	 */
	public int bitrate;

	public AudioData(String data) {
		super(data);
	}

	/**
	 * Same as the constructor; every call returns a new instance.
	 */
	static public AudioData newAudioData(String data) {
		return new AudioData(data);
	}

	/**
	 * Returns audio bitrate
	 * @return bitrate
	 */
	public int getBitrate() {
		return bitrate;
	}

	/**
	 * Sets audio bitrate
	 * @param bitrate - bitrate
	 */
	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}
}
