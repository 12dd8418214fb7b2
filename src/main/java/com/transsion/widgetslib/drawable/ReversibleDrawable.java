package com.transsion.widgetslib.drawable;

/**
 * A drawable that animates between two states and can take over from another drawable's
 * on-screen state mid-way, so a reversed animation continues where the other one stopped.
 */
public interface ReversibleDrawable {
    /**
     * Animates from the state that from shows now to this drawable's own state.
     */
    void start(ReversibleDrawable from);

    void stop();

    boolean isRunning();
}
