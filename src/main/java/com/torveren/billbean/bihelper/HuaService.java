/*
 * Runs as a background service that, while the stored BI_SWITCHER flag is true, polls for messages
 * through MessageCenter.requestMessageTask. onCreate fetches the context and preferences helper
 * that the later callbacks use. Each start re-reads the flag: false stops the service, and true
 * drops any pending poll and posts one at once. After each poll the handler posts the next one, so
 * the chain runs until onDestroy removes the pending message.
 */
package com.torveren.billbean.bihelper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.torveren.billbean.msg.MessageCenter;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.billcore.log.Log;

/**
 * 计时服务（轮询消息）
 *
 */
public class HuaService extends Service {

    private static final String TAG = "HuaService";
    /**
     * 消息类型
     */
    private static final int MSG_TYPE = 1;
    /**
     * 刷新时间间隔
     */
    private long LAUNCH_PERIOD = 3 * 60 * 1000;
    private Context mContext;
    /**
     * SharedPreferenceHelper
     */
    private SharedPreferencesHelper spHelper;
    /**
     * 数据统计开关
     */
    private boolean BISwitcher = false;

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so the service is driven only by start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "HuaService>>>onStartCommand()");
        BISwitcher = spHelper.getBooleanValue("BI_SWITCHER");
        if (!BISwitcher) {
            Log.i(TAG, "BISwitcher = false");
            stopSelf();
        } else {
            // Removing first keeps repeated starts from running two poll chains side by side.
            handler.removeMessages(MSG_TYPE);
            handler.sendEmptyMessage(MSG_TYPE);
        }
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "HuaService>>>onCreate()");
        mContext = this;
        spHelper = SharedPreferencesHelper.getInstance(mContext);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "HuaService>>>onDestroy()");
        // The next poll is dropped, so the chain ends with the service; a new start begins it again.
        handler.removeMessages(MSG_TYPE);
        super.onDestroy();
    }

    /**
     * 轮询请求消息
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TYPE:
                    MessageCenter.requestMessageTask(mContext);
                    // 3 * 60 * 1000 = 180000 ms, so each poll comes three minutes after the
                    // previous request is sent, not after its reply.
                    handler.sendEmptyMessageDelayed(MSG_TYPE, LAUNCH_PERIOD);
                    break;
                default:
                    break;
            }
        }
    };
}
