package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's MethodChannel: only the Result that the app's Flutter side hands in,
 * with the members this library calls.
 */
public class MethodChannel {

    /**
     * Flutter's Result also has notImplemented, which this stub lacks.
     */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);
    }
}
