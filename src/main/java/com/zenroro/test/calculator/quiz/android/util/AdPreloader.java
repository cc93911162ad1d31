/*
 * Keeps small queues of preloaded plain, native and interstitial ads, and hands them out on
 * request from one shared instance. Loads started by the preload methods report back through
 * anonymous listeners that post onto the main looper, so those queue and counter updates run in
 * one order there. Each ready ad is wrapped in an entry stamped with its load time; a request
 * takes the oldest entry that is neither used nor expired and then starts one replacement load.
 * Native and interstitial requests that find no ad wait as weak listeners and get the next ad to
 * arrive. Without cache, those requests load directly instead.
 */
package com.zenroro.test.calculator.quiz.android.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenroro.test.calculator.quiz.android.R;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

public class AdPreloader {
    /**
     * Created lazily by getInstance and reused for every later call, so all callers share the same
     * queues and counters.
     */
    private static AdPreloader instance;

    /**
     * Set only by init; every load passes it on, so init has to run before any request for loads
     * to get an activity.
     */
    private Activity activity;

    /**
     * Bound to the main looper; load callbacks post their queue and counter changes through it.
     */
    private Handler mainHandler;
    private Queue<PlainEntry> readyPlainAds;
    /**
     * The pending counters count loads started but not yet answered, and each is decremented on
     * success or failure; a request on an empty cache starts a new batch only when its counter is
     * zero, so a second request during a batch just waits.
     */
    private int pendingPlainRequests;
    private Queue<NativeEntry> readyNativeAds;
    private Queue<WeakNativeListener> pendingNativeListeners;
    private int pendingNativeRequests;
    private Queue<InterstitialEntry> readyInterstitialAds;
    private Queue<WeakInterstitialListener> pendingInterstitialListeners;
    private int pendingInterstitialRequests;
    /**
     * Start as native off and interstitial on, and are replaced by the values passed to init.
     */
    private boolean interstitialCacheEnabled;
    private boolean nativeCacheEnabled;

    private AdPreloader() {
        this.readyPlainAds = new LinkedList<>();
        this.pendingPlainRequests = 0;
        this.readyNativeAds = new LinkedList<>();
        this.pendingNativeListeners = new LinkedList<>();
        this.pendingNativeRequests = 0;
        nativeCacheEnabled = false;
        this.readyInterstitialAds = new LinkedList<>();
        this.pendingInterstitialListeners = new LinkedList<>();
        this.pendingInterstitialRequests = 0;
        interstitialCacheEnabled = true;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Not a full singleton guard: the check and assignment are two separate steps.
     */
    public static AdPreloader getInstance() {
        if (instance == null) {
            instance = new AdPreloader();
        }

        return instance;
    }

    /**
     * Preloading is deferred by 1900 ms through the main handler rather than started inside init,
     * so the first loads run on the main looper after init returns.
     */
    public void init(Activity activity, boolean nativeCache, boolean interstitialCache) {
        this.activity = activity;
        nativeCacheEnabled = nativeCache;
        interstitialCacheEnabled = interstitialCache;
        this.mainHandler.postDelayed(new Runnable() {
            public void run() {
                AdPreloader.this.preloadAll();
            }
        }, 1900L);
    }

    /**
     * Starts two loads of each kind, filling each cache up to two ads when all succeed.
     */
    private void preloadAll() {
        preloadPlainAds(2);
        preloadNativeAds(2);
        preloadInterstitialAds(2);
    }

    private void preloadPlainAds(final int adLoadNum) {
        for (int i = 0; i < adLoadNum; ++i) {
            // Counted before the load starts, so a request arriving before any answer sees loads
            // in flight and does not start another batch.
            pendingPlainRequests++;
            AdPreloader.loadPlainAd(this.activity, new com.a.b.a.a.a.b() {
                public void a() {
                }

                public void b() {
                }

                public void a(final com.a.b.a.a.b adVar) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            // Plain ads are always cached here; unlike native and interstitial, no
                            // listener waits for them.
                            readyPlainAds.add(new AdPreloader.PlainEntry(adVar));
                            pendingPlainRequests--;
                        }
                    });
                }

                public void a(String message) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            pendingPlainRequests--;
                        }
                    });
                }
            });
        }

    }

    /**
     * The anonymous listener is passed with weak set to false because it is the preloader's own
     * callback and nothing else holds it.
     */
    private void preloadNativeAds(final int adCacheNum) {
        for (int i = 0; i < adCacheNum; ++i) {
            pendingNativeRequests++;
            AdPreloader.loadNativeAd(this.activity, new com.a.b.a.a.a.c() {
                public void a() {
                }

                public void a(final com.a.b.a.a.b adVar) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            pendingNativeRequests--;
                            // A waiting listener gets the fresh ad directly; otherwise it is cached.
                            com.a.b.a.a.a.c adCallback = pendingNativeListeners.poll();
                            if (adCallback != null) {
                                adCallback.a(adVar);
                                // The ad went straight to a waiting listener instead of the cache,
                                // so one more load replaces it. Example: empty cache, listener L
                                // waits, two loads start (pending 2); the first ad goes to L and a
                                // new load brings pending back to 2; the next ad finds no listener
                                // and is cached.
                                preloadNativeAds(1);
                            } else {
                                readyNativeAds.add(new NativeEntry(adVar));
                            }

                        }
                    });
                }

                public void a(String message) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            pendingNativeRequests--;
                        }
                    });
                }
            }, false);
        }

    }

    /**
     * Same flow as preloadNativeAds, but for interstitial ads and their own queues and counter.
     */
    private void preloadInterstitialAds(final int adCacheNum) {
        for (int i = 0; i < adCacheNum; ++i) {
            pendingInterstitialRequests++;
            AdPreloader.loadInterstitialAd(this.activity, new com.a.b.a.a.a.a_2() {
                public void a() {
                }

                public void a(String s) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            pendingInterstitialRequests--;
                        }
                    });
                }

                public void a(final com.a.b.a.a.b adVar) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            pendingInterstitialRequests--;
                            // A waiting listener gets the fresh ad directly; otherwise it is cached.
                            com.a.b.a.a.a.a_2 adCallback = pendingInterstitialListeners.poll();
                            if (adCallback != null) {
                                adCallback.a(adVar);
                                preloadInterstitialAds(1);
                            } else {
                                readyInterstitialAds.add(new InterstitialEntry(adVar));
                            }

                        }
                    });
                }
            }, false);
        }

    }

    /**
     * Returns nothing; taking an entry runs b() on its ad through PlainEntry.tryAcquire. With an
     * empty cache nothing is taken, and loads start only when none are already pending.
     */
    public void fetchAd() {
        if (readyPlainAds.isEmpty()) {
            if (pendingPlainRequests == 0) {
                preloadPlainAds(2);
            }

        } else {
            // Skip used or expired entries until one can be shown.
            PlainEntry entry;
            // Each polled entry leaves the queue whether or not it is acquired, so used or expired
            // entries are dropped on the way.
            do {
                if ((entry = readyPlainAds.poll()) == null) {
                    // Every cached entry was used or expired, so the now empty cache is refilled
                    // as above.
                    fetchAd();
                    return;
                }
            } while (!entry.tryAcquire());

            // Replaces the entry just taken with one new load.
            preloadPlainAds(1);
        }
    }

    /**
     * With the cache on, the listener is served from the cache or queued for the next load; with
     * it off, a fresh load reports straight to it.
     */
    public void requestNativeAd(final com.a.b.a.a.a.c adListener) {
        if (this.nativeCacheEnabled) {
            if (readyNativeAds.isEmpty()) {
                // No cached ad: the listener waits for the next loaded one.
                pendingNativeListeners.add(new WeakNativeListener(adListener));
                // Skipped while loads are pending because any of them will reach the queued
                // listener when it succeeds.
                if (pendingNativeRequests == 0) {
                    preloadNativeAds(2);
                }

            } else {
                NativeEntry entry;
                do {
                    // When this recursion runs, the drained queue is empty, so the call falls into
                    // the waiting branch.
                    if ((entry = readyNativeAds.poll()) == null) {
                        // Only used or expired entries were cached: wait as with an empty cache.
                        requestNativeAd(adListener);
                        return;
                    }
                } while (!entry.tryAcquire());

                // The listener is called synchronously here, before the replacement load below is
                // started.
                adListener.a(entry.ad);
                preloadNativeAds(1);
            }
        } else {
            // Passes weak as true so the load in flight does not keep the caller's listener alive.
            loadNativeAd(this.activity, adListener, true);
        }

    }

    public void requestInterstitialAd(final com.a.b.a.a.a.a_2 adListener) {
        if (this.interstitialCacheEnabled) {
            if (readyInterstitialAds.isEmpty()) {
                // No cached ad: the listener waits for the next loaded one.
                pendingInterstitialListeners.add(new WeakInterstitialListener(adListener));
                if (pendingInterstitialRequests == 0) {
                    preloadInterstitialAds(2);
                }

                // Returns early so the acquire loop below runs only when the cache held at least
                // one entry.
                return;
            }

            InterstitialEntry entry;
            do {
                if ((entry = readyInterstitialAds.poll()) == null) {
                    // Only used or expired entries were cached: wait as with an empty cache.
                    requestInterstitialAd(adListener);
                    return;
                }
            } while (!entry.tryAcquire());

            adListener.a(entry.ad);
            preloadInterstitialAds(1);
        } else {
            // Uncached path: a direct load with the listener held weakly.
            loadInterstitialAd(this.activity, adListener, true);
        }
    }

    private static void loadPlainAd(Activity activity, com.a.b.a.a.a.b listener) {
        com.a.b.a.b.a(activity, "710001", listener);
    }

    /**
     * The weak flag chooses between wrapping the listener in a WeakNativeListener and passing it
     * as given.
     */
    private static void loadNativeAd(Activity activity, com.a.b.a.a.a.c listener, boolean weak) {
        com.a.b.a.b.a(activity, "720001", R.layout.layout_native_ad, weak ? new AdPreloader.WeakNativeListener(listener) : listener);
    }

    private static void loadInterstitialAd(Activity activity, com.a.b.a.a.a.a_2 listener, boolean weak) {
        com.a.b.a.b.a(activity, "730001", weak ? new AdPreloader.WeakInterstitialListener(listener) : listener);
    }

    /**
     * Same as NativeEntry; acquiring only marks the entry used.
     */
    public static class InterstitialEntry {
        private com.a.b.a.a.b ad;
        private boolean used;
        private long loadedAt;

        public InterstitialEntry(com.a.b.a.a.b ad) {
            this.ad = ad;
            this.used = false;
            this.loadedAt = System.currentTimeMillis();
        }

        public boolean isUsable() {
            return !this.isUsed() && !this.isExpired();
        }

        /**
         * Succeeds at most once per entry: the first call marks it used, and every later call
         * returns false.
         */
        public boolean tryAcquire() {
            if (this.isUsable()) {
                this.setUsed(true);
                return true;
            } else {
                return false;
            }
        }

        public boolean isUsed() {
            return this.used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        // Cached ads expire after 45 minutes.
        public boolean isExpired() {
            // Elapsed milliseconds are turned into minutes and compared strictly: 2,700,000 ms
            // gives exactly 45.0 and is still usable, while 2,760,000 ms gives 46.0 and is
            // expired.
            return (System.currentTimeMillis() - this.loadedAt) * 1.0F / 1000.0F / 60.0F > 45.0F;
        }
    }

    /**
     * Wraps a loaded native ad with a used flag and its load time, so a cached ad is handed out at
     * most once and not after it expires.
     */
    public static class NativeEntry {
        private com.a.b.a.a.b ad;
        private boolean used;
        private long loadedAt;

        public NativeEntry(com.a.b.a.a.b ad) {
            this.ad = ad;
            this.used = false;
            this.loadedAt = System.currentTimeMillis();
        }

        public boolean isUsable() {
            return !this.isUsed() && !this.isExpired();
        }

        public boolean tryAcquire() {
            if (this.isUsable()) {
                this.setUsed(true);
                return true;
            } else {
                return false;
            }
        }

        public boolean isUsed() {
            return this.used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        // Cached ads expire after 45 minutes.
        public boolean isExpired() {
            return (System.currentTimeMillis() - this.loadedAt) * 1.0F / 1000.0F / 60.0F > 45.0F;
        }
    }

    // Holds the caller's listener weakly so a queued request does not keep it alive.
    public static class WeakNativeListener extends com.a.b.a.a.a.c {
        /**
         * If the caller's listener has been collected, every callback below does nothing and the
         * result is dropped.
         */
        private WeakReference<com.a.b.a.a.a.c> nativeListener;

        public WeakNativeListener(com.a.b.a.a.a.c listener) {
            this.nativeListener = new WeakReference<>(listener);
        }

        /**
         * Forwards only while the referent is still reachable, checked on each call.
         */
        public void a(com.a.b.a.a.b ad) {
            com.a.b.a.a.a.c listener = this.nativeListener.get();
            if (listener != null) {
                listener.a(ad);
            }

        }

        public void a(String message) {
            com.a.b.a.a.a.c listener = this.nativeListener.get();
            if (listener != null) {
                listener.a(message);
            }

        }

        public void a() {
            com.a.b.a.a.a.c listener = this.nativeListener.get();
            if (listener != null) {
                listener.a();
            }

        }
    }

    // Holds the caller's listener weakly so a queued request does not keep it alive.
    public static class WeakInterstitialListener extends com.a.b.a.a.a.a_2 {
        private WeakReference<com.a.b.a.a.a.a_2> interstitialListener;

        public WeakInterstitialListener(com.a.b.a.a.a.a_2 listener) {
            this.interstitialListener = new WeakReference<>(listener);
        }

        public void a(com.a.b.a.a.b ad) {
            com.a.b.a.a.a.a_2 listener = this.interstitialListener.get();
            if (listener != null) {
                listener.a(ad);
            }

        }

        public void a() {
            com.a.b.a.a.a.a_2 listener = this.interstitialListener.get();
            if (listener != null) {
                listener.a();
            }

        }

        public void a(String message) {
            com.a.b.a.a.a.a_2 listener = this.interstitialListener.get();
            if (listener != null) {
                listener.a(message);
            }

        }
    }

    /**
     * Unlike the other two entry kinds, acquiring a plain entry also calls b() on its ad.
     */
    public static class PlainEntry {
        private com.a.b.a.a.b ad;
        private boolean used;
        private long loadedAt;

        public PlainEntry(com.a.b.a.a.b ad) {
            this.ad = ad;
            this.used = false;
            this.loadedAt = System.currentTimeMillis();
        }

        public boolean isUsable() {
            return !this.isUsed() && !this.isExpired();
        }

        public boolean tryAcquire() {
            if (this.isUsable()) {
                // b() runs before the entry is marked used, and only for an entry that passed the
                // usable check.
                this.ad.b();
                this.setUsed(true);
                return true;
            } else {
                return false;
            }
        }

        public boolean isUsed() {
            return this.used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        // Cached ads expire after 45 minutes.
        public boolean isExpired() {
            // Uses the same 45-minute strict comparison as the other two entry kinds.
            return (System.currentTimeMillis() - this.loadedAt) * 1.0F / 1000.0F / 60.0F > 45.0F;
        }
    }
}
