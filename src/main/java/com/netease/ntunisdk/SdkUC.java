/*
 * Connects a generic SDK base class to the UC game SDK singleton. init registers the event
 * receiver and starts UC initialisation. UC then reports results through the receiver's subscribed
 * handlers, which update shared login properties and call the base's loginDone, logoutDone,
 * exitDone and checkOrderDone. checkOrder keeps the pending order in a field so the pay event
 * handlers can set its status later, and exit unregisters the receiver. setDebugMode only takes
 * effect if called before init, and every UC call casts the stored context to an Activity.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel adapter that maps base SDK calls onto UCGameSdk and maps UC events back to base
 * callbacks. The context given to the constructor must be an Activity, because every UC call and
 * every UI-thread post casts it.
 */
public class SdkUC extends SdkBase {
    private static final String CHANNEL = "uc_platform";
    private static final String TAG = "UniSDK uc_platform";
    private static final String VER = "9.2.4.4";
    /**
     * Read only inside init, so a setDebugMode call made after init never reaches the UC SDK.
     */
    private boolean debugMode = false;
    /**
     * Pending payment, set just before UCGameSdk pay so the pay event handlers can change its
     * status and report it. It stays null until the first checkOrder reaches the pay call.
     */
    private com.netease.ntunisdk.base.OrderInfo order;
    /**
     * Assigned in init before initSdk runs, because the init event handlers dereference it when UC
     * reports back.
     */
    private OnFinishInitListener initListener = null;
    /**
     * Receives UC events by the numbers in each Subscribe annotation. It is registered in init,
     * then unregistered and cleared in exit.
     */
    SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            // The listener is invoked on the Activity's UI thread rather than on the thread that
            // delivers the event.
            UniSdkUtils.d(SdkUC.TAG, "onInitSucc");
            ((Activity) SdkUC.this.myCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkUC.this.initListener.finishInit(0);
                }
            });
        }

        @Subscribe(event = 2)
        private void onInitFailed(final String result) {
            UniSdkUtils.d(SdkUC.TAG, "onInitFailed:" + result);
            ((Activity) SdkUC.this.myCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reports failure with code 1 and clears hasInit, matching the synchronous
                    // failure path in init.
                    SdkUC.this.initListener.finishInit(1);
                    SdkUC.this.hasInit = false;
                }
            });
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String result) {
            // UC supplies only a session string here, so UIN is fixed to "0", and getLoginUid
            // returns "0" after a successful login.
            SdkUC.this.setPropStr("UIN", "0");
            SdkUC.this.setPropStr("SESSION", result);
            SdkUC.this.setPropInt("LOGIN_STAT", 1);
            // This JSON only feeds saveClientLog; a JSONException just drops keys, and the login
            // result is still reported.
            JSONObject extraJson = new JSONObject();
            try {
                extraJson.putOpt("func", "LoginCallback.onLoginSuccess");
                extraJson.putOpt("step", "loginDone");
                extraJson.putOpt("unisdk_code", "0");
                extraJson.putOpt("raw_code", "onLoginSucc");
            } catch (JSONException e) {
                UniSdkUtils.d(SdkUC.TAG, "extraJson:" + e.getMessage());
            }
            SdkUC.this.saveClientLog(null, extraJson.toString());
            SdkUC.this.loginDone(0);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String result) {
            UniSdkUtils.d(SdkUC.TAG, "onLoginFailed:" + result);
            // Clears login properties before reporting code 10, the same code login uses when the
            // UC call throws.
            SdkUC.this.resetCommonProp();
            JSONObject extraJson = new JSONObject();
            try {
                extraJson.putOpt("func", "LoginCallback.onLoginFailed");
                extraJson.putOpt("step", "loginDone");
                extraJson.putOpt("unisdk_code", "10");
                extraJson.putOpt("raw_code", "onLoginFailed");
                extraJson.putOpt("raw_msg", result);
            } catch (JSONException e) {
                UniSdkUtils.d(SdkUC.TAG, "extraJson:" + e.getMessage());
            }
            SdkUC.this.saveClientLog(null, extraJson.toString());
            SdkUC.this.loginDone(10);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            UniSdkUtils.d(SdkUC.TAG, "onLogoutSucc");
            // Stored login properties are reset before success is reported; the logout-failed
            // handler below leaves them untouched.
            SdkUC.this.resetCommonProp();
            SdkUC.this.logoutDone(0);
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            UniSdkUtils.d(SdkUC.TAG, "onLogoutFailed");
            SdkUC.this.logoutDone(1);
        }

        @Subscribe(event = 15)
        private void onExit(String result) {
            UniSdkUtils.d(SdkUC.TAG, "onExit:" + result);
            SdkUC.this.exitDone();
        }

        // Cancelling exit only logs; no base callback fires.
        @Subscribe(event = 16)
        private void onExitCanceled(String result) {
            UniSdkUtils.d(SdkUC.TAG, "onExitCanceled:" + result);
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            UniSdkUtils.d(SdkUC.TAG, "uc orderId:" + orderInfo.getOrderId() + ",orderInfo:" + orderInfo.toString());
            // Status 2 is set only when checkOrder has stored an order. Otherwise the event is
            // logged as an error and nothing is reported.
            if (SdkUC.this.order != null) {
                SdkUC.this.order.setOrderStatus(2);
                SdkUC.this.checkOrderDone(SdkUC.this.order);
                return;
            }
            UniSdkUtils.e(SdkUC.TAG, "order null");
        }

        // The user leaving payment sets status 3 and reports the order through checkOrderDone.
        // With no stored order, only a client log with code "3" is saved and checkOrderDone is not
        // called.
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (SdkUC.this.order != null) {
                SdkUC.this.order.setOrderStatus(3);
                JSONObject extraJson = new JSONObject();
                try {
                    extraJson.putOpt("func", "payCallback.onFinish");
                    extraJson.putOpt("step", "checkOrderDone");
                    extraJson.putOpt("unisdk_code", "" + SdkUC.this.order.getOrderStatus());
                } catch (JSONException e) {
                    UniSdkUtils.d(SdkUC.TAG, "extraJson:" + e.getMessage());
                }
                SdkUC.this.saveClientLog(null, extraJson.toString());
                SdkUC.this.checkOrderDone(SdkUC.this.order);
                return;
            }
            UniSdkUtils.e(SdkUC.TAG, "order null");
            JSONObject extraJson = new JSONObject();
            try {
                extraJson.putOpt("func", "payCallback.onFinish");
                extraJson.putOpt("step", "checkOrderDone");
                extraJson.putOpt("unisdk_code", "3");
                extraJson.putOpt("raw_msg", "order null");
            } catch (JSONException e) {
                UniSdkUtils.d(SdkUC.TAG, "extraJson:" + e.getMessage());
            }
            SdkUC.this.saveClientLog(null, extraJson.toString());
        }
    };
    private boolean mRepeatCreate = false;

    public SdkUC(Context ctx) {
        super(ctx);
    }

    @Override
    public void init(OnFinishInitListener listener) {
        // Declares that this channel provides its own exit view and logout, which openExitView and
        // logout implement.
        setPropInt("FEATURE_EXIT_VIEW", 1);
        setPropInt("FEATURE_HAS_LOGOUT", 1);
        // Registration comes before initSdk so that the init success or failure events reach the
        // receiver.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(this.receiver);
        ParamInfo gameInfo = new ParamInfo();
        int appId = getPropInt("APPID", 0);
        UniSdkUtils.d(TAG, "appId:" + appId);
        gameInfo.setGameId(appId);
        gameInfo.setServerId(0);
        gameInfo.setEnablePayHistory(true);
        gameInfo.setEnableUserChange(true);
        // Orientation values 2, 3 and 5 map to landscape and anything else to portrait. An unset
        // property defaults to 2, so landscape is the default.
        int supportedOrientations = getPropInt("SCR_ORIENTATION", 2);
        UniSdkUtils.d(TAG, "ConstProp.SCR_ORIENTATION:" + supportedOrientations);
        if (supportedOrientations == 2 || supportedOrientations == 3 || supportedOrientations == 5) {
            gameInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            gameInfo.setOrientation(UCOrientation.PORTRAIT);
        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("debugMode", this.debugMode);
        sdkParams.put("gameParams", gameInfo);
        String pullupInfo = null;
        // Launch data for UC comes from the intent's data string, falling back to the "data"
        // string extra when that is empty. With no intent it stays null.
        if (((Activity) this.myCtx).getIntent() != null) {
            pullupInfo = ((Activity) this.myCtx).getIntent().getDataString();
            if (TextUtils.isEmpty(pullupInfo)) {
                pullupInfo = ((Activity) this.myCtx).getIntent().getStringExtra("data");
            }
            UniSdkUtils.d(TAG, "pullupInfo:" + pullupInfo);
        }
        sdkParams.put("pullup_info", pullupInfo);
        try {
            this.initListener = listener;
            UCGameSdk.defaultSdk().initSdk((Activity) this.myCtx, sdkParams);
        } catch (AliLackActivityException e) {
            UniSdkUtils.d(TAG, "initSdk:" + e.getMessage());
            listener.finishInit(1);
            this.hasInit = false;
        }
    }

    @Override
    public void setDebugMode(boolean enable) {
        this.debugMode = enable;
        UniSdkUtils.d(TAG, "setDebugMode:" + enable);
    }

    @Override
    public void login() {
        try {
            // Results arrive through the receiver. Only exceptions thrown by the call are handled
            // here: they reset login properties and report code 10, as the login-failed event
            // does.
            UCGameSdk.defaultSdk().login((Activity) this.myCtx, null);
        } catch (AliLackActivityException e) {
            UniSdkUtils.d(TAG, "login AliLackActivityException:" + e.getMessage());
            resetCommonProp();
            loginDone(10);
        } catch (AliNotInitException e) {
            UniSdkUtils.d(TAG, "login AliNotInitException:" + e.getMessage());
            resetCommonProp();
            loginDone(10);
        }
    }

    @Override
    public String getLoginSession() {
        // Returns the UC session saved by the login event, or the literal "not_login" when
        // hasLogin is false.
        return hasLogin() ? getPropStr("SESSION") : "not_login";
    }

    @Override
    public String getLoginUid() {
        return hasLogin() ? getPropStr("UIN") : "";
    }

    /**
     * Builds the key/value map that describes a payment. It carries the same role and amount
     * fields checkOrder sends to UC, without cpOrderId or sign, plus a fixed pay_version of 3.
     */
    @Override
    public Map<String, String> getJfPaylMap(com.netease.ntunisdk.base.OrderInfo order) {
        Map<String, String> info_obj = new HashMap<>();
        String callbackInfo = getPropStr("UNISDK_EXT_INFO");
        String roleId = getUserInfo("USERINFO_UID");
        String roleName = getUserInfo("USERINFO_NAME");
        String roleGrade = getUserInfo("USERINFO_GRADE");
        String serverId = getUserInfo("USERINFO_HOSTID");
        String notifyUrl = getPropStr("PAY_CB_URL");
        String qrCodeParams = order.getQrCodeParams();
        // For web payments with non-empty QR parameters, role fields come from that JSON instead
        // of stored user info. optString yields "" for a missing key, and a parse failure keeps
        // the stored values.
        if (order.isWebPayment() && !TextUtils.isEmpty(qrCodeParams)) {
            UniSdkUtils.d(TAG, "qrCodeParams=" + qrCodeParams);
            try {
                JSONObject jsonObject = new JSONObject(qrCodeParams);
                roleId = jsonObject.optString("USERINFO_UID");
                roleName = jsonObject.optString("USERINFO_NAME");
                roleGrade = jsonObject.optString("USERINFO_GRADE");
                serverId = jsonObject.optString("USERINFO_HOSTID");
            } catch (JSONException e) {
                e.printStackTrace();
                UniSdkUtils.d(TAG, "数据qrCodeParams json解析错误");
            }
        }
        info_obj.put("pay_version", "3");
        // Ampersands are stripped from role fields, callback info and the account id before they
        // go out.
        info_obj.put("roleId", roleId.replace("&", ""));
        info_obj.put("roleName", roleName.replace("&", ""));
        info_obj.put("grade", roleGrade.replace("&", ""));
        if (!TextUtils.isEmpty(callbackInfo)) {
            info_obj.put("callbackInfo", callbackInfo.replace("&", ""));
        }
        // When JF_GAMEID equals L10, ignoring case, the amount is the raw Float.toString of price
        // times count and serverId is added. Other games get a two-decimal amount and no serverId.
        if ("L10".equalsIgnoreCase(getPropStr("JF_GAMEID"))) {
            info_obj.put("amount", Float.toString(order.getProductPrice() * order.getCount()));
            info_obj.put("serverId", serverId);
        } else {
            // Truncate or pad the amount to exactly two decimal places
            String payAmount = Float.toString(order.getProductPrice() * order.getCount());
            if (payAmount.contains(".")) {
                // Fraction part including the dot. Price 6.0 with count 1 gives "6.0"; the
                // fraction ".0" has length 2, so a zero is appended to make "6.00". A value of
                // 12.345 gives ".345", length 4, which is cut to "12.34", truncating rather than
                // rounding.
                String xiaoshuwei = payAmount.substring(payAmount.indexOf("."));
                if (xiaoshuwei.length() > 3) {
                    payAmount = payAmount.substring(0, payAmount.indexOf(".") + 3);
                } else if (xiaoshuwei.length() < 3) {
                    payAmount = payAmount + "0";
                }
            } else {
                payAmount = payAmount + ".00";
            }
            info_obj.put("amount", payAmount);
        }
        if (!TextUtils.isEmpty(notifyUrl)) {
            info_obj.put("notifyUrl", notifyUrl);
        }
        // accountId is the stored UIN, which this class's login event sets to "0".
        info_obj.put("accountId", getPropStr("UIN").replace("&", ""));
        info_obj.put("signType", "MD5");
        return info_obj;
    }

    /**
     * Sends the order to UC pay with the same role and amount fields as getJfPaylMap. The result
     * arrives later through the receiver's order events, while exceptions from the call and a
     * missing callback URL end the order here with status 3.
     */
    @Override
    public void checkOrder(com.netease.ntunisdk.base.OrderInfo order) {
        UniSdkUtils.d(TAG, "order:" + order.toString());
        SDKParams sdkParams = new SDKParams();
        String callbackInfo = getPropStr("UNISDK_EXT_INFO");
        String roleId = getUserInfo("USERINFO_UID");
        String roleName = getUserInfo("USERINFO_NAME");
        String roleGrade = getUserInfo("USERINFO_GRADE");
        String serverId = getUserInfo("USERINFO_HOSTID");
        String notifyUrl = getPropStr("PAY_CB_URL");
        sdkParams.put("roleId", roleId.replace("&", ""));
        sdkParams.put("roleName", roleName.replace("&", ""));
        sdkParams.put("grade", roleGrade.replace("&", ""));
        if (!TextUtils.isEmpty(callbackInfo)) {
            sdkParams.put("callbackInfo", callbackInfo.replace("&", ""));
        }
        if ("L10".equalsIgnoreCase(getPropStr("JF_GAMEID"))) {
            sdkParams.put("amount", Float.toString(order.getProductPrice() * order.getCount()));
            sdkParams.put("serverId", serverId);
        } else {
            // Truncate or pad the amount to exactly two decimal places
            String payAmount = Float.toString(order.getProductPrice() * order.getCount());
            // Same two-decimal truncate-or-pad rule as in getJfPaylMap: "6.0" becomes "6.00" and
            // "12.345" becomes "12.34".
            if (payAmount.contains(".")) {
                String xiaoshuwei = payAmount.substring(payAmount.indexOf("."));
                if (xiaoshuwei.length() > 3) {
                    payAmount = payAmount.substring(0, payAmount.indexOf(".") + 3);
                } else if (xiaoshuwei.length() < 3) {
                    payAmount = payAmount + "0";
                }
            } else {
                payAmount = payAmount + ".00";
            }
            sdkParams.put("amount", payAmount);
        }
        // A non-empty PAY_CB_URL is required. Without it UC is never called and the order fails at
        // once.
        if (!TextUtils.isEmpty(notifyUrl)) {
            sdkParams.put("notifyUrl", notifyUrl);
            sdkParams.put("cpOrderId", order.getOrderId().replace("&", ""));
            sdkParams.put("accountId", getPropStr("UIN").replace("&", ""));
            sdkParams.put("signType", "MD5");
            // The signature is preferred; the order's etc field is sent as sign only when the
            // signature is empty.
            if (!TextUtils.isEmpty(order.getSignature())) {
                sdkParams.put("sign", order.getSignature());
            } else {
                sdkParams.put("sign", order.getOrderEtc());
            }
            try {
                // Stored before pay so the receiver's pay events update and report this same order
                // object.
                this.order = order;
                UniSdkUtils.d(TAG, "sdkParams:" + sdkParams.toString());
                UCGameSdk.defaultSdk().pay((Activity) this.myCtx, sdkParams);
            } catch (IllegalArgumentException e) {
                UniSdkUtils.d(TAG, "checkOrder:" + e.getMessage());
                order.setOrderStatus(3);
                checkOrderDone(order);
            } catch (AliLackActivityException e) {
                UniSdkUtils.d(TAG, "checkOrder:" + e.getMessage());
                order.setOrderStatus(3);
                checkOrderDone(order);
            } catch (AliNotInitException e) {
                UniSdkUtils.d(TAG, "checkOrder:" + e.getMessage());
                order.setOrderStatus(3);
                checkOrderDone(order);
            }
        } else {
            // Logs, shows a short toast asking for PAY_CB_URL to be set, records an error reason
            // and finishes the order with status 3.
            UniSdkUtils.d(TAG, "没有设置回调地址");
            Toast.makeText(this.myCtx, "需要设置支付回调地址：SdkMgr.getInst().setPropStr(ConstProp.PAY_CB_URL, XXX)", Toast.LENGTH_SHORT).show();
            order.setOrderErrReason("没有设置回调地址");
            order.setOrderStatus(3);
            checkOrderDone(order);
        }
    }

    @Override
    public void logout() {
        UniSdkUtils.d(TAG, "logout...");
        // On errors logoutDone(1) is called here, as for the UC logout-failed event.
        try {
            UCGameSdk.defaultSdk().logout((Activity) this.myCtx, null);
        } catch (AliLackActivityException e) {
            UniSdkUtils.d(TAG, "logout exception:" + e.getMessage());
            logoutDone(1);
        } catch (AliNotInitException e) {
            UniSdkUtils.d(TAG, "logout exception:" + e.getMessage());
            logoutDone(1);
        }
    }

    /**
     * Returns true in every case, including when the UC exit call throws. In that case
     * openExitViewFailed is called; otherwise exitDone follows from the receiver's exit event.
     */
    @Override
    public boolean openExitView() {
        try {
            UCGameSdk.defaultSdk().exit((Activity) this.myCtx, null);
        } catch (Exception e) {
            UniSdkUtils.d(TAG, "openExitView exception:" + e.getMessage());
            openExitViewFailed();
        }
        return true;
    }

    @Override
    public void exit() {
        super.exit();
        // Runs after the base exit, so no further UC events reach this adapter.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(this.receiver);
        this.receiver = null;
    }

    /**
     * No manager view is opened for this channel.
     */
    @Override
    public void openManager() {
    }

    /**
     * Submits role data to UC only for the create-role, enter-server and level-up stages; any
     * other stage does nothing.
     */
    @Override
    public void upLoadUserInfo() {
        String stage = getPropStr("USERINFO_STAGE");
        UniSdkUtils.d(TAG, "stage=" + stage);
        if ("USERINFO_STAGE_CREATE_ROLE".equals(stage) || "USERINFO_STAGE_ENTER_SERVER".equals(stage) || "USERINFO_STAGE_LEVEL_UP".equals(stage)) {
            SDKParams data = new SDKParams();
            String roleId = getUserInfo("USERINFO_UID");
            String roleName = getUserInfo("USERINFO_NAME");
            String roleLevelStr = getUserInfo("USERINFO_GRADE");
            String roleCTimeStr = getUserInfo("USERINFO_ROLE_CTIME");
            String zoneId = getUserInfo("USERINFO_HOSTID");
            String zoneName = getUserInfo("USERINFO_HOSTNAME");
            UniSdkUtils.d(TAG, String.format("roleId:%s,roleName:%s,roleLevel:%s,roleCTime:%s,zoneId:%s,zoneName:%s", roleId, roleName, roleLevelStr, roleCTimeStr, zoneId, zoneName));
            data.put("roleId", roleId);
            data.put("roleName", roleName);
            try {
                // Level and creation time must parse as long integers. If either fails, for
                // example on an empty grade, the NumberFormatException skips the submission and
                // only an error is logged.
                data.put("roleLevel", Long.parseLong(roleLevelStr));
                data.put("roleCTime", Long.parseLong(roleCTimeStr));
                data.put("zoneId", zoneId);
                data.put("zoneName", zoneName);
                try {
                    UniSdkUtils.d(TAG, "sdkParams:" + data.toString());
                    UCGameSdk.defaultSdk().submitRoleData((Activity) this.myCtx, data);
                } catch (AliNotInitException e) {
                    UniSdkUtils.d(TAG, "upLoadUserInfo exception:" + e.getMessage());
                } catch (AliLackActivityException e) {
                    UniSdkUtils.d(TAG, "upLoadUserInfo exception:" + e.getMessage());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                UniSdkUtils.e(TAG, "USERINFO_GRADE or USERINFO_ROLE_CTIME not Integer");
            }
        }
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    @Override
    public String getSDKVersion() {
        return VER;
    }

    @Override
    public String getUniSDKVersion() {
        // Reports the UC SDK version with a "(1)" suffix.
        return "9.2.4.4(1)";
    }
}
