// Stand-in for the QuickBlox Android SDK: a callback that ignores whatever it is not overridden for.
package com.quickblox.core;

import android.os.Bundle;

import java.util.List;

public class QBEntityCallbackImpl<T> implements QBEntityCallback<T> {

    @Override
    public void onSuccess(T result, Bundle params) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(List<String> errors) {
    }
}
