package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's MethodChannel: only the Result that the app's Flutter side hands in,
 * with the one member this library calls.
 */
public class MethodChannel {

    public interface Result {
        void success(Object result);
    }
}
