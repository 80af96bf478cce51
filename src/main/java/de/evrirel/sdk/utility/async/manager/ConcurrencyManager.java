package de.evrirel.sdk.utility.async.manager;

import android.os.AsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * All logic executed has to be invoked by the ConcurrencyManager.
 */

@Singleton
public class ConcurrencyManager {

    private ExecutorService mExecutorService;

    @Inject
    public ConcurrencyManager() {
        // A cached pool has no thread limit. It reuses idle threads and drops them after sixty
        // seconds unused.
        mExecutorService = Executors.newCachedThreadPool();

        // No reference is kept, so nothing here can stop this thread. Every new manager starts
        // another one.
        ThreadCounter threadCounter = new ThreadCounter();
        threadCounter.start();
    }

	/**
	 * submit a {@link Callable} to the {@link ConcurrencyManager}. The callable runs in the background and returns a result via {@link Future}.
	 *
	 * @param <V>	the result type
	 * @param pCallable the callable
	 * @return a future containing the result
	 */
    public <V> Future<V> submit(final Callable<V> pCallable) {
        // An exception thrown by the callable surfaces only from Future.get, wrapped in
        // ExecutionException.
        final Future<V> future = mExecutorService.submit(pCallable);

        return future;
    }

	/**
	 * Submit a {@link Runnable} job in background.
	 *
	 * @param pRunnable the runnable
	 * @return an AsyncTask whose result is null.
	 */
    public AsyncTask<Void, Void, Void> submit(final Runnable pRunnable) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... pParams) {
                pRunnable.run();
                return null;
            }
        };
        // This runs on the shared pool instead of AsyncTask's serial default, so runnables run in
        // parallel. It must be called on the main thread.
        asyncTask.executeOnExecutor(mExecutorService, (Void)null);

        return asyncTask;
    }
}
