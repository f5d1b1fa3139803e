/*
 * Shows short toasts, either centred or near the bottom of the screen.
 */
package com.torveren.billbean.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper {

    public static void AlertMessageInBottom(Context context, String msg) {
        show(context, msg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public static void AlertMessageInCenter(Context context, String msg) {
        show(context, msg, Gravity.CENTER);
    }

    private static void show(Context context, String msg, int gravity) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // The vertical offset is 0 for a centred toast and 100 pixels up from the bottom
        // otherwise; only Gravity.CENTER itself counts as centred.
        toast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : 100);
        toast.show();
    }
}
