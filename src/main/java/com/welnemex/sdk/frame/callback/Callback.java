package com.welnemex.sdk.frame.callback;

import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * The outcome of an SDK call: exactly one of these is called.
 */
public interface Callback<T> {

    void onSuccess(T data);

    void onCancel();

    void onError(ErrorInfo error);
}
