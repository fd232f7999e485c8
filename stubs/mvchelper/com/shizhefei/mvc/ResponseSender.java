/*
 * Stand-in for com.shizhefei.mvc (MVCHelper, not served by the registry): where a data source
 * hands the result of one request, on the main thread.
 */
package com.shizhefei.mvc;

public interface ResponseSender<DATA> {
    void sendError(Exception exception);

    void sendData(DATA data);
}
