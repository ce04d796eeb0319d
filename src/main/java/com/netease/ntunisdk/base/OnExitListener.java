package com.netease.ntunisdk.base;

/** Told the outcome of the channel's exit view. */
public interface OnExitListener {
    /** The user confirmed leaving the game. */
    void exitApp();

    /** The exit view could not be opened; the game shows its own. */
    void onOpenExitViewFailed();
}
