package com.zalrelia.voicechange;

/**
 * EventBus payloads.
 */
public class Events {

    /**
     * Some fields of the user changed (no listener reads their keys).
     */
    public static class UserDataEvent {
        public UserDataEvent(String... keys) {
        }
    }

    /**
     * The signed-in user changed: logged in, signed out or logged out by the server.
     */
    public static class UserChangedEvent {
    }
}
