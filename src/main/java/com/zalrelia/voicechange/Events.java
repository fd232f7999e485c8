package com.zalrelia.voicechange;

/**
 * EventBus payloads.
 */
public class Events {

    /**
     * Some fields of the user changed (docs: their keys; no listener reads them).
     */
    public static class UserDataEvent {
        public UserDataEvent(String... docs) {
        }
    }

    /**
     * The signed-in user changed: logged in, signed out or logged out by the server.
     */
    public static class UserChangedEvent {
    }
}
