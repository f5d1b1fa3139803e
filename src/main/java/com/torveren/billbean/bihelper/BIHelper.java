/*
 * Persists the BI switch and then starts HuaService, which reads it.
 */
package com.torveren.billbean.bihelper;

import android.content.Context;
import android.content.Intent;

import com.torveren.billbean.utils.SharedPreferencesHelper;

/**
 * 数据统计开关: stores the switch that HuaService reads, then starts the service, which keeps
 * polling while it is on and stops itself when it is off.
 */
public class BIHelper {

    public static void setBISwitcher(Context context, boolean on) {
        // commit writes before startService runs, so HuaService reads the new value whichever way
        // the switch was set.
        SharedPreferencesHelper.getInstance(context).putBooleanValue("BI_SWITCHER", on);
        context.startService(new Intent(context, HuaService.class));
    }
}
