package de.evrirel.sdk.utility;

import java.util.Arrays;

/**
 * A Box can hold one value and acts as a independent container object for just this one value.<br>
 * <br>
 * This class provides the functionality to carry single-value of any type, for example when trying
 * to carry one value from one thread which produces it to another thread in an asynchronous way.<br>
 * <br>
 * Box is more functional than a simple 'volatile' variable cause it provides methods to
 * clear or overwrite the content, react on the emptiness of a Box or get a descriptive toString()
 * even for a representation of an arrays content.
 */
public class Box<T> {
	
	/** The actual content which is contained in this Box */
	private T mContent;
	
	
	/**
	 * Gets the actual content of this Box or <tt>null</tt> if no value is stored in it.
	 * @return The content or <tt>null</tt>
	 */
	public T get() {
		return mContent;
	}
	
	/**
	 * Sets the content of this Box. Passing <tt>null</tt> is allowed (but results in a empty Box)
	 * @param pContent	The value that will be stored in the Box
	 */
	public void set(final T pContent) {
		// The field is neither volatile nor guarded by a lock, so a hand-off between threads
		// depends on the callers' own synchronization.
		mContent = pContent;
	}
	
	@Override
	public String toString() {
		// An empty Box prints "NULL". An array content is printed element by element through
		// Arrays.toString.
		return "Box {mContent = " + ((isFull()) ? 
				(mContent.getClass().isArray()) ? arrayToString(mContent) :
					mContent.toString() :
				"NULL")
				+ "}";
	}
	
	private static String arrayToString(final Object pArray) {
		if (pArray instanceof Object[]) {
			return Arrays.toString((Object[]) pArray);
		}
		final String wrapped = Arrays.deepToString(new Object[] { pArray });
		return wrapped.substring(1, wrapped.length() - 1);
	}
	
	/**
	 * Returns <tt>true</tt> if this Box is empty, so its content is <tt>null</tt>
	 * @return <tt>true</tt> if this Box is empty
	 */
	public boolean isEmpty() {
		// Emptiness is defined only by null, so set(null) and clear() leave the same state.
		return mContent == null;
	}
	
	/** 
	 * Returns <tt>true</tt> if this Box is full, so its content <b>isn't</b> <tt>null</tt>
	 * @return <tt>true</tt> if this Box is full
	 */
	public boolean isFull() {
		return mContent != null;
	}
	
	/**
	 * Clears the content of this Box, so the content is <tt>null</tt>
	 */
	public void clear() {
		mContent = null;
	}
}
