package de.evrirel.sdk.streaming;

import okio.Source;

/**
 * <h1>SourceProvider</h1>
 *
 */
public interface SourceProvider
{

    /**
     * This can return a {@link okio.BufferedSource}.
     *
     * @throws SourceDriedUpException
     *         when the source could not be opened and you want to give up
     */
    Source start() throws SourceDriedUpException;

    /**
     * This might return a new {@link okio.BufferedSource}, created from an existing one. This is for the
     * resumable streaming support. The passed bytes read count are needed to resume streaming at the
     * point where we left off.
     *
     * @param bytesRead
     *        the already read bytes
     *
     * @throws SourceDriedUpException
     *         when the source could not be opened and you want to give up
     */
    Source resume(long bytesRead) throws SourceDriedUpException;

    /**
     * This has to return the expected source size or <= 0 if nothing can be known about source size.
     */
    long getExpectedSize();

    /**
     * This has do be checked each loop. True eg if a file download has no bytes left to download.
     *
     * @param bytesRead
     *        the already read bytes
     */
    boolean isExhausted(long bytesRead);

    /**
     * Exceptions thrown by {@link SourceProvider#start()} and {@link SourceProvider#resume(long)}
     * have to be wrapped in this exception to indicate, that creation of source was impossible.
     */
    class SourceDriedUpException extends Exception
    {

        /**
         * Checked on purpose: StreamRunnable treats it as final and calls onStreamingError without
         * retrying. An IOException while reading is retried instead.
         */
        public SourceDriedUpException(String message)
        {
            super(message);
        }
    }
}
