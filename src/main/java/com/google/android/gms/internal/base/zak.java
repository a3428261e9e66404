package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import unnamed.BoundedCache;

/**
 * Drawable cache keyed by any object; the superclass is given a bound of 10.
 */
public final class zak extends BoundedCache<Object, Drawable> {
    public zak() {
        super(10);
    }
}
