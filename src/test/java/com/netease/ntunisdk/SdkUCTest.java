/*
 * Robolectric tests that drive SdkUC through SdkBase's public calls against UCGameSdk. Each
 * listener appends a string to got, so each test compares the exact order of callbacks. setUp
 * replaces the static UCGameSdk instance before building a new activity and SdkUC, because
 * otherwise receivers, init state and last params would carry over from earlier tests. Events that
 * UCGameSdk never sends by itself, such as 5 and 16, are pushed by hand with deliver, and sent()
 * reads the params of the last call that passed its checks.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.netease.ntunisdk.base.OnExitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkUCTest {
    private static final String CB_URL = "http://localhost/pay/callback";
    /**
     * Filled in call order with "name:code" strings by the listeners that useActivity sets.
     */
    private final List<String> got = new ArrayList<>();
    private Activity activity;
    private SdkUC sdk;

    @Before
    public void setUp() {
        // Must come before SdkUC is built, or a receiver from an earlier test would still be told
        // events.
        UCGameSdk.reset();
        useActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("ucgame://pullup?from=share")));
    }

    /**
     * A test can call this again to swap the launch intent; the listeners are set again on the new
     * sdk, and got is kept.
     */
    private void useActivity(Intent intent) {
        activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        sdk = new SdkUC(activity);
        sdk.setLoginListener(code -> got.add("login:" + code));
        sdk.setLogoutListener(code -> got.add("logout:" + code));
        sdk.setOrderListener(order -> got.add("order:" + order.getOrderStatus()));
        sdk.setExitListener(new OnExitListener() {
            @Override
            public void exitApp() {
                got.add("exitApp");
            }

            @Override
            public void onOpenExitViewFailed() {
                got.add("exitViewFailed");
            }
        });
    }

    /**
     * The tests expect init:1 when APPID is "0" and init:0 when it is "1001".
     */
    private void start(String appId) {
        sdk.setPropStr("APPID", appId);
        sdk.sdkInit(code -> got.add("init:" + code));
    }

    private void setRole(String grade) {
        // The & is kept in the role data, where roleDataSubmittedAtEnterServer expects "r&1", but
        // the pay map expects "r1".
        sdk.setUserInfo("USERINFO_UID", "r&1");
        sdk.setUserInfo("USERINFO_NAME", "Hero");
        sdk.setUserInfo("USERINFO_GRADE", grade);
        sdk.setUserInfo("USERINFO_ROLE_CTIME", "1700000000");
        sdk.setUserInfo("USERINFO_HOSTID", "s1");
        sdk.setUserInfo("USERINFO_HOSTNAME", "Server One");
    }

    private static OrderInfo order(float price, int count) {
        OrderInfo order = new OrderInfo("order-1", price, count);
        // Without a signature the pay map has no sign; payFailsBeforeInitUnpaidOrRefused shows
        // orderEtc used in its place.
        order.setSignature("sig");
        return order;
    }

    private String clientLog() throws Exception {
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), SdkBase.CLIENT_LOG).toPath()));
    }

    /**
     * Stays the same object when a call is skipped, which
     * roleDataSkippedAtOtherStageOrNonNumericGrade checks with assertSame.
     */
    private static SDKParams sent() {
        return UCGameSdk.defaultSdk().getLastParams();
    }

    @Test
    public void startHandsSettingsToTheSdkOnce() {
        // 1 is expected to give PORTRAIT; with no prop set, failedStartCanRunAgain expects
        // LANDSCAPE.
        sdk.setPropInt("SCR_ORIENTATION", 1);
        sdk.setDebugMode(true);
        start("1001");
        // The second start is refused by the hasInit guard in sdkInit, so only one init:0 arrives.
        start("1001");
        assertEquals(List.of("init:0"), got);
        assertEquals(1, sdk.getPropInt("FEATURE_EXIT_VIEW", 0));
        assertEquals(1, sdk.getPropInt("FEATURE_HAS_LOGOUT", 0));
        assertEquals(true, sent().get("debugMode"));
        assertEquals(UCOrientation.PORTRAIT, ((ParamInfo) sent().get("gameParams")).getOrientation());
        // Taken from the launch intent's data URI.
        assertEquals("ucgame://pullup?from=share", sent().get("pullup_info"));
    }

    @Test
    public void failedStartCanRunAgain() {
        // An intent with no data URI, so pullup_info is expected to come from the "data" extra
        // instead.
        useActivity(new Intent().putExtra("data", "extra-info"));
        start("0");
        // Runs again only because the failed start left hasInit cleared.
        start("1001");
        assertEquals(List.of("init:1", "init:0"), got);
        assertEquals(UCOrientation.LANDSCAPE, ((ParamInfo) sent().get("gameParams")).getOrientation());
        assertEquals("extra-info", sent().get("pullup_info"));
    }

    @Test
    public void loginGivesSessionAndLogsIt() throws Exception {
        start("1001");
        sdk.login();
        assertEquals(List.of("init:0", "login:0"), got);
        // "not_login" is what getLoginSession gives when no one is logged in; after login a real
        // session is expected.
        assertNotEquals("not_login", sdk.getLoginSession());
        assertFalse(sdk.getLoginSession().isEmpty());
        assertEquals("0", sdk.getLoginUid());
        String log = clientLog();
        // Login is expected to append a JSON line with unisdk_code "0" to the client log.
        assertTrue(log, log.contains("\"unisdk_code\":\"0\""));
    }

    @Test
    public void loginFailsBeforeInitAndOnFailedEvent() {
        // Before init, login is expected to report 10 and leave the session and uid unset.
        sdk.login();
        assertEquals("not_login", sdk.getLoginSession());
        assertEquals("", sdk.getLoginUid());
        start("1001");
        sdk.login();
        // Event 5 is pushed by hand; it must report 10 and clear the login state.
        UCGameSdk.defaultSdk().deliver(5, "network error");
        assertEquals(List.of("login:10", "init:0", "login:0", "login:10"), got);
        assertFalse(sdk.hasLogin());
        assertEquals("not_login", sdk.getLoginSession());
    }

    @Test
    public void payMapCutsAmountToTwoDecimals() {
        setRole("12");
        sdk.setPropStr("PAY_CB_URL", CB_URL);
        sdk.setPropStr("UNISDK_EXT_INFO", "ext&info");
        Map<String, String> map = sdk.getJfPaylMap(order(3.333f, 3));
        // 3.333f × 3 is about 9.999: cut to two decimals it is 9.99, while rounding would give
        // 10.00.
        assertEquals("9.99", map.get("amount"));
        assertEquals("r1", map.get("roleId"));
        assertEquals("Hero", map.get("roleName"));
        assertEquals("12", map.get("grade"));
        // The & is stripped here as well.
        assertEquals("extinfo", map.get("callbackInfo"));
        assertEquals(CB_URL, map.get("notifyUrl"));
        // Empty because no login happened in this test.
        assertEquals("", map.get("accountId"));
        assertEquals("3", map.get("pay_version"));
        assertEquals("MD5", map.get("signType"));
        // serverId is only sent when JF_GAMEID is l10.
        assertFalse(map.containsKey("serverId"));
    }

    @Test
    public void payMapPadsAmountOrSendsItRawForL10() {
        setRole("12");
        // A whole amount is padded to two decimals.
        assertEquals("6.00", sdk.getJfPaylMap(order(6f, 1)).get("amount"));
        // Lowercase "l10" here and "L10" in webPaymentTakesRoleFromQrCodeParams must both count,
        // and for that game 2.5 is sent as "2.5".
        sdk.setPropStr("JF_GAMEID", "l10");
        Map<String, String> map = sdk.getJfPaylMap(order(2.5f, 1));
        assertEquals("2.5", map.get("amount"));
        assertEquals("s1", map.get("serverId"));
    }

    @Test
    public void webPaymentTakesRoleFromQrCodeParams() {
        setRole("12");
        sdk.setPropStr("JF_GAMEID", "L10");
        OrderInfo order = order(6f, 1);
        order.setQrCodeParams("{\"USERINFO_UID\":\"web1\",\"USERINFO_NAME\":\"WebHero\",\"USERINFO_HOSTID\":\"s9\"}");
        // QR params are ignored until webPayment is set.
        assertEquals("r1", sdk.getJfPaylMap(order).get("roleId"));
        order.setWebPayment(true);
        Map<String, String> map = sdk.getJfPaylMap(order);
        assertEquals("web1", map.get("roleId"));
        assertEquals("WebHero", map.get("roleName"));
        // Empty because the JSON has no USERINFO_GRADE; the role is taken wholly from the JSON,
        // with no fill-in from user info.
        assertEquals("", map.get("grade"));
        assertEquals("s9", map.get("serverId"));
        // Unparsable JSON falls back to the role from user info.
        order.setQrCodeParams("{not json");
        assertEquals("r1", sdk.getJfPaylMap(order).get("roleId"));
    }

    @Test
    public void payReportsCreatedOrder() {
        start("1001");
        setRole("12");
        sdk.setPropStr("PAY_CB_URL", CB_URL);
        // Makes the next pay answer with event 7, expected as order status 2.
        UCGameSdk.defaultSdk().setNextPayCreated();
        sdk.checkOrder(order(3.333f, 3));
        assertEquals(List.of("init:0", "order:2"), got);
        // pay must get the same amount string that the pay map builds.
        assertEquals("9.99", sent().get("amount"));
        assertEquals("order-1", sent().get("cpOrderId"));
        assertEquals("sig", sent().get("sign"));
    }

    @Test
    public void payWithoutCallbackUrlFailsWithReasonAndToast() {
        start("1001");
        OrderInfo order = order(6f, 1);
        // With no PAY_CB_URL set, status 3, a fixed reason string and a toast naming the prop are
        // expected.
        sdk.checkOrder(order);
        assertEquals(List.of("init:0", "order:3"), got);
        assertEquals("没有设置回调地址", order.getOrderErrReason());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("PAY_CB_URL"));
    }

    @Test
    public void payFailsBeforeInitUnpaidOrRefused() {
        sdk.setPropStr("PAY_CB_URL", CB_URL);
        // Before init this is expected to give order:3.
        sdk.checkOrder(order(6f, 1));
        start("1001");
        OrderInfo unsigned = new OrderInfo("order-2", 6f, 1);
        // With the signature empty, orderEtc must be sent as sign.
        unsigned.setOrderEtc("etc-sign");
        sdk.checkOrder(unsigned);
        assertEquals("etc-sign", sent().get("sign"));
        // With neither signature nor etc, status 3 is expected.
        sdk.checkOrder(new OrderInfo("order-3", 6f, 1));
        assertEquals(List.of("order:3", "init:0", "order:3", "order:3"), got);
    }

    @Test
    public void userExitWithoutStoredOrderOnlyLogs() throws Exception {
        start("1001");
        // Event 8 for a cpOrderId that was never paid through sdk: no callback is expected, only
        // an "order null" log line.
        UCGameSdk.defaultSdk().deliver(8, new cn.gundam.sdk.shell.open.OrderInfo("uc1", "order-9"));
        assertEquals(List.of("init:0"), got);
        String log = clientLog();
        assertTrue(log, log.contains("order null"));
    }

    @Test
    public void logoutClearsLogin() {
        start("1001");
        sdk.login();
        sdk.logout();
        assertEquals(List.of("init:0", "login:0", "logout:0"), got);
        assertEquals("not_login", sdk.getLoginSession());
        assertEquals("", sdk.getLoginUid());
    }

    @Test
    public void logoutFailsWhenNotLoggedIn() {
        start("1001");
        // UCGameSdk answers a logout without a login with event 14, expected here as logout:1.
        sdk.logout();
        assertEquals(List.of("init:0", "logout:1"), got);
    }

    @Test
    public void exitViewTellsConfirmedExitNotCancel() {
        start("1001");
        assertTrue(sdk.openExitView());
        // Event 15 from exit has already produced exitApp inside openExitView, and this cancel
        // must add nothing.
        UCGameSdk.defaultSdk().deliver(16, "cancelled");
        assertEquals(List.of("init:0", "exitApp"), got);
    }

    @Test
    public void exitViewBeforeInitFails() {
        // Before init openExitView still returns true, but it reports the failure through the
        // listener.
        assertTrue(sdk.openExitView());
        assertEquals(List.of("exitViewFailed"), got);
    }

    @Test
    public void exitClearsStateAndStopsEvents() {
        start("1001");
        sdk.login();
        sdk.exit();
        // Late login and logout events after exit must give no callback and must not restore
        // login.
        UCGameSdk.defaultSdk().deliver(4, "late-session");
        UCGameSdk.defaultSdk().deliver(13, null);
        assertEquals(List.of("init:0", "login:0"), got);
        assertFalse(sdk.hasLogin());
        assertEquals("not_login", sdk.getLoginSession());
    }

    @Test
    public void roleDataSubmittedAtEnterServer() {
        start("1001");
        setRole("12");
        // Only this stage is expected to submit role data.
        sdk.setPropStr("USERINFO_STAGE", "USERINFO_STAGE_ENTER_SERVER");
        sdk.upLoadUserInfo();
        assertEquals("r&1", sent().get("roleId"));
        assertEquals("Hero", sent().get("roleName"));
        // Grade and creation time must be sent as longs parsed from the strings.
        assertEquals(12L, sent().get("roleLevel"));
        assertEquals(1700000000L, sent().get("roleCTime"));
        assertEquals("s1", sent().get("zoneId"));
        assertEquals("Server One", sent().get("zoneName"));
    }

    @Test
    public void roleDataSkippedAtOtherStageOrNonNumericGrade() {
        start("1001");
        SDKParams initParams = sent();
        setRole("12");
        sdk.setPropStr("USERINFO_STAGE", "USERINFO_STAGE_LOGOUT");
        sdk.upLoadUserInfo();
        setRole("twelve");
        sdk.setPropStr("USERINFO_STAGE", "USERINFO_STAGE_LEVEL_UP");
        sdk.upLoadUserInfo();
        // UCGameSdk replaces its last params on each accepted call, so the same object means
        // neither upload reached it: one because of the stage, one because "twelve" is not a
        // number.
        assertSame(initParams, sent());
    }

    @Test
    public void channelFacts() {
        assertEquals("uc_platform", sdk.getChannel());
        assertEquals("9.2.4.4", sdk.getSDKVersion());
        assertEquals("9.2.4.4(1)", sdk.getUniSDKVersion());
    }
}
