/*
 * Turns server message replies into status-bar notifications. requestMessageTask fetches a
 * MessageBean and, only for code S0002, passes its count and msg to addNotificaction, which picks
 * the ticker text from the count. addXGNotificaction posts a push message and remembers its id in
 * num so that the next call can cancel it first. Both build a notification whose tap intent names
 * no component, with sound and auto-cancel set, and post it under a random id from 0 to 999.
 */
package com.torveren.billbean.msg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torveren.billbean.bean.MessageBean;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.utils.AudioHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Random;

/**
 * 消息中心
 *
 */
public class MessageCenter {

    public static final String TO_INTENT = "com.torveren.shahaoya.activity.OrderListActivity";
    public static final String TO_BUYER_INTENT = "com.torveren.shahaoya.activity.OrderBuyerActivity";
    /**
     * Id of the last notification posted by addXGNotificaction; -1 until the first call.
     */
    public static int num = -1;

    public static void requestMessageTask(final Context mContext) {
        RequestCenter.getMessageTask(mContext, new Response.Listener<MessageBean>() {

            public void onResponse(MessageBean response, boolean fromCache) {
                // A null reply and any request error are dropped without a notification.
                if (null == response) {
                    return;
                }
                if (response.code.equals("S0002")) {
                    // count is passed as the type, so "0" gives an order-update ticker and any
                    // other value gives a new-order ticker with the extra sound.
                    addNotificaction(mContext, response.count, response.msg);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * type must be non-null, since type.equals is called on it.
     */
    public static void addNotificaction(Context context, String type, String msg) {

        NotificationManager notifyManager = (NotificationManager)
                context.getSystemService(context.NOTIFICATION_SERVICE);

        Notification nfc = new Notification();

        // 设置notification的图标
        nfc.icon = context.getApplicationInfo().icon;

        // 0:订单更新 1：有订单
        if (type.equals("0")) {
            nfc.tickerText = "订单更新";
        } else {
            nfc.tickerText = "新订单";
            // 播放提示音
            AudioHelper.getInstance().playAudioNew();
        }

        // 默认声音
        nfc.defaults = Notification.DEFAULT_SOUND;
        // FLAG_AUTO_CANCEL：Notification被用户点击时，该Notification被清除
        nfc.flags = Notification.FLAG_AUTO_CANCEL;
        nfc.audioStreamType = -1;
        // 设置提交此通知时，点击后跳转的Intent。
        Intent intentAcc = new Intent();

        Bundle bdAcc = new Bundle();
        if (GlobalConfig.mPersonalInfo.getUserInfo() != null) {
            intentAcc.putExtras(bdAcc);
        }
        intentAcc.setComponent(null);
        // With FLAG_ONE_SHOT the PendingIntent can be sent only once.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intentAcc,
                PendingIntent.FLAG_ONE_SHOT);

        // 设置notification显示的view， contentIntent，定义一个PendingIntent
        // ，将会在下拉状态栏中的通知项被点击时发送此Intent。
        nfc.setLatestEventInfo(context, nfc.tickerText, msg, pi);

        // 用来标识每个不同的通知，它需要一个独一的数据对于你的应用程序，如果你提交一个通知的时候，有这个id ，现有的通知，用新的信息更新
        int nodificationId = (new Random()).nextInt(1000);

        // this是一个公用方法向状态栏提交一个通知
        notifyManager.notify(nodificationId, nfc);
    }

    /**
     * 信鸽通知
     *
     * @param msg
     */
    public static void addXGNotificaction(Context context, String msg) {
        NotificationManager notifyManager = (NotificationManager)
                context.getSystemService(context.NOTIFICATION_SERVICE);

        // 注意：此处判断避免相同信息通知时无法更新
        notifyManager.cancel(num);

        Notification nfc = new Notification();
        // 设置notification的图标
        nfc.icon = context.getApplicationInfo().icon;

        // 设置提交此通知时，点击后跳转的Intent。
        Intent intentAcc = new Intent();

        Bundle bdAcc = new Bundle();
        if (GlobalConfig.mPersonalInfo.getUserInfo() != null) {
            intentAcc.putExtras(bdAcc);
        }

        // content stays null, so no ticker text is set and the title is null; msg is the only text
        // shown.
        String content = null;
        nfc.tickerText = content;
        nfc.defaults = Notification.DEFAULT_SOUND;
        // FLAG_AUTO_CANCEL：Notification被用户点击时，该Notification被清除
        nfc.flags = Notification.FLAG_AUTO_CANCEL;
        nfc.audioStreamType = -1;
        intentAcc.setComponent(null);

        PendingIntent pi = PendingIntent.getActivity(context, 0, intentAcc,
                PendingIntent.FLAG_ONE_SHOT);

        // 设置notification显示的view， contentIntent，定义一个PendingIntent
        // ，将会在下拉状态栏中的通知项被点击时发送此Intent。
        nfc.setLatestEventInfo(context, content, msg, pi);

        // 用来标识每个不同的通知，它需要一个独一的数据对于你的应用程序，如果你提交一个通知的时候，有这个id ，现有的通知，用新的信息更新
        int nodificationId = (new Random()).nextInt(1000);
        // Saved so that the cancel at the start of the next call removes this notification;
        // because ids only range from 0 to 999, two calls can draw the same id, and the new
        // notification then replaces the old one.
        num = nodificationId;
        notifyManager.notify(nodificationId, nfc);
    }
}
