/*
 * Drives the huabean RequestCenter end to end under Robolectric. Each test queues a call against
 * the FlowerServer that StandIn.start returns, waits until its listener has been called, and then
 * checks the reply and the login state kept in GlobalConfig. Parsers are also called directly,
 * through subclasses that expose the protected parse.
 */
package com.obtavo.huabean.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obtavo.huabean.request.huahui.RequestHuahuiInfoTask;
import com.obtavo.huabean.request.huahui.RequestHuahuiListTask;
import com.obtavo.huabean.response.HuahuiInfoResponse;
import com.obtavo.huabean.response.HuahuiListResponse;
import com.obtavo.huaclient.StandIn;
import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.config.PersonalInfo;
import com.torveren.billbean.controller.UserInfoController;
import com.torveren.billbean.request.RequestRegisterTask;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import flowerserver.FlowerServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The request layer's round trip through RequestManager to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestCenterTest {

    private Context context;
    private FlowerServer server;

    /** What one listener got. */
    static class Result<T> implements Response.Listener<T> {
        /**
         * Set by either callback, so await ends on a reply and on an error alike.
         */
        boolean done;
        T response;
        VolleyError error;

        @Override
        public void onResponse(T response, boolean fromCache) {
            this.response = response;
            done = true;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            this.error = error;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A fresh PersonalInfo starts logged out, so no test sees another test's login.
        GlobalConfig.mPersonalInfo = new PersonalInfo();
        server = StandIn.start();
    }

    /**
     * Returns the same Result, so a call can be queued and awaited in one expression.
     */
    private <T> Result<T> await(Result<T> result) throws Exception {
        StandIn.await(() -> result.done);
        return result;
    }

    @Test
    public void getListPagesThroughTheStandIn() throws Exception {
        // Page 2 of category 1 with a page size of 28 holds the last 2 items, 30 in all, which
        // matches the two pages that flowerListPagesToItsEnd scrolls through.
        Result<HuahuiListResponse> result = await(listOfCategory1Page(2));
        assertNull(result.error);
        assertEquals("0", result.response.status);
        assertEquals(Integer.valueOf(2), result.response.pagination.get("totalPages"));
        assertEquals(2, result.response.huahuiList.size());
        assertNotNull(result.response.huahuiList.get(0).name);
    }

    private Result<HuahuiListResponse> listOfCategory1Page(int page) {
        Result<HuahuiListResponse> result = new Result<>();
        RequestCenter.getHuahuiListTask(context, result, "1", page, 28);
        return result;
    }

    @Test
    public void postLoginLogsTheUserInAndStoresTheAccount() throws Exception {
        Result<UserInfo> result = new Result<>();
        // A successful login both returns the user and stores the account and password that
        // UserInfoController reads back.
        RequestCenter.loginTask(context, "lily", "lily123", result);
        await(result);
        assertEquals("lily", result.response.username);
        assertTrue(UserInfoController.isLogin());
        assertEquals("lily", UserInfoController.getUserAccount());
        assertEquals("lily123", UserInfoController.getPasswd());
    }

    @Test
    public void wrongPasswordGivesAnEmptyUserAndLogsOut() throws Exception {
        Result<UserInfo> result = new Result<>();
        // A wrong password is not an error: the listener gets a UserInfo whose id is null, and the
        // user stays logged out.
        RequestCenter.loginTask(context, "lily", "wrong", result);
        await(result);
        assertNotNull(result.response);
        assertNull(result.response.id);
        assertFalse(UserInfoController.isLogin());
    }

    @Test
    public void unreachableServerReachesOnErrorResponse() throws Exception {
        // With the server stopped, the connection fails inside RequestQueue, which reaches
        // onErrorResponse with no response.
        server.stop();
        try {
            Result<HuahuiListResponse> result = await(listOfCategory1Page(1));
            assertNotNull(result.error);
            assertNull(result.response);
        } finally {
            // Restarted on the same port in finally, so the following tests still find it.
            server.start(server.getPort());
        }
    }

    @Test
    public void nonSuccessStatusCarriesTheMessage() throws Exception {
        Result<HuahuiInfoResponse> result = new Result<>();
        // An unknown id gives status "1" with a message and no detail.
        RequestCenter.getHuahuiInfoTask(context, result, "999");
        await(result);
        assertEquals("1", result.response.status);
        assertNotNull(result.response.msg);
        assertNull(result.response.huahuiInfo);
    }

    @Test
    public void emptyOrMalformedBodyParsesToNull() throws Exception {
        class Parser extends RequestHuahuiListTask {
            Parser() {
                // Null params and a null listener are enough, because parse uses neither.
                super("http://rest.flowers.example", null, null);
            }

            HuahuiListResponse run(String content) throws VolleyError {
                return parse(content);
            }
        }
        // Both an empty body and a body that is not JSON parse to null, not to a VolleyError.
        assertNull(new Parser().run(""));
        assertNull(new Parser().run("<html>"));
        // a success reply whose detail lacks a field is no answer, not a success without details
        HuahuiInfoResponse info = new RequestHuahuiInfoTask("https://rest.flowers.example", null, null) {
            HuahuiInfoResponse run(String content) throws VolleyError {
                return parse(content);
            }
        }.run("{\"status\":\"0\",\"data\":{\"flowers_id\":\"101\",\"name\":\"玫瑰\"}}");
        assertNull(info);
    }

    @Test
    public void failedRegistrationKeepsTheLoggedInUser() throws Exception {
        UserInfo user = new UserInfo();
        user.id = "1";
        GlobalConfig.mPersonalInfo.setUserInfo(user);
        UserInfo reply = new RequestRegisterTask("http://rest.flowers.example", null, null) {
            UserInfo run(String content) throws VolleyError {
                return parse(content);
            }
        }.run("{\"code\":\"E0002\",\"data\":\"\",\"msg\":\"exists\"}");
        // The error code still yields a UserInfo, with a null id, and the user set beforehand
        // stays in place.
        assertNull(reply.id);
        assertTrue(UserInfoController.isLogin());
    }
}
