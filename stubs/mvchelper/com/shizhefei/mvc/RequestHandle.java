/*
 * Stand-in for com.shizhefei.mvc (MVCHelper, not served by the registry): a request in flight.
 */
package com.shizhefei.mvc;

public interface RequestHandle {
    void cancel();

    boolean isRunning();
}
