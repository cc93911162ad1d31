package com.a.b.a.a.a;

/**
 * Stand-in for the ad SDK's plain-ad load listener.
 */
public abstract class b {
    public abstract void a(com.a.b.a.a.b ad);

    public abstract void a(String message);
}
