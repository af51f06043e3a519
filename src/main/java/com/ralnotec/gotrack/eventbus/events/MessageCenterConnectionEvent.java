/*
 * Event carrying whether the message center connection is currently up or down.
 */
package com.ralnotec.gotrack.eventbus.events;

public final class MessageCenterConnectionEvent {

    public boolean connected;

    public MessageCenterConnectionEvent(boolean connected) {
        this.connected = connected;
    }

}
