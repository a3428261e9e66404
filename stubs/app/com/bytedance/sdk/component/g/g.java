/* Stand-in for the Pangle SDK's named background task (the SDK is not served): a Runnable with a
 * name, the base of unnamed.CacheRemoveTask. */
package com.bytedance.sdk.component.g;

public abstract class g implements Runnable {
    public final String name;

    public g(String name) {
        this.name = name;
    }
}
