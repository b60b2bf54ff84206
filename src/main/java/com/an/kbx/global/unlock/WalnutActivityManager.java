package com.an.kbx.global.unlock;

/**
 * Holds the running game MainActivity, which carries every method the bridge module calls.
 */
public class WalnutActivityManager {

    private static final WalnutActivityManager instance = new WalnutActivityManager();
    private MainActivity activity;

    public static WalnutActivityManager getInstance() {
        return instance;
    }

    public MainActivity getActivity() {
        return activity;
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }
}
