/*
 * Gives React Native a single WalnutReactModule built on the given context, and no view managers.
 */
package com.an.kbx.global.unlock;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Hands the game's bridge module to React Native; the game has no native views.
 */
public class WalnutReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module is built on every call; the package keeps no reference to it.
        return Collections.<NativeModule>singletonList(new WalnutReactModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
