/*
 * Receives one typed result. onStart is an optional hook that does nothing unless overridden.
 */
package unnamed;

public abstract class Callback<S> {
    public void onStart() {
    }

    public abstract void onResult(S paramS);

}
