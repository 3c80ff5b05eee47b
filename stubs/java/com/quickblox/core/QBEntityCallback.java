// Stand-in for the QuickBlox Android SDK (not served here): the callback every request answers on
// the main thread.
package com.quickblox.core;

import android.os.Bundle;

import java.util.List;

public interface QBEntityCallback<T> {

    void onSuccess(T result, Bundle params);

    void onSuccess();

    void onError(List<String> errors);
}
