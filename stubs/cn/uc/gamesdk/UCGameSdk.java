/* Stand-in for the outside login-and-payment SDK, which no registry serves: only what SdkUC calls. */
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Signs in and bills nobody: it checks its calls as the SDK would, answers each with an event
 * to the registered receivers on the calling thread, and reports every payment unpaid.
 */
public class UCGameSdk {
    private static UCGameSdk instance = new UCGameSdk();

    private final Set<SDKEventReceiver> receivers = new LinkedHashSet<>();
    private boolean initialised = false;
    private boolean loggedIn = false;
    private boolean nextPayCreated = false;
    private int orderCount = 0;
    private SDKParams lastParams;

    public static UCGameSdk defaultSdk() {
        return instance;
    }

    /** For tests: a new stand-in, not started, with no receivers. */
    public static void reset() {
        instance = new UCGameSdk();
    }

    /** For tests: the next pay reports its order created (event 7) instead of unpaid. */
    public void setNextPayCreated() {
        nextPayCreated = true;
    }

    /** The params of the last initSdk, pay or submitRoleData that got through its checks. */
    public SDKParams getLastParams() {
        return lastParams;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("no activity");
        }
        lastParams = params;
        Object game = params.get("gameParams");
        initialised = game instanceof ParamInfo && ((ParamInfo) game).getGameId() > 0;
        if (initialised) {
            deliver(1, null);
        } else {
            deliver(2, "game id must be above 0");
        }
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity);
        loggedIn = true;
        // The session id passed on is a fresh random UUID that no server issued. The real SDK
        // hands on the session id that its own sign-in returned.
        deliver(4, UUID.randomUUID().toString());
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity);
        for (String key : new String[] {"amount", "cpOrderId", "notifyUrl", "sign"}) {
            Object value = params.get(key);
            if (value == null || value.toString().isEmpty()) {
                throw new IllegalArgumentException(key + " is missing");
            }
        }
        double amount;
        try {
            amount = Double.parseDouble(params.get("amount").toString());
        } catch (NumberFormatException e) {
            amount = Double.NaN;
        }
        if (!(amount > 0)) {
            throw new IllegalArgumentException("amount is not a positive number");
        }
        lastParams = params;
        // Order ids here are only a local counter ("uc1", "uc2", and so on). The real SDK gets its
        // order id from its payment service.
        OrderInfo order = new OrderInfo("uc" + (++orderCount), params.get("cpOrderId").toString());
        boolean created = nextPayCreated;
        nextPayCreated = false;
        deliver(created ? 7 : 8, order);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity);
        if (loggedIn) {
            loggedIn = false;
            deliver(13, null);
        } else {
            deliver(14, null);
        }
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity);
        deliver(15, "exit confirmed");
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity);
        lastParams = params;
    }

    /** Tells every registered receiver's @Subscribe(event = event) methods, with arg where one is taken. */
    public void deliver(int event, Object arg) {
        for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                method.setAccessible(true);
                try {
                    if (method.getParameterCount() == 0) {
                        method.invoke(receiver);
                    } else {
                        method.invoke(receiver, arg);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }

    private void ready(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException("no activity");
        }
        if (!initialised) {
            throw new AliNotInitException("initSdk has not succeeded");
        }
    }
}
