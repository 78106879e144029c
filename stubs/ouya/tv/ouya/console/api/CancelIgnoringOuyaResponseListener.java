// Stand-in for the OUYA store's library, which can't be had here.
package tv.ouya.console.api;

public abstract class CancelIgnoringOuyaResponseListener<T> implements OuyaResponseListener<T> {
    @Override
    public void onCancel() {
    }
}
