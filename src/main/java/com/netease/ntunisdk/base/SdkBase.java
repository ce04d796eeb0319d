/*
 * Holds the state every channel shares and routes results between the channel and the game. Props
 * and user info sit in two string maps that give "" for a missing key, and login state is kept as
 * the UIN, SESSION and LOGIN_STAT props, which exit clears. sdkInit guards the subclass's init
 * with hasInit. Subclasses report results through the protected loginDone, logoutDone,
 * checkOrderDone, exitDone and openExitViewFailed, each of which logs and then calls the listener
 * the game has set, if any.
 */
package com.netease.ntunisdk.base;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The base of every channel: keeps the props and user info that the game sets, runs the channel's
 * start once, and hands each result of the channel to the listener that the game set for it.
 */
public abstract class SdkBase {
    private static final String TAG = "UniSDK Base";
    public static final String CLIENT_LOG = "unisdk_client_log.txt";

    protected Context myCtx;
    /**
     * Protected, so a subclass can clear it; apart from that, only exit resets it.
     */
    protected boolean hasInit = false;
    /**
     * Int props are stored here too, as decimal strings, so both kinds of getter read the same
     * entries.
     */
    private final Map<String, String> props = new HashMap<>();
    private final Map<String, String> userInfo = new HashMap<>();
    /**
     * These may stay null; the matching report method then only logs, and the result is dropped.
     */
    private OnLoginDoneListener loginListener;
    private OnLogoutDoneListener logoutListener;
    private OnOrderCheckListener orderListener;
    private OnExitListener exitListener;

    public SdkBase(Context ctx) {
        this.myCtx = ctx;
    }

    public abstract void init(OnFinishInitListener listener);

    public abstract void setDebugMode(boolean enable);

    public abstract void login();

    public abstract String getLoginSession();

    public abstract String getLoginUid();

    public abstract Map<String, String> getJfPaylMap(OrderInfo order);

    public abstract void checkOrder(OrderInfo order);

    public abstract void logout();

    public abstract boolean openExitView();

    public abstract void openManager();

    public abstract void upLoadUserInfo();

    public abstract String getChannel();

    public abstract String getSDKVersion();

    public abstract String getUniSDKVersion();

    /** The game's start call: runs the channel's init once, until a failed start clears hasInit. */
    public void sdkInit(OnFinishInitListener listener) {
        if (hasInit) {
            UniSdkUtils.d(TAG, "sdkInit: already started");
            return;
        }
        // Set before init runs, so a second sdkInit made before init finishes returns at once.
        hasInit = true;
        init(listener);
    }

    /** The base's share of shutting down. */
    public void exit() {
        // Clearing the flag lets a later sdkInit start again; user info and props such as APPID
        // are kept.
        hasInit = false;
        resetCommonProp();
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public String getPropStr(String key) {
        String value = props.get(key);
        // A missing key gives "", never null, so callers need no null check.
        return value == null ? "" : value;
    }

    public void setPropInt(String key, int value) {
        props.put(key, Integer.toString(value));
    }

    public int getPropInt(String key, int defaultValue) {
        try {
            // An unset key gives "", which throws like a non-number such as "abc", so both give
            // defaultValue; " 12 " gives 12 because of trim.
            return Integer.parseInt(getPropStr(key).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setUserInfo(String key, String value) {
        userInfo.put(key, value);
    }

    public String getUserInfo(String key) {
        String value = userInfo.get(key);
        return value == null ? "" : value;
    }

    public boolean hasLogin() {
        // Only a stored value that parses to 1 counts; a missing value, "0" or text all give false
        // through the default 0.
        return getPropInt("LOGIN_STAT", 0) == 1;
    }

    public void resetCommonProp() {
        props.remove("UIN");
        props.remove("SESSION");
        props.remove("LOGIN_STAT");
    }

    public void setLoginListener(OnLoginDoneListener listener) {
        this.loginListener = listener;
    }

    public void setLogoutListener(OnLogoutDoneListener listener) {
        this.logoutListener = listener;
    }

    public void setOrderListener(OnOrderCheckListener listener) {
        this.orderListener = listener;
    }

    public void setExitListener(OnExitListener listener) {
        this.exitListener = listener;
    }

    protected void loginDone(int code) {
        UniSdkUtils.d(TAG, "loginDone:" + code);
        if (loginListener != null) {
            loginListener.loginDone(code);
        }
    }

    protected void logoutDone(int code) {
        UniSdkUtils.d(TAG, "logoutDone:" + code);
        if (logoutListener != null) {
            logoutListener.logoutDone(code);
        }
    }

    /**
     * Hands over the caller's own OrderInfo object, so the status and reason set on it reach the
     * game.
     */
    protected void checkOrderDone(OrderInfo order) {
        UniSdkUtils.d(TAG, "checkOrderDone:" + order);
        if (orderListener != null) {
            orderListener.orderCheckDone(order);
        }
    }

    protected void exitDone() {
        UniSdkUtils.d(TAG, "exitDone");
        if (exitListener != null) {
            exitListener.exitApp();
        }
    }

    protected void openExitViewFailed() {
        UniSdkUtils.d(TAG, "openExitViewFailed");
        if (exitListener != null) {
            exitListener.onOpenExitViewFailed();
        }
    }

    /** Appends one JSON entry as a line to the client log in the app's files directory; tag is not written. */
    protected void saveClientLog(String tag, String json) {
        File log = new File(myCtx.getFilesDir(), CLIENT_LOG);
        // Opened in append mode and closed after each call, so entries build up across calls and
        // runs.
        try (FileWriter writer = new FileWriter(log, true)) {
            writer.write(json + "\n");
        } catch (IOException e) {
            // A write failure is only logged; the caller is never told.
            UniSdkUtils.e(TAG, "saveClientLog:" + e.getMessage());
        }
    }
}
