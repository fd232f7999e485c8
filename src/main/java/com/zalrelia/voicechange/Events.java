package com.zalrelia.voicechange;

/**
 * EventBus payloads.
 */
public class Events {

    /**
     * Some fields of the user changed. docs names the changed keys (User constants); an empty
     * array means no specific field is named.
     */
    public static class UserDataEvent {
        public final String[] docs;

        public UserDataEvent(String... docs) {
            this.docs = docs == null ? new String[0] : docs;
        }
    }

    /**
     * The signed-in user changed: logged in, signed out or logged out by the server.
     */
    public static class UserChangedEvent {
    }
}
