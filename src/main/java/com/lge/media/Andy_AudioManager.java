/*
 * Declares an AudioManager subclass with FM-radio-named queries and switches for wired headset,
 * speaker, Bluetooth, on and off; the constructor and every method throw a RuntimeException with
 * the message "Stub!".
 */
package com.lge.media;

import android.content.Context;
import android.media.AudioManager;

public class Andy_AudioManager extends AudioManager {
	/***
	 * Constructor
	 */
	public Andy_AudioManager(Context context) {
		// The context argument is not forwarded: super gets null only because Java makes a
		// superclass constructor run first, and the next statement then throws.
		super(null);
		throw new RuntimeException("Stub!");
	}

	/**
	 * Access FM Radio on AudioManager
	 */

	public boolean isFMRadioWiredHeadsetOn() {
		throw new RuntimeException("Stub!");
	}

	public boolean isFMRadioSpeakerOn() {
		throw new RuntimeException("Stub!");
	}

	public void setFMRadioSpeakerOn() {
		throw new RuntimeException("Stub!");
	}

	public void setFMRadioWiredHeadsetOn() {
		throw new RuntimeException("Stub!");
	}

	public void setFMRadioBluetoothOn() {
		throw new RuntimeException("Stub!");
	}

	public void setFMRadioOn() {
		throw new RuntimeException("Stub!");
	}

	public void setFMRadioOff() {
		throw new RuntimeException("Stub!");
	}
}
