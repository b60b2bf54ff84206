/*
 * Every reject overload ends in reject(code, message), so a test compares one string whatever
 * overload the module calls. Throwables become their toString text, and user-info maps are
 * dropped.
 */
package com.an.kbx.global.unlock;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/**
 * A Promise as JS would hand it in: it keeps how it was settled ("resolved: value" or
 * "rejected: code message"), null until then. React Native's own rejects through native code.
 */
public class RecordingPromise implements Promise {

    /**
     * Each call overwrites this field, so only the last settlement is kept. A second resolve or
     * reject is not refused, which lets one instance be reused across calls.
     */
    public String outcome;

    @Override
    public void resolve(Object value) {
        outcome = "resolved: " + value;
    }

    @Override
    public void reject(String code, String message) {
        // A null code or message prints as the word null. For example, reject(null, "x") gives
        // "rejected: null x".
        outcome = "rejected: " + code + " " + message;
    }

    @Override
    public void reject(String code, Throwable throwable) {
        reject(code, String.valueOf(throwable));
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        // When a message is given, the throwable is dropped.
        reject(code, message);
    }

    @Override
    public void reject(Throwable throwable) {
        reject(null, String.valueOf(throwable));
    }

    @Override
    public void reject(Throwable throwable, WritableMap userInfo) {
        reject(throwable);
    }

    @Override
    public void reject(String code, WritableMap userInfo) {
        // The cast picks the String overload, so the outcome ends in "null".
        reject(code, (String) null);
    }

    @Override
    public void reject(String code, Throwable throwable, WritableMap userInfo) {
        reject(code, throwable);
    }

    @Override
    public void reject(String code, String message, WritableMap userInfo) {
        reject(code, message);
    }

    @Override
    public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
        reject(code, message);
    }

    @Override
    public void reject(String message) {
        reject(null, message);
    }
}
