/*
 * Runs the game's side of SdkUC from start to end under Robolectric against UCGameSdk. Props, user
 * info and listeners are all set before sdkInit, because UCGameSdk answers on the calling thread
 * and a callback can fire during any call. The order follows what the tests require: init before
 * login, and login before logout. Nothing is asserted; the results show only as printed lines.
 */
package com.netease.ntunisdk.example;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.netease.ntunisdk.SdkUC;
import com.netease.ntunisdk.base.OnExitListener;
import com.netease.ntunisdk.base.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does the game's part: starts the channel, calls each of its functions once and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class UcGameExample {
    @Test
    public void play() {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("ucgame://pullup?from=example"));
        Activity activity = Robolectric.buildActivity(Activity.class, launch).setup().get();
        SdkUC sdk = new SdkUC(activity);
        sdk.setPropStr("APPID", "1001");
        // Printed results do not depend on this; SdkUCTest only pins the value 1 to PORTRAIT.
        sdk.setPropInt("SCR_ORIENTATION", 2);
        sdk.setPropStr("PAY_CB_URL", "http://localhost/pay/callback");
        sdk.setUserInfo("USERINFO_UID", "10001");
        sdk.setUserInfo("USERINFO_NAME", "Hero");
        sdk.setUserInfo("USERINFO_GRADE", "12");
        sdk.setUserInfo("USERINFO_ROLE_CTIME", "1700000000");
        sdk.setUserInfo("USERINFO_HOSTID", "1");
        sdk.setUserInfo("USERINFO_HOSTNAME", "Server One");
        // Without this stage, upLoadUserInfo at the end submits nothing, as
        // roleDataSkippedAtOtherStageOrNonNumericGrade shows.
        sdk.setPropStr("USERINFO_STAGE", "USERINFO_STAGE_ENTER_SERVER");
        // Reads the session and uid at callback time, during sdk.login.
        sdk.setLoginListener(code -> System.out.println("login: " + code + ", session " + sdk.getLoginSession()
                + ", uid " + sdk.getLoginUid()));
        sdk.setLogoutListener(code -> System.out.println("logout: " + code));
        sdk.setOrderListener(order -> System.out.println("order " + order.getOrderId() + ": status "
                + order.getOrderStatus()));
        sdk.setExitListener(new OnExitListener() {
            @Override
            public void exitApp() {
                System.out.println("exit view: user confirmed exit");
            }

            @Override
            public void onOpenExitViewFailed() {
                System.out.println("exit view: could not open");
            }
        });

        System.out.println("channel: " + sdk.getChannel() + " " + sdk.getSDKVersion() + " " + sdk.getUniSDKVersion());
        sdk.sdkInit(code -> System.out.println("init: " + code));
        sdk.login();
        sdk.upLoadUserInfo();
        OrderInfo order = new OrderInfo("game-order-1", 6f, 1);
        // An order with neither a signature nor etc is reported with status 3 instead of being
        // paid.
        order.setSignature("signed-by-game-server");
        System.out.println("pay map: " + sdk.getJfPaylMap(order));
        // With no setNextPayCreated call, UCGameSdk answers this pay with event 8.
        sdk.checkOrder(order);
        // Logging out after a successful login is expected to print code 0.
        sdk.logout();
        // UCGameSdk always confirms exit, so "user confirmed exit" prints before the return value.
        System.out.println("exit view opened: " + sdk.openExitView());
        // Comes last: it clears hasInit and the login props, and SdkUCTest shows no callbacks
        // arrive after it.
        sdk.exit();
        System.out.println("shut down");
    }
}
