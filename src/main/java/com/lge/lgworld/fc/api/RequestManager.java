/*
 * Turns each RequestWrapper into a background task chosen by its format. The task runs on a shared
 * pool and, on completion, hands the result or an ErrorInfo to the wrapper's callback. Tasks are
 * tracked by weak reference so that cancel can stop those still alive. flush cancels them and
 * drops the singleton, so the next getInstance builds a fresh one.
 */
package com.lge.lgworld.fc.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.lge.lgworld.framework.RequestQueue;
import com.lge.lgworld.framework.ResultCallback;
import com.lge.lgworld.lib.util.ErrorInfo;
import com.lge.lgworld.lib.util.SdkVersion;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestManager implements RequestQueue {
	private final Context context;
	/**
	 * Weak references let finished tasks be collected; entries are removed only by cancel.
	 */
	private List<WeakReference<RequestAsyncTask>> pending = new ArrayList<WeakReference<RequestAsyncTask>>();

	/**
	 * The context passed on the first call is kept; later calls get the same instance whatever
	 * context they pass.
	 */
	public synchronized static RequestQueue getInstance(Context context) {
		if (instance == null) {
			instance = new RequestManager(context);
		}
		return instance;
	}

	private static RequestQueue instance = null;

	private RequestManager(Context context) {
		this.context = context;
	}

	@Override
	public synchronized void flush() {
		if (instance != null) {
			instance.cancel("ALL");
			instance = null;
		}
	}

	@Override
	public void enqueue(Object request) {
		if (request != null && request instanceof RequestWrapper) {

			RequestWrapper wrapper = (RequestWrapper) request;
			RequestAsyncTask requestTask;

			// XML goes to DataTask, JSON to JsonTask and RINGTONE to ProbeRequest; any other
			// format returns without starting a task or calling the callback.
			switch (wrapper.request.getFormat()) {
				case XML:
					requestTask = new RequestAsyncTask(new DataTask(context));
					pending.add(new WeakReference<RequestManager.RequestAsyncTask>(requestTask));
					break;
				case JSON:
					requestTask = new RequestAsyncTask(new JsonTask(context));
					pending.add(new WeakReference<RequestManager.RequestAsyncTask>(requestTask));
					break;
				case RINGTONE:
					requestTask = new RequestAsyncTask(new ProbeRequest(context));
					pending.add(new WeakReference<RequestManager.RequestAsyncTask>(requestTask));
					break;
				default:
					return;
			}

			requestTask.start(wrapper);
		}
	}

	@Override
	public void enqueueWithCallback(Object request, ResultCallback<?> callback) {
		if (request != null && request instanceof RequestWrapper) {
			((RequestWrapper) request).setCallback(callback);
		}
		enqueue(request);
	}

	@Override
	public void cancel(Object requestData) {

		// The argument is ignored: every live task is cancelled with interruption and the list is
		// emptied.
		for (final WeakReference<RequestAsyncTask> req:pending) {
			final RequestAsyncTask task = req.get();
			if (task != null) {
				task.cancel(true);
			}
		}
		pending.clear();
	}

	static class RequestAsyncTask extends AsyncTask<RequestWrapper, Void, Object> {

		/**
		 * Shared by all tasks, so on API 11 and later at most two requests run at once.
		 */
		private static final ExecutorService executor = Executors.newFixedThreadPool(2);

		private RequestWrapper request;

		private com.lge.lgworld.fc.api.RequestTask<RequestWrapper, ?> callback;

		public RequestAsyncTask(com.lge.lgworld.fc.api.RequestTask<RequestWrapper, ?> callback) {
			this.callback = callback; // request load and parse per item
		}

		protected Object requestInBackground(RequestWrapper... params) {
			try { // request here
				// The request is kept for onPostExecute; an ErrorInfo is returned rather than
				// thrown so it reaches the callback as its error argument.
				request = params[0];
				final Object response = callback.execute(request);
				return response;
			} catch (ErrorInfo e) {
				return e;
			}
		}

		@SuppressLint("NewApi")
		public final void start(RequestWrapper params) {

			if (SdkVersion.apiAtLeast11) {
				this.executeOnExecutor(executor, params);
			} else {
				this.execute(params);
			}
		}

		void notifyResult(RequestWrapper request, Object value, ErrorInfo exception) {
			if (request.callback != null) {
				request.callback.onResult(value, exception);
			}
		}

		@Override
		protected Object doInBackground(RequestWrapper... params) {
			return requestInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the main thread; AsyncTask does not call it for a cancelled task, so
			// cancelled requests never notify their callbacks.
			callback.dumpLog();

			if (request != null) {
				if (result instanceof ErrorInfo) {
					((Exception) result).printStackTrace();
					notifyResult(request, null, (ErrorInfo) result);
				} else {
					notifyResult(request, result, null);
				}
			}
			super.onPostExecute(result);
		}
	}
}
