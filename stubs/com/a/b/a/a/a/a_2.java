package com.a.b.a.a.a;

/**
 * Stand-in for the ad SDK's interstitial-ad load listener: a(ad) on load, a(message) on failure,
 * a() on close.
 */
public abstract class a_2 {
    public abstract void a();

    public abstract void a(com.a.b.a.a.b ad);

    public abstract void a(String message);
}
