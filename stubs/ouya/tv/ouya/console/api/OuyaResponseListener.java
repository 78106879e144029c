// Stand-in for the OUYA store's library, which can't be had here.
package tv.ouya.console.api;

import android.os.Bundle;

public interface OuyaResponseListener<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorMessage, Bundle errorBundle);

    void onCancel();
}
