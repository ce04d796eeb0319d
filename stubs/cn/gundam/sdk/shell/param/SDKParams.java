/* Stand-in for the outside login-and-payment SDK, which no registry serves: only what SdkUC calls. */
package cn.gundam.sdk.shell.param;

import java.util.LinkedHashMap;

/** String keys to values, in the order they were put. */
public class SDKParams extends LinkedHashMap<String, Object> {
}
