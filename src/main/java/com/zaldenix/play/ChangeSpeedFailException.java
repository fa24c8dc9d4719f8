package com.zaldenix.play;

/**
 * Thrown when the player cannot take the requested play speed, for example when it is not prepared
 * or the speed is not supported.
 */
public class ChangeSpeedFailException extends Exception {
    /**
     * Carries no cause, and the message is always the same.
     */
    private static final long serialVersionUID = 1L;

    public ChangeSpeedFailException() {
        super("failed to change the play speed");
    }
}
