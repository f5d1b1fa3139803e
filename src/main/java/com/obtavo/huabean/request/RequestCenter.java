/*
 * Builds and queues the app's HTTP requests, all sent to one REST base address, with each call
 * choosing a server operation through a "method" query parameter. Every public method fills a map
 * with that method name and its own arguments, then hands the map to constructPublicUrl. That
 * method merges it into the system parameters from AuthGenerate, prepends a sign computed over the
 * merged set and writes each value, encoded, into the query string. The finished URL goes to a
 * request task class together with an optional body map and the caller's listener, gets a tag and
 * is added to the shared RequestManager queue. Results arrive only through the listener, and login
 * and register also write the account and password into GlobalConfig.mPersonalInfo.
 */
package com.obtavo.huabean.request;

import android.content.Context;
import android.net.Uri;

import com.obtavo.huabean.auth.AuthGenerate;
import com.obtavo.huabean.constance.IUrl;
import com.obtavo.huabean.request.huahui.RequestBaikeCateTask;
import com.obtavo.huabean.request.huahui.RequestHuaListTask;
import com.obtavo.huabean.request.huahui.RequestHuaTagsTask;
import com.obtavo.huabean.request.huahui.RequestHuahuiInfoTask;
import com.obtavo.huabean.request.huahui.RequestHuahuiListTask;
import com.obtavo.huabean.request.huahui.RequestHuahuiTuTask;
import com.obtavo.huabean.request.huahui.RequestHuahuiZhishiTask;
import com.obtavo.huabean.request.other.RequestShareTask;
import com.obtavo.huabean.request.pic.RequestPicInfoTask;
import com.obtavo.huabean.request.pic.RequestPicListTask;
import com.obtavo.huabean.request.pic.RequestPicTagsTask;
import com.obtavo.huabean.request.riji.RequestRijiListTask;
import com.obtavo.huabean.request.wenzhang.RequestWenzhangListTask;
import com.obtavo.huabean.request.wenzhang.RequestZhutiListTask;
import com.obtavo.huabean.response.BaikeCateResponse;
import com.obtavo.huabean.response.HuaTagsResponse;
import com.obtavo.huabean.response.HuahuiInfoResponse;
import com.obtavo.huabean.response.HuahuiListResponse;
import com.obtavo.huabean.response.HuahuiTuResponse;
import com.obtavo.huabean.response.HuahuiZhishiResponse;
import com.obtavo.huabean.response.PicInfoResponse;
import com.obtavo.huabean.response.PicListResponse;
import com.obtavo.huabean.response.PicTagsResponse;
import com.obtavo.huabean.response.RijiListResponse;
import com.obtavo.huabean.response.ShareResponse;
import com.obtavo.huabean.response.WenzahngListResponse;
import com.obtavo.huabean.response.ZhutiListResponse;
import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.request.RequestLoginTask;
import com.torveren.billbean.request.RequestLogoutTask;
import com.torveren.billbean.request.RequestRegisterTask;
import com.torveren.billcore.volley.RequestManager;
import com.torveren.billcore.volley.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds no state of its own; every method is static, so the public constructor is never needed to
 * send a request.
 */
public class RequestCenter implements IUrl {

	public RequestCenter() {
	}
	
	/**
	 * Returns the full request URL for the given parameters; a null map is treated as empty, so
	 * only the system parameters are sent.
	 */
	public static String constructPublicUrl(Context context, Map<String, String> params) {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		// Caller parameters are copied into the system map, not the other way round, so a caller
		// key with the same name as a system key replaces the system value in both the sign and
		// the query string.
		Map<String, String> publicKeys = AuthGenerate.getSystemRequestMap(context);
		publicKeys.putAll(params);
		StringBuffer publicUrl = new StringBuffer();
		publicUrl.append("https://rest.flowers.example");
		// The sign is computed after the merge, so it covers the caller's parameters as well; it
		// is placed first, directly after "?", and every other pair follows with "&".
		publicUrl.append("?").append("sign").append("=").append(AuthGenerate.getRequestSign(publicKeys));
		// Pairs are written in the iteration order of the map AuthGenerate returned, so the sign
		// must not depend on the order they appear in the URL.
		Iterator<Map.Entry<String, String>> iter = publicKeys.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			// Only values pass through Uri.encode; keys are appended as they are. Every value must
			// be non-null, because toString is called on it; a null argument such as a missing id
			// throws a NullPointerException here, before anything is queued.
			publicUrl.append("&").append(entry.getKey().toString()).append("=").append(Uri.encode(entry.getValue().toString()));
		}
		return publicUrl.toString();
	}
	/**
	 * Sends the login; the credentials go to the task in a separate map, not into the signed query
	 * string.
	 */
	public static void loginTask(Context context, String account, String passwd, 
			final Response.Listener<UserInfo> listener) {
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "user.login");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		HashMap<String, String> bsmap = new HashMap<String, String>();
		bsmap.put("username", account);
		bsmap.put("password", passwd);
		// The account and password are stored globally before the request is even queued, so they
		// are set whether or not the login later succeeds.
		GlobalConfig.mPersonalInfo.setPassword(passwd);
		GlobalConfig.mPersonalInfo.setUserAccount(account);
		
		// The tag is the task's class name, so all requests of one task type share a single tag in
		// the RequestManager queue.
		RequestLoginTask request = new RequestLoginTask(
				publicUrl, bsmap, listener);
		request.setTag(RequestLoginTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Works like loginTask with the "user.register" method, adding the captcha value to the same
	 * credential map; it also stores the account and password globally before the request is sent.
	 */
	public static void registerTask(Context context, String account, String passwd, 
			String captain, final Response.Listener<UserInfo> listener) {
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "user.register");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		HashMap<String, String> bsmap = new HashMap<String, String>();
		bsmap.put("username", account);
		bsmap.put("password", passwd);
		GlobalConfig.mPersonalInfo.setPassword(passwd);
		GlobalConfig.mPersonalInfo.setUserAccount(account);
		bsmap.put("captcha", captain);
		
		RequestRegisterTask request = new RequestRegisterTask(
				publicUrl, bsmap, listener);
		request.setTag(RequestRegisterTask.class.getName());
		RequestManager.get().add(request);
	}

	/**
	 * Sends only the signed URL; the null map means the task receives no extra key-value data, and
	 * the listener gets a String rather than a parsed response.
	 */
	public static void logoutTask(Context context,
			final Response.Listener<String> listener) {
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "user.logout");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestLogoutTask request = new RequestLogoutTask(
				publicUrl, null, listener);
		request.setTag(RequestLogoutTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Parameterless list lookups such as this one and the two after it differ only in method name,
	 * task class and listener type.
	 */
	public static void getBaikeCategoryTask(Context context,
			final Response.Listener<BaikeCateResponse> listener) {
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.flower.category");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestBaikeCateTask request = new RequestBaikeCateTask(
				publicUrl, null, listener);
		request.setTag(RequestBaikeCateTask.class.getName());
		RequestManager.get().add(request);
	}
	
	public static void getHuatagsTask(Context context,
			final Response.Listener<HuaTagsResponse> listener) {
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.flower.tags");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestHuaTagsTask request = new RequestHuaTagsTask(
				publicUrl, null, listener);
		request.setTag(RequestHuaTagsTask.class.getName());
		RequestManager.get().add(request);
	}
	
	public static void getPictagsTask(Context context,
			final Response.Listener<PicTagsResponse> listener) {
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.flower.pic");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestPicTagsTask request = new RequestPicTagsTask(
				publicUrl, null, listener);
		request.setTag(RequestPicTagsTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Requests one page of the flower list for category id. Page and page size are normalised the
	 * same way in every paged method here: any value of zero or below becomes page 1 and size 20.
	 */
	public static void getHuahuiListTask(Context context,
			final Response.Listener<HuahuiListResponse> listener, 
			String id, int page, int pagesize) {
		int temppage_no = page;
		int temppage_size = pagesize;
		// Example: page 0 and pagesize -5 produce p=1 and pagesize=20, while page 3 and pagesize
		// 10 pass through as p=3 and pagesize=10.
		if (page <= 0) {
			temppage_no = 1;
		}
		if (pagesize <= 0) {
			temppage_size = 20;
		}
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.flower.list");
		hdMap.put("cate_id", id);
		// Numbers are sent as decimal strings because every query value must be a String for the
		// map and for Uri.encode.
		hdMap.put("p", temppage_no+"");
		hdMap.put("pagesize", temppage_size+"");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestHuahuiListTask request = new RequestHuahuiListTask(
				publicUrl, null, listener);
		request.setTag(RequestHuahuiListTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Same paging rules as getHuahuiListTask, but selects flowers by tag name within parent_id;
	 * the result is parsed by the same list task, so callers receive a HuahuiListResponse either
	 * way.
	 */
	public static void getHuahuiListFromTagTask(Context context,
			final Response.Listener<HuahuiListResponse> listener, 
			String tagname, String parent_id, int page, int pagesize) {
		int temppage_no = page;
		int temppage_size = pagesize;
		if (page <= 0) {
			temppage_no = 1;
		}
		if (pagesize <= 0) {
			temppage_size = 20;
		}
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.flower.taglist");
		hdMap.put("tag", tagname);
		hdMap.put("parent_id", parent_id);
		hdMap.put("p", temppage_no+"");
		hdMap.put("pagesize", temppage_size+"");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestHuahuiListTask request = new RequestHuahuiListTask(
				publicUrl, null, listener);
		request.setTag(RequestHuahuiListTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Fetches details for one flower by id; the id is sent as given, so it must not be null.
	 */
	public static void getHuahuiInfoTask(Context context,
			final Response.Listener<HuahuiInfoResponse> listener, String huaid) {
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.flower.info");
		hdMap.put("id", huaid);
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestHuahuiInfoTask request = new RequestHuahuiInfoTask(
				publicUrl, null, listener);
		request.setTag(RequestHuahuiInfoTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Same shape as getHuahuiInfoTask, calling the "app.flower.gallery" method for the same kind
	 * of id.
	 */
	public static void getHuahuiTuTask(Context context,
			final Response.Listener<HuahuiTuResponse> listener, String huaid) {
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.flower.gallery");
		hdMap.put("id", huaid);
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestHuahuiTuTask request = new RequestHuahuiTuTask(
				publicUrl, null, listener);
		request.setTag(RequestHuahuiTuTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Paged request for the "app.flower.weiba" method keyed by a flower id, using the shared page
	 * defaults of 1 and 20.
	 */
	public static void getHuahuiZhishiTask(Context context,
			final Response.Listener<HuahuiZhishiResponse> listener, 
			String huaid, int page, int pagesize) {
		int temppage_no = page;
		int temppage_size = pagesize;
		if (page <= 0) {
			temppage_no = 1;
		}
		if (pagesize <= 0) {
			temppage_size = 20;
		}
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.flower.weiba");
		hdMap.put("id", huaid);
		hdMap.put("p", temppage_no+"");
		hdMap.put("pagesize", temppage_size+"");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestHuahuiZhishiTask request = new RequestHuahuiZhishiTask(
				publicUrl, null, listener);
		request.setTag(RequestHuahuiZhishiTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Paged article list; unlike the other paged calls, the filter id is an int and is optional.
	 */
	public static void getWenzhangListTask(Context context,
			final Response.Listener<WenzahngListResponse> listener, 
			int zhutiid, int page, int pagesize) {
		int temppage_no = page;
		int temppage_size = pagesize;
		if (page <= 0) {
			temppage_no = 1;
		}
		if (pagesize <= 0) {
			temppage_size = 20;
		}
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.weiba.articlelist");
		// Only a positive id adds weiba_id; with zhutiid 0 or negative the parameter is left out
		// entirely, so the request carries no weiba_id filter.
		if (zhutiid > 0) {
			hdMap.put("weiba_id", zhutiid+"");
		}
		hdMap.put("p", temppage_no+"");
		hdMap.put("pagesize", temppage_size+"");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestWenzhangListTask request = new RequestWenzhangListTask(
				publicUrl, null, listener);
		request.setTag(RequestWenzhangListTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Paged picture list for navi_id, with the shared page defaults.
	 */
	public static void getPicListTask(Context context,
			final Response.Listener<PicListResponse> listener, 
			String navi_id, int page, int pagesize) {
		int temppage_no = page;
		int temppage_size = pagesize;
		if (page <= 0) {
			temppage_no = 1;
		}
		if (pagesize <= 0) {
			temppage_size = 20;
		}
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.flower.piclist");
		hdMap.put("navi_id", navi_id);
		hdMap.put("p", temppage_no+"");
		hdMap.put("pagesize", temppage_size+"");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestPicListTask request = new RequestPicListTask(
				publicUrl, null, listener);
		request.setTag(RequestPicListTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Fetches one picture's details; the picture id is sent under the key "attach_id".
	 */
	public static void getPicInfoTask(Context context,
			final Response.Listener<PicInfoResponse> listener, String picid) {
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.flower.picinfo");
		hdMap.put("attach_id", picid);
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestPicInfoTask request = new RequestPicInfoTask(
				publicUrl, null, listener);
		request.setTag(RequestPicInfoTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Paged diary list with no filter parameter; only method, p and pagesize are added to the
	 * system keys.
	 */
	public static void getRijiListTask(Context context,
			final Response.Listener<RijiListResponse> listener, int page, int pagesize) {
		int temppage_no = page;
		int temppage_size = pagesize;
		if (page <= 0) {
			temppage_no = 1;
		}
		if (pagesize <= 0) {
			temppage_size = 20;
		}
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.blog.list");
		hdMap.put("p", temppage_no+"");
		hdMap.put("pagesize", temppage_size+"");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestRijiListTask request = new RequestRijiListTask(
				publicUrl, null, listener);
		request.setTag(RequestRijiListTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Always asks for the first page with 30 items; there are no paging arguments, so only those
	 * first 30 entries can be fetched through this method.
	 */
	public static void getZhutiListTask(Context context,
			final Response.Listener<ZhutiListResponse> listener) {
		int temppage_no = 1;
		int temppage_size = 30;
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.weiba.list");
		hdMap.put("p", temppage_no+"");
		hdMap.put("pagesize", temppage_size+"");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestZhutiListTask request = new RequestZhutiListTask(
				publicUrl, null, listener);
		request.setTag(RequestZhutiListTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * The three search methods share one shape: the search text goes under "key" unencoded at this
	 * point, and constructPublicUrl encodes it, so spaces and non-ASCII text are safe to pass;
	 * only the method name and the response type differ.
	 */
	public static void getSearchHuaTask(Context context,
			final Response.Listener<HuahuiListResponse> listener, 
			String searchKey, int page, int pagesize) {
		int temppage_no = page;
		int temppage_size = pagesize;
		if (page <= 0) {
			temppage_no = 1;
		}
		if (pagesize <= 0) {
			temppage_size = 20;
		}
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.search.flower");
		hdMap.put("key", searchKey);
		hdMap.put("p", temppage_no+"");
		hdMap.put("pagesize", temppage_size+"");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestHuahuiListTask request = new RequestHuahuiListTask(
				publicUrl, null, listener);
		request.setTag(RequestHuahuiListTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Article search reuses RequestWenzhangListTask, so results arrive in the same
	 * WenzahngListResponse type as the plain article list.
	 */
	public static void getSearchWenzhangTask(Context context,
			final Response.Listener<WenzahngListResponse> listener, 
			String searchKey, int page, int pagesize) {
		int temppage_no = page;
		int temppage_size = pagesize;
		if (page <= 0) {
			temppage_no = 1;
		}
		if (pagesize <= 0) {
			temppage_size = 20;
		}
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.search.weiba");
		hdMap.put("key", searchKey);
		hdMap.put("p", temppage_no+"");
		hdMap.put("pagesize", temppage_size+"");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestWenzhangListTask request = new RequestWenzhangListTask(
				publicUrl, null, listener);
		request.setTag(RequestWenzhangListTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Diary search reuses RequestRijiListTask and RijiListResponse, like the plain diary list.
	 */
	public static void getSearchRijiTask(Context context,
			final Response.Listener<RijiListResponse> listener, 
			String searchKey, int page, int pagesize) {
		int temppage_no = page;
		int temppage_size = pagesize;
		if (page <= 0) {
			temppage_no = 1;
		}
		if (pagesize <= 0) {
			temppage_size = 20;
		}
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.search.blog");
		hdMap.put("key", searchKey);
		hdMap.put("p", temppage_no+"");
		hdMap.put("pagesize", temppage_size+"");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestRijiListTask request = new RequestRijiListTask(
				publicUrl, null, listener);
		request.setTag(RequestRijiListTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * The home-page list methods send no arguments besides the method name and parse with
	 * RequestHuaListTask, yet still deliver a HuahuiListResponse.
	 */
	public static void getMainShengriTask(Context context,
			final Response.Listener<HuahuiListResponse> listener) {
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.home.shengri");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestHuaListTask request = new RequestHuaListTask(
				publicUrl, null, listener);
		// The tag is RequestHuahuiListTask's class name, not RequestHuaListTask's, so these home
		// requests share a tag with the flower list and search requests.
		request.setTag(RequestHuahuiListTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Same as getMainShengriTask with the "app.home.xingyun" method.
	 */
	public static void getMainZhuanquTask(Context context,
			final Response.Listener<HuahuiListResponse> listener) {
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.home.xingyun");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestHuaListTask request = new RequestHuaListTask(
				publicUrl, null, listener);
		request.setTag(RequestHuahuiListTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Same as getMainShengriTask with the "app.home.tuijian" method.
	 */
	public static void getMainTuijianTask(Context context,
			final Response.Listener<HuahuiListResponse> listener) {
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.home.tuijian");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestHuaListTask request = new RequestHuaListTask(
				publicUrl, null, listener);
		request.setTag(RequestHuahuiListTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Same as getMainShengriTask with the "app.home.shiling" method.
	 */
	public static void getMainShijieTask(Context context,
			final Response.Listener<HuahuiListResponse> listener) {
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.home.shiling");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestHuaListTask request = new RequestHuaListTask(
				publicUrl, null, listener);
		request.setTag(RequestHuahuiListTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Home-page article block, parsed by the same task and response type as the topic list.
	 */
	public static void getMainWenzhangTask(Context context,
			final Response.Listener<ZhutiListResponse> listener) {
		Map<String, String> hdMap = new HashMap<String, String>();
		hdMap.put("method", "app.home.wenzhang");
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestZhutiListTask request = new RequestZhutiListTask(
				publicUrl, null, listener);
		request.setTag(RequestZhutiListTask.class.getName());
		RequestManager.get().add(request);
	}
	
	/**
	 * Fetches share data for an article or a diary entry, chosen by type.
	 */
	public static void getShareTask(Context context, 
			 final Response.Listener<ShareResponse> listener, String id, String type) {
		Map<String, String> hdMap = new HashMap<String, String>();
		// type must be non-null, since equals is called on it. "weizhang" selects the article
		// share method and "riji" the diary one; any other value adds no "method" key, and the
		// request is still built and sent without it.
		if (type.equals("weizhang")) {
			hdMap.put("method", "app.weiba.articleshare");
		} else if (type.equals("riji")) {
			hdMap.put("method", "app.blog.blogshare");
		}
		// The id goes under "id" for both share kinds, so the same parameter name serves articles
		// and diary entries.
		hdMap.put("id", id);
		String publicUrl = constructPublicUrl(context, hdMap);
		
		RequestShareTask request = new RequestShareTask(
				publicUrl, null, listener);
		request.setTag(RequestShareTask.class.getName());
		RequestManager.get().add(request);
	}
}
