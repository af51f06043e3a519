package com.ralnotec.gotrack.common;

/**
 * The error carried by every failure callback in BWCommonCallbacks.
 */
public class BWError {

    /**
     * Holds the exception message, which can be null when the exception has none.
     */
    private final String description;

    public BWError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
