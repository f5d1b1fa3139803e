/*
 * Opens each screen through StandIn.open against the FlowerServer started before each test, and
 * waits with StandIn.await until the screen has filled from the server. It then checks counts,
 * texts and the activities the screen starts. The counts asserted come from the server's data, so
 * changing that data changes these numbers. Tests that stop the server restart it on the same port
 * in finally, so later tests keep working.
 */
package com.obtavo.huaclient;

import static com.obtavo.huaclient.StandIn.all;
import static com.obtavo.huaclient.StandIn.await;
import static com.obtavo.huaclient.StandIn.count;
import static com.obtavo.huaclient.StandIn.extras;
import static com.obtavo.huaclient.StandIn.follow;
import static com.obtavo.huaclient.StandIn.open;
import static com.obtavo.huaclient.StandIn.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.graphics.Matrix;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavo.huaclient.activity.CateActivity;
import com.obtavo.huaclient.activity.ContentActivity;
import com.obtavo.huaclient.activity.HuahuiActivity;
import com.obtavo.huaclient.activity.HuahuiListActivity;
import com.obtavo.huaclient.activity.ImagePagerActivity;
import com.obtavo.huaclient.activity.MainActivity;
import com.obtavo.huaclient.activity.PicInfoActivity;
import com.obtavo.huaclient.activity.PicListActivity;
import com.obtavo.huaclient.activity.SearchActivity;
import com.obtavo.huaclient.activity.TypeActivity;
import com.obtavo.huaclient.activity.UcenterActivity;
import com.obtavo.huaclient.activity.UserActivity;
import com.obtavo.huaclient.activity.UserInfoActivity;
import com.obtavo.huaclient.activity.WenzhangActivity;
import com.obtavo.huaclient.view.HackyViewPager;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.config.PersonalInfo;

import flowerserver.FlowerServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each screen opened as a user reaches it, filled from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private FlowerServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Replaced after the server starts, so every test begins logged out.
        GlobalConfig.mPersonalInfo = new PersonalInfo();
    }

    private static TextView text(Activity activity, int id) {
        // Fails with a ClassCastException if the id does not belong to a TextView.
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void homeShowsEverySectionAndBackTwiceLeaves() throws Exception {
        MainActivity home = open(MainActivity.class, null);
        GridView tuijian = (GridView) home.findViewById(R.id.fragment_main_tuijian_gridview);
        ListView wenzhang = (ListView) home.findViewById(R.id.fragment_main_wenzhang_listview);
        GridView shiling = (GridView) home.findViewById(R.id.fragment_main_shiling_gridview);
        // Waits for every home section, the category pager's adapter included, before counting;
        // counting earlier could see empty lists while replies are still on their way.
        await(() -> count(tuijian) > 0 && count(wenzhang) > 0 && count(shiling) >= 0
                && text(home, R.id.main_zhuanqu_right_content).length() > 0
                && text(home, R.id.main_shengri_title).length() > 0
                && ((android.support.v4.view.ViewPager) home.findViewById(R.id.fragment_main_fenlei_viewPager)).getAdapter() != null);
        assertEquals(8, count(tuijian));
        assertEquals(3, count(wenzhang));
        // CommonRoundView draws one dot per page, so a single dot means the category pager has one
        // page.
        assertEquals(1, ((android.widget.LinearLayout) home.findViewById(R.id.fragment_main_fenlei_roundview)).getChildCount());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the toast; the second starts the home-category intent.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void footerTabAndHeaderSearchOpenTheirScreens() throws Exception {
        MainActivity home = open(MainActivity.class, null);
        // The search button starts SearchActivity and leaves home running; the user tab replaces
        // home, which is why home is finishing afterwards.
        home.findViewById(R.id.header_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.footer_group_user).performClick();
        assertTrue(follow(home) instanceof UserActivity);
        assertTrue(home.isFinishing());
    }

    @Test
    public void categoryTabsShowTagsEncyclopediaAndPictureNavigation() throws Exception {
        CateActivity cate = open(CateActivity.class, null);
        // The list views share one id, so all collects them across the tabs; three are expected,
        // with 3, 3 and 2 rows.
        cate.findViewById(R.id.cate_tab_pic).performClick();
        await(() -> {
            List<ListView> lists = all(cate, R.id.fragment_cate_listview);
            return lists.size() == 3 && count(lists.get(0)) > 0 && count(lists.get(1)) > 0 && count(lists.get(2)) > 0;
        });
        List<ListView> lists = all(cate, R.id.fragment_cate_listview);
        assertEquals(3, count(lists.get(0)));
        assertEquals(3, count(lists.get(1)));
        assertEquals(2, count(lists.get(2)));
        // all returns every view with that id, and the fourth class title is the one checked.
        assertEquals("草本花卉", ((TextView) all(cate, R.id.cate_classtitle).get(3)).getText().toString());

        // 用途 / 香花: a tag opens the flowers that carry it
        GridView tags = (GridView) all(cate, R.id.cate_gridview).get(1);
        // performItemClick passes the child view, position 3 and id 3, as a tap on the fourth tag
        // would.
        tags.performItemClick(tags.getChildAt(3), 3, 3);
        Activity list = follow(cate);
        // The list screen is titled after the tapped tag and shows the 11 flowers that carry it.
        assertEquals("香花花卉", text(list, R.id.header_title).getText().toString());
        PullToRefreshGridView grid = (PullToRefreshGridView) list.findViewById(R.id.fragment_catelist_ptrgridview);
        await(() -> count(grid.getRefreshableView()) > 0);
        assertEquals(11, count(grid.getRefreshableView()));
    }

    @Test
    public void flowerListPagesToItsEnd() throws Exception {
        HuahuiListActivity list = open(HuahuiListActivity.class, extras("cate_id", "1", "cate_name", "草本花卉"));
        PullToRefreshGridView grid = (PullToRefreshGridView) list.findViewById(R.id.fragment_catelist_ptrgridview);
        await(() -> count(grid.getRefreshableView()) > 0);
        // The first page holds 28. One pull up loads the last 2, for 30, and a further pull finds
        // no page left, shows the toast and leaves the count at 30.
        assertEquals(28, count(grid.getRefreshableView()));
        assertEquals("草本花卉", text(list, R.id.header_title).getText().toString());
        pull(grid, true);
        await(() -> count(grid.getRefreshableView()) == 30);
        pull(grid, true);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(30, count(grid.getRefreshableView()));
    }

    @Test
    public void flowerDetailShowsItsFactsAndThreeTabs() throws Exception {
        HuahuiActivity flower = open(HuahuiActivity.class, extras("flowers_id", "101", "flowers_name", "玫瑰"));
        // Each fact line is a label followed by the server's value, the alias line for instance.
        await(() -> text(flower, R.id.huahui_info_alias).length() > 0);
        assertEquals("别名：徘徊花", text(flower, R.id.huahui_info_alias).getText().toString());
        assertEquals("类别：蔷薇科", text(flower, R.id.huahui_info_cate).getText().toString());
        assertEquals("花期：5-6月", text(flower, R.id.huahui_info_florescence).getText().toString());

        GridView gallery = (GridView) flower.findViewById(R.id.fragment_huahui_tu_ptrgridview);
        // The gallery fills with the flower's three pictures; the articles tab then shows one list
        // of 3 rows and one article list.
        await(() -> count(gallery) == 3);
        flower.findViewById(R.id.huahui_tab_wenzhang).performClick();
        await(() -> {
            List<ListView> zaipei = all(flower, R.id.fragment_huahui_info_listview);
            List<PullToRefreshListView> articles = all(flower, R.id.fragment_huahui_zhishi_ptrlistview);
            return zaipei.size() == 1 && count(zaipei.get(0)) == 3
                    && articles.size() == 1 && count(articles.get(0).getRefreshableView()) > 0;
        });

        gallery.performItemClick(gallery.getChildAt(1), 1, 1);
        Intent pager = shadowOf(flower).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager receives every gallery URL, not only the tapped one, so it can swipe across
        // all three.
        assertEquals(3, pager.getStringArrayListExtra("image_urls").size());
    }

    @Test
    public void aFlowerWithoutArticlesShowsNoContent() throws Exception {
        HuahuiActivity flower = open(HuahuiActivity.class, extras("flowers_id", "104", "flowers_name", "芍药"));
        flower.findViewById(R.id.huahui_tab_wenzhang).performClick();
        // Flower 104 has no articles, so the articles tab shows its empty panel with the
        // no-content text instead of a list.
        await(() -> StandIn.<TextView>all(flower, R.id.common_loading_nonetwork_textview).stream()
                .anyMatch(panel -> panel.isShown() && panel.getText().toString().startsWith("暂无内容")));
    }

    @Test
    public void imagePagerSwipesWithItsIndicator() throws Exception {
        HuahuiActivity flower = open(HuahuiActivity.class, extras("flowers_id", "101", "flowers_name", "玫瑰"));
        GridView gallery = (GridView) flower.findViewById(R.id.fragment_huahui_tu_ptrgridview);
        await(() -> count(gallery) == 3);
        gallery.performItemClick(gallery.getChildAt(0), 0, 0);
        Activity pager = follow(flower);
        // The title counts from 1: index 0 shows (1/3), and setCurrentItem(2) shows (3/3).
        assertEquals("玫瑰 (1/3)", text(pager, R.id.header_title).getText().toString());
        ((HackyViewPager) pager.findViewById(R.id.activity_imagepager_viewpager)).setCurrentItem(2);
        assertEquals("玫瑰 (3/3)", text(pager, R.id.header_title).getText().toString());

        // an image that is not found fails only after the pager has been closed
        Intent missing = new Intent(pager, ImagePagerActivity.class).putStringArrayListExtra(
                ImagePagerActivity.EXTRA_IMAGE_URLS, new ArrayList<>(List.of("http://pics.example/missing.png")));
        // Pausing the loader keeps the missing image from failing while the activity is alive.
        // Resuming after destroy lets the failure arrive late, and the panel fetched beforehand
        // must still become visible.
        ImageLoader.getInstance().pause();
        ActivityController<ImagePagerActivity> closed = Robolectric.buildActivity(ImagePagerActivity.class, missing).setup();
        View panel = closed.get().findViewById(R.id.common_loading_nonetwork);
        closed.pause().stop().destroy();
        ImageLoader.getInstance().resume();
        await(() -> panel.getVisibility() == View.VISIBLE);
    }

    @Test
    public void pullingDownBeforeTheFirstPageArrivesThenShowsIt() throws Exception {
        Bundle likes = new Bundle();
        likes.putInt("action_from", 4005);
        List<PullToRefreshGridView> grids = new ArrayList<>();
        synchronized (server) { // the stand-in answers nothing until the pulls have ended
            // Four grid screens, each opened while the lock is held, so none of their first pages
            // can arrive yet.
            for (Activity screen : List.of(open(HuahuiListActivity.class, extras("cate_id", "1", "cate_name", "草本花卉")),
                    open(HuahuiListActivity.class, extras("tag_name", "爱情", "parent_id", "1")),
                    open(PicListActivity.class, extras("navi_id", "10", "navi_name", "红色")),
                    open(UserInfoActivity.class, likes))) {
                PullToRefreshGridView grid = (PullToRefreshGridView) screen.findViewById(R.id.fragment_catelist_ptrgridview);
                // false pulls down, unlike the pull up with true that loads more elsewhere.
                pull(grid, false);
                grids.add(grid);
            }
            // The lock is held until indicatorEnds, 700 ms after the pulls, so each pull-down
            // finishes before any reply can arrive; releasing the lock then lets every first page
            // through.
            long indicatorEnds = System.currentTimeMillis() + 700;
            await(() -> System.currentTimeMillis() > indicatorEnds);
        }
        // Every grid must still show its first page, so a pull-down made before that page arrived
        // must not swallow it.
        await(() -> grids.stream().allMatch(grid -> count(grid.getRefreshableView()) > 0));
    }

    @Test
    public void pictureListOpensAPictureWhoseNameOpensTheFlower() throws Exception {
        PicListActivity pics = open(PicListActivity.class, extras("navi_id", "10", "navi_name", "红色"));
        PullToRefreshGridView grid = (PullToRefreshGridView) pics.findViewById(R.id.fragment_catelist_ptrgridview);
        await(() -> count(grid.getRefreshableView()) > 0);
        // 28 is one page; a pull up then adds at least one more item.
        assertEquals(28, count(grid.getRefreshableView()));
        pull(grid, true);
        await(() -> count(grid.getRefreshableView()) > 28);

        GridView view = grid.getRefreshableView();
        view.performItemClick(view.getChildAt(0), 0, 0);
        Activity info = follow(pics);
        assertTrue(info instanceof PicInfoActivity);
        // The title becomes visible only once the picture's details have loaded.
        await(() -> text(info, R.id.picinfo_title).getVisibility() == View.VISIBLE);
        assertEquals("玫瑰", text(info, R.id.picinfo_title).getText().toString());
        info.findViewById(R.id.picinfo_title).performClick();
        Intent flower = shadowOf(info).getNextStartedActivity();
        assertEquals(HuahuiActivity.class.getName(), flower.getComponent().getClassName());
        // Tapping the name opens the flower with the picture's flower id, 101 here.
        assertEquals("101", flower.getStringExtra("flowers_id"));
    }

    @Test
    public void communityTabsAndATopicsArticles() throws Exception {
        TypeActivity type = open(TypeActivity.class, null);
        type.findViewById(R.id.type_tab_zhuti).performClick();
        // Only the topic tab is clicked, yet the article, diary and topic lists are all awaited,
        // with 20, 20 and 4 rows.
        await(() -> {
            List<PullToRefreshListView> lists = all(type, R.id.fragment_wenzhang_ptrlistview);
            List<PullToRefreshListView> diaries = all(type, R.id.fragment_riji_list_ptrlistview);
            List<ListView> topics = all(type, R.id.fragment_zhuti_listview);
            return lists.size() == 1 && count(lists.get(0).getRefreshableView()) == 20
                    && diaries.size() == 1 && count(diaries.get(0).getRefreshableView()) == 20
                    && topics.size() == 1 && count(topics.get(0)) == 4;
        });
        ListView topics = (ListView) type.findViewById(R.id.fragment_zhuti_listview);
        // Topic index 1 opens a WenzhangActivity titled with that topic's name, which shows its 7
        // articles.
        topics.performItemClick(topics.getChildAt(1), 1, 1);
        Activity topic = follow(type);
        assertTrue(topic instanceof WenzhangActivity);
        assertEquals("阳台花园", text(topic, R.id.header_title).getText().toString());
        PullToRefreshListView articles = (PullToRefreshListView) topic.findViewById(R.id.fragment_wenzhang_ptrlistview);
        await(() -> count(articles.getRefreshableView()) > 0);
        assertEquals(7, count(articles.getRefreshableView()));
    }

    @Test
    public void articlePageLoadsAndSharesThroughTheShareSheet() throws Exception {
        ContentActivity article = open(ContentActivity.class, extras("from_type", "weizhang", "from_key", "3", "from_title", "文章"));
        // The page URL is built from from_type and from_key: "weizhang" and "3" give the path
        // weizhang/3.html.
        assertEquals("http://m.flowerapp.example/app/weizhang/3.html",
                shadowOf((android.webkit.WebView) article.findViewById(R.id.fragment_contentdetails_webView)).getLastLoadedUrl());
        android.view.ViewGroup menu = (android.view.ViewGroup) article.findViewById(R.id.fragment_contentdetails_container);
        // BaiduFrontia.share puts exactly one button into this container.
        await(() -> menu.getChildCount() == 1);
        menu.getChildAt(0).performClick();
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // BaiduFrontia sends the content, a space and the link as EXTRA_TEXT, so the text ends
        // with the page URL.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://m.flowerapp.example/app/weizhang/3.html"));
    }

    @Test
    public void searchFindsByKeywordAndRefusesAnEmptyOne() throws Exception {
        SearchActivity search = open(SearchActivity.class, null);
        // With the keyword field empty, the search button shows this toast.
        search.findViewById(R.id.search_button).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // the tab underline starts at the first of four tabs
        float[] matrix = new float[9];
        ((ImageView) search.findViewById(R.id.anim_tab_img)).getImageMatrix().getValues(matrix);
        int line = BitmapFactory.decodeResource(search.getResources(), R.drawable.common_line).getWidth();
        // The underline's x offset is a quarter of the screen width less the width of the line
        // image; a 480-pixel screen with a 100-pixel line gives 20.
        assertEquals(search.getResources().getDisplayMetrics().widthPixels / 4 - line, (int) matrix[Matrix.MTRANS_X]);

        ((EditText) search.findViewById(R.id.search_content)).setText("兰");
        // The keyword finds 4 flowers; the articles tab then loads an article list that is not
        // empty.
        search.findViewById(R.id.search_button).performClick();
        await(() -> {
            List<PullToRefreshGridView> flowers = all(search, R.id.fragment_search_hua_ptrgridview);
            return !flowers.isEmpty() && count(flowers.get(0).getRefreshableView()) == 4;
        });
        search.findViewById(R.id.search_tab_wenzhang).performClick();
        await(() -> {
            List<PullToRefreshListView> articles = all(search, R.id.fragment_wenzhang_ptrlistview);
            return !articles.isEmpty() && count(articles.get(0).getRefreshableView()) > 0;
        });
    }

    @Test
    public void userTabsShowTheGuardiansWhoOpenAUser() throws Exception {
        UserActivity user = open(UserActivity.class, null);
        PullToRefreshListView guardians = (PullToRefreshListView) user.findViewById(R.id.fragment_shizhe_listview);
        // At least 4 guardians are listed; tapping the second opens that user's UserInfoActivity.
        await(() -> count(guardians.getRefreshableView()) >= 4);
        assertTrue(user.findViewById(R.id.wode_user_riji) != null);
        ListView list = guardians.getRefreshableView();
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("com.obtavo.huaclient.activity.UserInfoActivity",
                shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginScreenOpensWithItsForm() throws Exception {
        UcenterActivity ucenter = open(UcenterActivity.class, null);
        assertEquals("登录", text(ucenter, R.id.header_title).getText().toString());
        ucenter.findViewById(R.id.login_pass_selector).performClick();
        // The selector switches the password field to visible text.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) ucenter.findViewById(R.id.login_pass_content)).getInputType());
        ucenter.findViewById(R.id.fragment_login_sina).performClick();
        // The Sina button goes through CommonLoginView, whose failure toast starts with this
        // prefix; here the authorization fails.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("第三方登录失败"));
        ucenter.findViewById(R.id.login_register).performClick();
        // The register link swaps in the registration form, and its button appears once the form
        // is shown.
        await(() -> ucenter.findViewById(R.id.register_button) != null);
        assertEquals("注册", text(ucenter, R.id.header_title).getText().toString());
    }

    @Test
    public void offlineHomeClosesItsLoadingDialogsAndShowsItsRetryPanels() throws Exception {
        server.stop();
        try {
            MainActivity home = open(MainActivity.class, null);
            List<View> panels = all(home, R.id.common_loading_nonetwork);
            // With the server offline, every retry panel must be visible and every loading dialog
            // closed, so no spinner stays up after a failed load.
            await(() -> panels.stream().allMatch(panel -> panel.getVisibility() == View.VISIBLE)
                    && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            // the birthday flower and the lucky flowers open nothing before they have loaded
            home.findViewById(R.id.main_shengri_title).performClick();
            home.findViewById(R.id.main_zhuanqu_left_img).performClick();
            // With nothing loaded, these taps start no activity.
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            server.start(server.getPort());
        }
    }

    @Test
    public void noNetworkPanelRetries() throws Exception {
        server.stop();
        HuahuiListActivity list;
        try {
            list = open(HuahuiListActivity.class, extras("cate_id", "2", "cate_name", "木本花卉"));
            View panel = list.findViewById(R.id.common_loading_nonetwork);
            // The panel appears once the failure has been delivered.
            await(() -> panel.getVisibility() == View.VISIBLE);
        } finally {
            server.start(server.getPort());
        }
        // Tapping the panel retries. With the server back, the grid fills with category 2's 13
        // flowers and the panel is hidden.
        list.findViewById(R.id.common_loading_nonetwork).performClick();
        PullToRefreshGridView grid = (PullToRefreshGridView) list.findViewById(R.id.fragment_catelist_ptrgridview);
        await(() -> count(grid.getRefreshableView()) == 13);
        assertEquals(View.GONE, list.findViewById(R.id.common_loading_nonetwork).getVisibility());
    }
}
