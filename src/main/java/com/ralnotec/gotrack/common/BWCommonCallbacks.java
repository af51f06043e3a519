/*
 * Groups callback interfaces for asynchronous calls: one reports completion with only a BWError,
 * and the others deliver one, two or three typed success values or a BWError on failure.
 */
package com.ralnotec.gotrack.common;

public class BWCommonCallbacks {

    public interface BWCompletionCallback {
        void onResult(BWError error);
    }

    public interface BWCompletionCallbackWith<T> {
        void onSuccess(T result);

        void onFailure(BWError error);
    }


    public interface BWCompletionCallbackWithTwoParam<X, Y> {
        void onSuccess(X x, Y y);

        void onFailure(BWError error);
    }

    public interface BWCompletionCallbackWithThreeParam<X, Y, Z> {
        void onSuccess(X x, Y y, Z z);

        void onFailure(BWError error);
    }
}
