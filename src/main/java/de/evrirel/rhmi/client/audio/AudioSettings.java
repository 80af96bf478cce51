/*
 * Holds the volume offset, 3D sound level and surround flag. The two integer setters check their
 * bounds and throw IllegalArgumentException instead of storing a value outside the allowed range.
 */
package de.evrirel.rhmi.client.audio;

/**
 * 
 * Current settings for the AudioClient.
 * 
 */
public class AudioSettings {

	/**
	 * The allowed range of the volume offset.
	 */
	private final static int MAX_VOLUME_OFFSET = 13;
	private final static int MIN_VOLUME_OFFSET = -13;

	private int volumeOffset = 0;
	private int threeDimensionalSound = 2;
	private boolean surroundSound = true;

	public AudioSettings() {

	}

	/**
	 * Both bounds are inclusive, so -13 and 13 are stored while -14 or 14 throws.
	 */
	public void setVolumeOffset(int volume) {
		if (volume < MIN_VOLUME_OFFSET) {
			throw new IllegalArgumentException("Offset is lower than " + MIN_VOLUME_OFFSET);
		}
		if (volume > MAX_VOLUME_OFFSET) {
			throw new IllegalArgumentException("Offset is higher than " + MAX_VOLUME_OFFSET);
		}

		this.volumeOffset = volume;
	}

	public void set3DSound(int value) {
		// Only 0 to 3 inclusive is accepted; the default of 2 lies inside this range.
		if (value < 0 || value > 3) {
			throw new IllegalArgumentException("Invalid value for 3D sound: " + value);
		}

		this.threeDimensionalSound = value;
	}

	public void setSurroundSound(boolean surroundSound) {
		this.surroundSound = surroundSound;
	}

	public int getVolumemOffset() {
		return volumeOffset;
	}

	public int get3DSound() {
		return threeDimensionalSound;
	}

	public boolean getSurroundSound() {
		return surroundSound;
	}

}
