/*
 * Drives the app's screens the way a user would, against the FlowerServer from StandIn. Each test
 * clicks views, hands recorded start intents and results back the way the system would, and waits
 * with await() for the replies the app handles on the main looper. Login state lives in the static
 * GlobalConfig.mPersonalInfo, which setUp resets so no test starts logged in from memory.
 */
package com.obtavo.huaclient;

import static com.obtavo.huaclient.StandIn.all;
import static com.obtavo.huaclient.StandIn.await;
import static com.obtavo.huaclient.StandIn.count;
import static com.obtavo.huaclient.StandIn.follow;
import static com.obtavo.huaclient.StandIn.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtavo.huaclient.activity.ContentActivity;
import com.obtavo.huaclient.activity.MainActivity;
import com.obtavo.huaclient.activity.PublishActivity;
import com.obtavo.huaclient.activity.PublishPhotoActivity;
import com.obtavo.huaclient.activity.UcenterActivity;
import com.obtavo.huaclient.activity.UserActivity;
import com.obtavo.huaclient.activity.UserInfoActivity;
import com.torveren.billbean.bihelper.BIHelper;
import com.torveren.billbean.bihelper.HuaService;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.config.PersonalInfo;
import com.torveren.billbean.controller.UserInfoController;

import flowerserver.FlowerServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * What a user does: login, registration, auto-login, logout, the garden entries, the guardians,
 * likes and comments, writing a diary, and the message service.
 */
@RunWith(RobolectricTestRunner.class)
public class UserActionsTest {

    /**
     * Kept so the guardians test can stop the server and start it again.
     */
    private FlowerServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // A fresh PersonalInfo means nobody is logged in at the start of each test.
        GlobalConfig.mPersonalInfo = new PersonalInfo();
    }

    /**
     * The like test shows the app itself adds this extra when it sends a user to log in. Tests
     * that open the login screen with it expect that screen to finish with RESULT_OK.
     */
    private static Bundle actionBack() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("action_back", true);
        return bundle;
    }

    /** Logs in through the login screen and gives the finished screen. */
    private static Activity login(Activity ucenter, String name, String password) throws Exception {
        ((EditText) ucenter.findViewById(R.id.login_name_content)).setText(name);
        ((EditText) ucenter.findViewById(R.id.login_pass_content)).setText(password);
        // The click only sends the request, and the reply comes later, so every caller must await
        // an outcome.
        ucenter.findViewById(R.id.login_button).performClick();
        return ucenter;
    }

    @Test
    public void loginWithTheRightPasswordReturnsToTheCaller() throws Exception {
        UcenterActivity ucenter = open(UcenterActivity.class, actionBack());
        login(ucenter, "lily", "lily123");
        // Finishing is the sign that the login reply arrived and succeeded.
        await(ucenter::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ucenter).getResultCode());
        assertEquals("lily", GlobalConfig.mPersonalInfo.getUserInfo().username);
    }

    @Test
    public void loginWithAWrongPasswordIsTold() throws Exception {
        UcenterActivity ucenter = open(UcenterActivity.class, actionBack());
        login(ucenter, "lily", "wrong");
        // Waits for the app's toast text for a wrong name or password. The screen must stay open
        // and nobody may be logged in.
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ucenter.isFinishing());
        assertFalse(UserInfoController.isLogin());
    }

    @Test
    public void registerLogsTheNewUserIn() throws Exception {
        UcenterActivity ucenter = open(UcenterActivity.class, actionBack());
        ucenter.findViewById(R.id.login_register).performClick();
        // The register form exists only after the register link is clicked, so the test waits for
        // its button.
        await(() -> ucenter.findViewById(R.id.register_button) != null);
        ((EditText) ucenter.findViewById(R.id.register_name_content)).setText("rosa" + System.nanoTime());
        ((EditText) ucenter.findViewById(R.id.register_pass_content)).setText("secret");
        // The name typed above gets System.nanoTime() appended, so it is new on every run. The
        // second half shows why: registering a name that is taken gets the app's failure toast
        // instead.
        ucenter.findViewById(R.id.register_button).performClick();
        await(ucenter::isFinishing);
        assertTrue(UserInfoController.isLogin());

        // Drops the in-memory login from the first registration, so the second registration starts
        // logged out.
        GlobalConfig.mPersonalInfo = new PersonalInfo();
        UcenterActivity again = open(UcenterActivity.class, actionBack());
        again.findViewById(R.id.login_register).performClick();
        await(() -> again.findViewById(R.id.register_button) != null);
        ((EditText) again.findViewById(R.id.register_name_content)).setText("lily");
        ((EditText) again.findViewById(R.id.register_pass_content)).setText("secret");
        again.findViewById(R.id.register_button).performClick();
        await(() -> "注册失败，请换一个用户名".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theNextStartLogsTheStoredUserInAgain() throws Exception {
        login(open(UcenterActivity.class, actionBack()), "green", "green123");
        await(UserInfoController::isLogin);
        GlobalConfig.mPersonalInfo = new PersonalInfo(); // a new process: nobody in memory
        open(MainActivity.class, null);
        // MainActivity logs in with the account stored by the earlier login, so the wait ends only
        // when that stored login succeeds.
        await(UserInfoController::isLogin);
        assertEquals("green", GlobalConfig.mPersonalInfo.getUserInfo().username);
    }

    @Test
    public void gardenEntryAsksForLoginThenOpensAndTheSettingsEntryLogsOut() throws Exception {
        UserActivity user = open(UserActivity.class, null);
        user.findViewById(R.id.wode_user_riji).performClick();
        Intent toLogin = shadowOf(user).getNextStartedActivity();
        // While logged out, the garden entry starts the login screen instead of the garden.
        assertEquals(UcenterActivity.class.getName(), toLogin.getComponent().getClassName());

        Activity ucenter = Robolectric.buildActivity(UcenterActivity.class, toLogin).setup().get();
        login(ucenter, "lily", "lily123");
        await(ucenter::isFinishing);
        // Delivers the login screen's result to the user screen as the system would. The user
        // screen then starts the diary screen, which follow() opens.
        shadowOf(user).receiveResult(toLogin, shadowOf(ucenter).getResultCode(), shadowOf(ucenter).getResultIntent());
        Activity diaries = follow(user);
        assertTrue(diaries instanceof UserInfoActivity);
        PullToRefreshListView list = (PullToRefreshListView) diaries.findViewById(R.id.fragment_userinfo_riji_listview);
        // The diary list fills only after the server's reply, so the test waits for at least one
        // row.
        await(() -> count(list.getRefreshableView()) > 0);

        user.findViewById(R.id.wode_user_setting).performClick();
        // The settings entry logs out inside the click, so this is checked without waiting.
        assertFalse(UserInfoController.isLogin());
        // the next start finds nothing to log in with
        assertNull(UserInfoController.getUserAccount());
        assertNull(UserInfoController.getPasswd());
    }

    @Test
    public void myFavouritesAndLikesTabs() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("action_from", 4004);
        UserInfoActivity info = open(UserInfoActivity.class, extras);
        info.findViewById(R.id.userinfo_tab_xihuan).performClick();
        // Both tab views must exist and hold exactly 7 and 11 rows, the counts this test expects
        // from the FlowerServer.
        await(() -> {
            View favourites = info.findViewById(R.id.fragment_wenzhang_ptrlistview);
            View likes = info.findViewById(R.id.fragment_catelist_ptrgridview);
            return favourites != null && likes != null
                    && count(((PullToRefreshListView) favourites).getRefreshableView()) == 7
                    && count(((com.handmark.pulltorefresh.library.PullToRefreshGridView) likes).getRefreshableView()) == 11;
        });
        // a favourite opens as an article, whose share info the server knows
        ListView favourites = ((PullToRefreshListView) info.findViewById(R.id.fragment_wenzhang_ptrlistview)).getRefreshableView();
        // Clicks the child at position 1. follow() then opens the article screen that the click
        // started.
        favourites.performItemClick(favourites.getChildAt(1), 1, 1);
        Activity article = follow(info);
        assertEquals("weizhang", article.getIntent().getStringExtra("from_type"));
        View menu = article.findViewById(R.id.fragment_contentdetails_container);
        // The container holds one child only once the share info reply has come back.
        await(() -> ((android.view.ViewGroup) menu).getChildCount() == 1);
    }

    @Test
    public void guardiansRetryAndPullDownReload() throws Exception {
        // The server is stopped before the screen opens, so the first load fails and the
        // no-network panel shows. The finally block restarts it on the same port, so the proxy
        // properties from StandIn.start() stay right even if the wait times out.
        server.stop();
        UserActivity user;
        try {
            user = open(UserActivity.class, null);
            View panel = user.findViewById(R.id.common_loading_nonetwork);
            await(() -> panel.getVisibility() == View.VISIBLE);
        } finally {
            server.start(server.getPort());
        }
        PullToRefreshListView guardians = (PullToRefreshListView) user.findViewById(R.id.fragment_shizhe_listview);
        // Clicking the panel retries the load, now with the server up; at least 4 guardians must
        // arrive.
        user.findViewById(R.id.common_loading_nonetwork).performClick();
        await(() -> count(guardians.getRefreshableView()) >= 4);

        // Pull down, then pull up. pull() calls the listener directly, so the refreshing state a
        // real gesture would set is set first. Each wait then checks that the app clears it after
        // the reply.
        for (boolean up : new boolean[]{false, true}) {
            guardians.setRefreshing(false); // the spinner of a pull gesture
            StandIn.pull(guardians, up);
            await(() -> !guardians.isRefreshing());
        }
    }

    @Test
    public void likeAsksForLoginWhenLoggedOutAndNotWhenLoggedIn() throws Exception {
        // Three string extras for an article screen.
        Bundle extras = StandIn.extras("from_type", "riji", "from_key", "2", "from_title", "日记");
        ContentActivity article = open(ContentActivity.class, extras);
        article.findViewById(R.id.fragment_contentdetails_like).performClick();
        Intent toLogin = shadowOf(article).getNextStartedActivity();
        assertEquals(UcenterActivity.class.getName(), toLogin.getComponent().getClassName());
        // The login request carries action_back, so the login screen returns to the article
        // afterwards.
        assertTrue(toLogin.getBooleanExtra("action_back", false));

        // Logging in through a separate screen leaves the article open, and its send button now
        // sees the logged-in state.
        login(open(UcenterActivity.class, actionBack()), "lily", "lily123");
        await(UserInfoController::isLogin);
        article.findViewById(R.id.fragment_contentdetails_send).performClick();
        // The toast is read right after the click, without waiting.
        assertEquals("已经登录，发布", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writeADiaryWithAPhotoAndPreviewIt() throws Exception {
        PublishActivity publish = open(PublishActivity.class, null);
        GridView photos = (GridView) publish.findViewById(R.id.fragment_publish_gridview);
        // Before any photo, the grid holds one cell, and clicking that cell opens the popup.
        assertEquals(1, count(photos));
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        // Robolectric records the popup on the application, which is where the popup's photo entry
        // is found.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.fragment_publish_popupwindow_photo).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A real 40 by 30 PNG in the cache dir, handed back as the picked content through a file
        // Uri.
        File file = new File(publish.getCacheDir(), "flower.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picked photo adds a cell, so the grid now holds 2. The next click on cell 0 opens a
        // preview, so the photo sits first.
        assertEquals(2, count(photos));

        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Activity preview = follow(publish);
        assertTrue(preview instanceof PublishPhotoActivity);
        // The title ends with the photo's index and the total, here (1/1).
        assertEquals("照片 (1/1)", ((TextView) preview.findViewById(R.id.header_title)).getText().toString());

        // The delete button inside the photo's cell removes it, leaving the single starting cell.
        photos.getChildAt(0).findViewById(R.id.fragment_publish_item_del).performClick();
        assertEquals(1, count(photos));
    }

    @Test
    public void messageServicePollsWhenSwitchedOnAndStopsWhenOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BIHelper.setBISwitcher(app, true);
        // Switching on starts HuaService, which Robolectric only records; the test builds and
        // starts it itself.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(HuaService.class.getName(), start.getComponent().getClassName());
        // Start id 1. The second command uses id 2.
        ServiceController<HuaService> service = Robolectric.buildService(HuaService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification appears once a poll has had its reply.
        await(() -> shadowOf(notifications).getAllNotifications().size() == 1);

        BIHelper.setBISwitcher(app, false);
        // With the switch off, the next start command makes the service stop itself.
        service.startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // After destroy, no poll message may stay queued on the service's handler.
        service.destroy();
        assertFalse(service.get().handler.hasMessages(1)); // no next poll
    }
}
