/*
 * Queues two calls on the shared RequestManager queue. The method name and arguments go into the
 * URL from constructPublicUrl, so each request carries null params. The task's parse turns the
 * reply into a result, which reaches the listener on the main thread.
 */
package com.torveren.billbean.request;

import android.content.Context;

import com.torveren.billbean.bean.MessageBean;
import com.torveren.billbean.response.ConnectorResponse;
import com.torveren.billcore.volley.RequestManager;
import com.torveren.billcore.volley.Response;

import java.util.HashMap;
import java.util.Map;

import static com.obtavo.huabean.request.RequestCenter.constructPublicUrl;

public class RequestCenter {

	public static void getMessageTask(Context context,
			final Response.Listener<MessageBean> listener) {
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "user.message");
		String publicUrl = constructPublicUrl(context, hdMap);

		RequestMessageTask request = new RequestMessageTask(
				publicUrl, null, listener);
		request.setTag(RequestMessageTask.class.getName());
		// RequestManager.get() returns null until CoreConfig.init or RequestManager.init has run,
		// so calling this any earlier fails.
		RequestManager.get().add(request);
	}

	/**
	 * 护花使者列表
	 */
	public static void getFoodSubClassInfoTask(Context context,
			final Response.Listener<ConnectorResponse> listener, String sc_key) {
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "user.list");
		hdMap.put("sc_key", sc_key);
		String publicUrl = constructPublicUrl(context, hdMap);

		RequestConnectorListTask request = new RequestConnectorListTask(
				publicUrl, null, listener);
		request.setTag(RequestConnectorListTask.class.getName());
		RequestManager.get().add(request);
	}
}
