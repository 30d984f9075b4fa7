/*
 * Callback that receives each EventMessage decoded from a push packet.
 */
package app.push;

import app.event.EventMessage;

public interface MessageListener {

    void onEventMessage(EventMessage message);
}
