package com.an.kbx.global.unlock;

/**
 * Holds the bridge module that React Native created, so MainActivity can settle the promises
 * that JS registered on it.
 */
public class WalnutReactManager {

    private static final WalnutReactManager instance = new WalnutReactManager();
    private WalnutReactModule walnutReactModule;

    public static WalnutReactManager getInstance() {
        return instance;
    }

    public WalnutReactModule getWalnutReactModule() {
        return walnutReactModule;
    }

    public void setWalnutReactModule(WalnutReactModule walnutReactModule) {
        this.walnutReactModule = walnutReactModule;
    }
}
