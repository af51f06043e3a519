/*
 * Event carrying whether a preview was selected (true) or deselected (false).
 */
package com.ralnotec.gotrack.eventbus.events;

public final class PreviewSelectedEvent {

    public boolean selected;

    public PreviewSelectedEvent(boolean selected) {
        this.selected = selected;
    }
}
