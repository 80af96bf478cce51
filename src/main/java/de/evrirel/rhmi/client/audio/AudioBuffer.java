package de.evrirel.rhmi.client.audio;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 
 * AudioBuffer contains a bounded queue of AudioData and a small pool of reusable AudioData elements.
 * 
 */
class AudioBuffer {

	/**
	 * 
	 * AudioData data container used within an AudioBuffer.
	 * 
	 */
	public static class AudioData {
		/**
		 * The audio stream task.
		 */
		public AudioStreamTask audioStreamTask;
		/**
		 * The audio data.
		 */
		public byte[] data;
		/**
		 * The duration in seconds.
		 */
		public int durationSeconds;
		/**
		 * The presentation time in seconds.
		 */
		public int presentationTimeSeconds;
		/**
		 * The playback time in ns.
		 */
		public long dataPlaybackTimeNs;
		/**
		 * Indicator, if this audio data is the end of stream.
		 */
		public boolean isEndOfStream;

		/**
		 * Private so that new instances come only from obtainFromPool.
		 */
		private AudioData() {
		}
	}

	private static final int BUFFER_TIMEOUT_MS = 500;
	/**
	 * The queue holds at most 20 elements, and put and poll each wait at most 500 ms.
	 */
	private static final int BUFFER_CAPACITY = 20;
	/**
	 * The actual buffer.
	 */
	private final ArrayBlockingQueue<AudioData> buffer;
	/**
	 * The buffers pool.
	 */
	private final AudioData[] pool;
	/**
	 * An integer pointing to the next element in the pool which can be used to hand out AudioData.
	 */
	private int poolPointer;
	/**
	 * The pool keeps at most 25 released elements. Releases beyond that are dropped and left to
	 * the garbage collector.
	 */
	private static final int POOL_SIZE = 25;


	public AudioBuffer() {
		this.buffer = new ArrayBlockingQueue<AudioData>(BUFFER_CAPACITY);
		this.pool = new AudioData[POOL_SIZE];
		// -1 marks an empty pool. Otherwise the pointer indexes the most recently released
		// element.
		this.poolPointer = -1;
	}

	/** Adds the specified element to this queue, waiting up to the timeout for space to become available. */
	public boolean put(AudioData element) throws InterruptedException {
		// Returns false if the queue is still full after 500 ms. The element is then not queued
		// and stays with the caller.
		return buffer.offer(element, BUFFER_TIMEOUT_MS, TimeUnit.MILLISECONDS);
	}

	/** Retrieves and removes the head of this queue, waiting up to the timeout for an element to become available. */
	public AudioData poll() throws InterruptedException {
		// Returns null if nothing arrives within 500 ms.
		return buffer.poll(BUFFER_TIMEOUT_MS, TimeUnit.MILLISECONDS);
	}

	/** Flushes all elements from this queue. */
	public void flush() {
		buffer.clear();
	}

	/** Gets a free element from the pool or creates a new element if the pool is empty. */
	public AudioData obtainFromPool() {
		// Elements come back last in, first out, with their old field values. Callers must set
		// every field they rely on.
		synchronized (pool) {
			if (poolPointer > -1 && pool[poolPointer] != null) {
				return pool[poolPointer--];
			}
		}
		// Pool is empty. Create a new element.
		return new AudioData();
	}

	/** Adds an element to the pool, if space is still available. */
	public void releaseToPool(AudioData element) {
		synchronized (pool) {
			// Check if pool is not yet full.
			if (poolPointer + 1 < pool.length) {
				// Pre-increment: with the pointer at -1, the first release goes to slot 0.
				pool[++poolPointer] = element;
			}
		}
	}
}
