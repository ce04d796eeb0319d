package com.netease.ngpush.miui;

public final class R {

    public static final class string {
        public static final int ngpush_miui_appid = 2131427396;
        public static final int ngpush_miui_appkey = 2131427397;
    }
}
