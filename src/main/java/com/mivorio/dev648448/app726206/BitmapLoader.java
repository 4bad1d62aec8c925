package com.mivorio.dev648448.app726206;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A generic asset bitmap background loader utility.
 */
public class BitmapLoader {
	static final private String TAG = BitmapLoader.class.getName();

	final BitmapCache cache;

	private final ArrayList<LoadRequest> pendingRequests;
	private final LoadRunnable loadRunnable;
	private Thread workerThread;
	/**
	 * Held weakly so queued loads do not keep the Context alive. Once it is collected, remaining
	 * requests are dropped without a callback.
	 */
	private WeakReference<Context> contextRef = null;
	/**
	 * Must run on a thread with a Looper, because new Handler() binds to it and every callback is
	 * posted there.
	 */
	private BitmapLoader(BitmapCache cache, Context context) {
		mainHandler = new Handler();
		this.cache = cache;
		this.pendingRequests = new ArrayList<LoadRequest>();
		this.loadRunnable = new LoadRunnable();
		this.workerThread = new Thread(loadRunnable);
		this.contextRef = new WeakReference<Context>(context);
	}

	static public BitmapLoader create(Context ctx) {
		return new BitmapLoader(new SoftBitmapCache(), ctx);
	}

	private final Handler mainHandler;

	public interface LoadCallback {
		void onBitmapLoaded(BitmapDrawable b);
	}

	final class LoadRequest {
		final String url;
		final LoadCallback listener;

		public LoadRequest(String url, LoadCallback listener) {
			this.url = url;
			this.listener = listener;
		}
	};

	final class LoadRunnable implements Runnable {
		private LoadRunnable() {
		}

		@Override
		public void run() {
			// process load requests
			synchronized (this) {
				// Drains the queue in order. Requests added while this loop runs are handled
				// before the thread ends.
				while (true) {
					final LoadRequest r;
					// Taking a request and deciding to finish share load()'s lock. A worker that
					// finds the queue empty leaves a fresh thread for the next load() to start.
					synchronized (pendingRequests) {
						if (pendingRequests.isEmpty()) {
							workerThread = new Thread(loadRunnable);
							return;
						}
						// shift the first item off the list
						r = pendingRequests.remove(0);
					}
					if (r == null)
						break;
					// exec the reqest
					if (cache.containsBitmap(r.url)) {
						Bitmap b = cache.getBitmap(r.url);
						if (b != null) {
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									if (r.listener != null) {
										// Re-reads the cache on the main thread. If the bitmap was
										// cleared in the meantime, the listener is not called.
										Bitmap b = cache.getBitmap(r.url);
										if (b != null)
											r.listener.onBitmapLoaded(new BitmapDrawable(b));
									}
								}
							});
							continue;
						}
					}

					Context ctx = null;
					if (contextRef != null)
						ctx = contextRef.get();
					if (ctx != null) {
						try {
							// r.url is an asset path. An open or decode failure, or a null decode
							// result, drops the request without a callback.
							final InputStream s = ctx.getResources().getAssets().open(r.url);
							try {
								Bitmap b = TextureLimits.decodeBitmap(s);
								if (b != null) {
									cache.putBitmap(r.url, b);

									final BitmapDrawable drawable = new BitmapDrawable(ctx.getResources(), b);
									mainHandler.post(new Runnable() {
										@Override
										public void run() {
											if (r.listener != null) {
												r.listener.onBitmapLoaded(drawable);
											}
										}
									});
								}
							}
							finally {
								// Closed in finally so the stream is released even when decoding
								// throws.
								s.close();
							}
						} catch (IOException e) {
							// swallow any open/read to avoid crash
						}
					}
				}
			}
		}
	};

	/**
	 * Interface to abstract various kinds of caches.
	 */
	static protected interface BitmapCache {
		Bitmap getBitmap(String k);
		void putBitmap(String k, Bitmap v);
		boolean containsBitmap(String k);
	}

	/**
	 * Cache impl where the VM decides what to drop when. The worker fills it while the main thread
	 * reads it, so each access holds the cache's lock.
	 */
	static protected final class SoftBitmapCache implements BitmapCache {
		private final HashMap<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

		@Override
		public synchronized Bitmap getBitmap(String k) {
			// Valid only after containsBitmap(k) returned true, because an absent key has no entry
			// to dereference.
			return map.get(k).get();
		}

		@Override
		public synchronized void putBitmap(String k, Bitmap v) {
			map.put(k, new SoftReference<Bitmap>(v));
		}

		@Override
		public synchronized boolean containsBitmap(String k) {
			return map.containsKey(k);
		}

    public SoftBitmapCache() {
    }
  };

  /**
   * Start loading the referenced bitmap from assets, if needed.
   * If results can be returned inline without loading (from cache or some other case where we already know the result)
   * this will be returned. Otherwise null will be returned and you will get a callback.
   */
  public final BitmapDrawable load(String k, LoadCallback listener) {
    // Cache hits are returned inline and the listener is not called.
    if (cache.containsBitmap(k)) {
      Bitmap b = cache.getBitmap(k);
      if (b != null)
        return new BitmapDrawable(b);
    }
    LoadRequest request = new LoadRequest(k, listener);
    synchronized (pendingRequests) {
      pendingRequests.add(request);
      // A Thread cannot be restarted, so a finished worker is replaced. A running worker picks the
      // request up from the queue.
      if (workerThread.getState() == Thread.State.NEW)
        workerThread.start();
      else if (workerThread.getState() == Thread.State.TERMINATED) {
        workerThread = new Thread(loadRunnable);
        workerThread.start();
      }
    }
    return null;
  }
}
