package de.evrirel.sdk.userinterface.fragment;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;

import de.evrirel.sdk.utility.logger.L;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * This Fragment allows to run operations in background.
 * 
 * The methods {@link #onPostExecute(Object)}, {@link #onException(Exception)}
 * and {@link #onCancelled()} are called on the foreground. If the fragment is
 * not added when the background task finishes or is cancelled, the callback is
 * postponed until {@link #onActivityCreated(Bundle)}. This relies on
 * {@link #setRetainInstance(boolean)} being set to true.
 * 
 * Bear in mind that the fragment may already be removed by the activity before
 * the background task is finished. In that case the result is only stored and
 * {@link #onPostExecute(Object)} is not executed right away.
 * 
 * 
 * @param <Params>
 *            Type of the parameters of the background task
 * @param <Result>
 *            Result type of the task
 * 
 */
public abstract class FragmentWithAsyncTask<Params, Result> extends Fragment {

	private final Executor executor = Executors.newSingleThreadExecutor();
	private AsyncTask<Params, Void, Result> task = null;
	private Result backgroundResult = null;
	private Exception backgroundException = null;
	private boolean executeOnCancelled = false;

	public FragmentWithAsyncTask() {
		reset();
		// Retaining the instance keeps stored results across activity re-creation; the postponed
		// callbacks rely on it.
		super.setRetainInstance(true);
	}

	/*
	 * Run callbacks if background task was called before (without
	 * setRetainInstance(true), the fields would be reset automatically).
	 * 
	 * @see android.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// At most one postponed callback is delivered: an exception wins over a result, a result
		// over a cancellation. A null result looks like no result and is not delivered.
		if (backgroundException != null)
			onException(backgroundException);
		else if (backgroundResult != null)
			onPostExecute(backgroundResult);
		else if (executeOnCancelled)
			onCancelled();
		// Cleared so the same callback is not repeated on the next activity creation.
		backgroundException = null;
		backgroundResult = null;
		executeOnCancelled = false;
	}

	/*
	 * When the fragment is destroyed the corresponding task is cancelled.
	 * 
	 * @see android.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// task is never null here because the constructor already called reset().
		task.cancel(true);
		super.onDestroy();
	};

	/*
	 * Cancels the current task, if any, and prepares a fresh one.
	 */
	public final void reset() {
		if (task != null)
			task.cancel(true);
		// A fresh task each time, because an AsyncTask can be executed only once.
		task = new FragmentAsyncTask();
		backgroundResult = null;
		backgroundException = null;
		executeOnCancelled = false;
	}

	/**
	 * Runs the current task in background on this fragment's executor.
	 * 
	 * @param params
	 *            the list of parameters to pass to the background code
	 */
	protected final void execute(Params... params) {
		task.executeOnExecutor(executor, params);
	}

	/**
	 * Called when the background job does not throw an exception.
	 * 
	 * @param result
	 *            the result of the background job
	 */
	protected void onPostExecute(Result result) {
	}

	/**
	 * Called when the background job throws an exception.
	 * 
	 * @param e
	 *            the thrown exception
	 */
	protected void onException(Exception e) {
	}

	/**
	 * Called when the state changed to "cancelled".
	 */
	protected void onCancelled() {
	}

	/**
	 * Actually run this code in async background.
	 * 
	 * @param params
	 *            the list of parameters to pass to the background code
	 * @return the result to pass to the callback
	 */
	protected abstract Result doInBackground(Params... params) throws Exception;

	/**
	 * Task that forwards its callbacks to the fragment, or stores them while
	 * the fragment is not added.
	 * 
	 */
	private class FragmentAsyncTask extends AsyncTask<Params, Void, Result> {

		private Exception bgExc = null;

		@Override
		protected Result doInBackground(Params... params) {
			Result r = null;
			try {
				// Exceptions are caught and passed to the main thread through bgExc, so r stays
				// null when one is thrown.
				r = FragmentWithAsyncTask.this.doInBackground(params);
			} catch (Exception e) {
				L.w(e, "Exception while doInBackground(..)");
				bgExc = e;
			}
			return r;
		}

		@Override
		protected void onPostExecute(Result result) {
			// Also postponed while the fragment is being removed, so no callback reaches a
			// fragment that is leaving.
			if (!isAdded() || isRemoving()) {
				/*
				 * The fragment is not in front. Store the data until the
				 * fragment is in front again and let the fragment handle the
				 * cached data by itself.
				 */
				L.v("Activity not ready, postponing callback");
				backgroundResult = result;
				backgroundException = bgExc;
				return;
			}
			L.v("Activity ready, executing callback");
			if (backgroundException != null)
				FragmentWithAsyncTask.this.onException(backgroundException);
			else if (bgExc != null)
				FragmentWithAsyncTask.this.onException(bgExc);
			else
				FragmentWithAsyncTask.this.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// Without an attached activity the cancellation is only recorded and reported in
			// onActivityCreated.
			if (isAdded())
				FragmentWithAsyncTask.this.onCancelled();
			else
				FragmentWithAsyncTask.this.executeOnCancelled = true;
		}
	}
}
