/*
 * Exercises the recommendations pane on the left of Program A's main screen and the pages it leads
 * to. These are the messages and their details, the news with its posters, the ad carousel and
 * banner, and the category pages reached through setActivityTag. The last test covers the
 * adapters' image loading. loggedInMain, page and rows are shared with the other screen tests:
 * they reach a logged-in main screen, fetch its embedded activities and wait for an adapter to
 * fill. Static state such as the cached list, BaseActivityGroup.type and the activity tag carries
 * over between tests, so setUp and the tests reset what they rely on.
 */
package com.soldanor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;
import com.soldanor.adapter.MessageAdapter;
import com.soldanor.adapter.PosterAdapter;
import com.soldanor.adapter.RecommendAdapter;
import com.soldanor.entity.CompanyEntity;
import com.soldanor.entity.RecommendInfoEntity;
import com.soldanor.info.MessageInfo;
import com.soldanor.info.MessageMoreInfo;
import com.soldanor.info.PosterInfo;
import com.soldanor.info.RecommendInfo;
import com.soldanor.info.UserInfo;
import com.soldanor.thread.MyAsyncThread;
import com.soldanor.util.Util_File;
import com.soldanor.view.PosterBottomView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Program A's left pane, its messages, the news, the ads and the recommendation pages. */
@RunWith(AppTestRunner.class)
public class RecommendPaneTest {

    @Before
    public void setUp() {
        TestSupport.host();
        // a fresh process: no list loaded yet, the city known from an earlier start
        ReflectionHelpers.setStaticField(RecommendWDDActivity.class, "arrayList", null);
        // Pane and ads are requested for the saved city. The carousel test clears it and checks
        // that the city is stored again.
        UserInfo.saveTagString(RuntimeEnvironment.getApplication(), "city", "杭州");
    }

    /** Program A's main screen as the login opens it, for a driver whose code was saved before. */
    static MainActivity loggedInMain(String phone) {
        UserInfo.saveTagString(RuntimeEnvironment.getApplication(), "account", phone);
        UserInfo.saveTagString(RuntimeEnvironment.getApplication(), "pwd", server.Store.sendCode(phone));
        // The tag is static, so a test that picked another start page would otherwise change where
        // main opens.
        MainActivity.setActivityTag(1); // as in a fresh process
        // With an account and a valid code saved, the login screen logs in by itself and opens
        // main.
        Robolectric.setupActivity(LoginActivity.class);
        TestSupport.waitFor("the login", () -> "登录成功！".equals(ShadowToast.getTextOfLatestToast()));
        MainActivity main = TestSupport.open(MainActivity.class);
        // the pages' loading dialogs hold the screen until their loads end (the driver page's starts after 500 ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Polls the static MyAsyncThread.CHECK_ASYNCTHREAD until it is true. The tests take that
        // value to mean the pages' loads are over.
        TestSupport.waitFor("the loads", () -> MyAsyncThread.CHECK_ASYNCTHREAD);
        return main;
    }

    /** main's embedded page of class cls. */
    static <T extends Activity> T page(MainActivity main, Class<T> cls) {
        // Class.cast lets a missing page come back as null, and throws ClassCastException for a
        // page of another class.
        return cls.cast(main.getLocalActivityManager().getActivity(cls.getName()));
    }

    /** The adapter of list once it holds rows. */
    static Adapter rows(AdapterView<?> list) {
        // An adapter that exists but has zero rows still counts as not loaded.
        TestSupport.waitFor("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter();
    }

    @Test
    public void thePaneListsTheCitysRecommendationsWhoseMessagesOpenTheirDetails() {
        RecommendWDDActivity pane = page(loggedInMain("13712000001"), RecommendWDDActivity.class);
        ListView list = pane.findViewById(R.id.recommend_wdd_listView);
        // The catalogue holds two recommendations for this city; item 0 is identified by its
        // title.
        assertEquals(2, rows(list).getCount());
        assertEquals("代驾公司招聘", ((RecommendInfo) list.getAdapter().getItem(0)).getTitle());

        shadowOf(list).performItemClick(0);
        MessageActivity messages = TestSupport.open(MessageActivity.class);
        ListView messageList = messages.findViewById(R.id.message_listView);
        assertEquals(2, rows(messageList).getCount());
        // Message ids are strings, and item 0 carries id 11.
        assertEquals("11", ((MessageInfo) messageList.getAdapter().getItem(0)).getId());

        // a message without a page shows its text in the template; the call button dials its number
        shadowOf(messageList).performItemClick(0);
        MessageDetailsActivity details = TestSupport.open(MessageDetailsActivity.class);
        ShadowWebView web = shadowOf((WebView) details.findViewById(R.id.message_details_webView));
        TestSupport.waitFor("the text", () -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("驾龄三年以上"));
        details.findViewById(R.id.message_details_btn_call).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the message's number filled in as a tel: URI.
        assertEquals("tel:057188880011", dial.getDataString());

        // a message with a page opens it
        shadowOf(messageList).performItemClick(1);
        MessageDetailsActivity page = TestSupport.open(MessageDetailsActivity.class);
        ShadowWebView pageWeb = shadowOf((WebView) page.findViewById(R.id.message_details_webView));
        TestSupport.waitFor("the page", () -> pageWeb.getLastLoadedUrl() != null);
        // A message with an image address loads that address directly instead of filling the
        // template.
        assertEquals("http://www.app.example/app/images/poster.png", pageWeb.getLastLoadedUrl());
    }

    @Test
    public void pullingTheMessagesDownLoadsThemAgain() {
        ListView recommendations = page(loggedInMain("13712000005"), RecommendWDDActivity.class)
                .findViewById(R.id.recommend_wdd_listView);
        shadowOf(recommendations).performItemClick(0);
        MessageActivity messages = TestSupport.open(MessageActivity.class);
        ListView list = messages.findViewById(R.id.message_listView);
        // The first adapter is kept because the reload shows up only as a new adapter object; the
        // row count stays 2.
        Adapter first = rows(list);

        View pull = messages.findViewById(R.id.message_pull_refresh_view);
        // The gesture presses at y=10, moves to y=600 and then y=1200, and releases at 1200, all
        // at x=10 with one timestamp. That drag is long enough to start the refresh.
        long t = SystemClock.uptimeMillis();
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600},
                {MotionEvent.ACTION_MOVE, 1200}, {MotionEvent.ACTION_UP, 1200}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, touch[0], 10, touch[1], 0));
        }
        TestSupport.waitFor("the reload", () -> list.getAdapter() != first);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void theFixedEntriesOpenTheDriverTabAndTheRegulations() {
        MainActivity main = loggedInMain("13712000002");
        // The More tab is selected first, so the driver entry visibly switches the centre back to
        // DriverTreaSureActivity.
        main.wdd_more.performClick();
        RecommendWDDActivity pane = page(main, RecommendWDDActivity.class);
        pane.findViewById(R.id.wdd_recommend_1).performClick();
        assertSame(page(main, DriverTreaSureActivity.class).getWindow().getDecorView(), MainActivity.mSlidingMenu.getChildAt(1));

        pane.findViewById(R.id.wdd_recommend_3).performClick();
        // The regulations entry starts a separate activity instead of switching a tab.
        TestSupport.open(RegulationActivity.class);
    }

    @Test
    public void theNewsEntryShowsTheLatestMessageWithItsPostersTheAdvancePostersAndTheHistory() {
        RecommendWDDActivity pane = page(loggedInMain("13712000006"), RecommendWDDActivity.class);
        pane.findViewById(R.id.wdd_recommend_2).performClick();
        NewsActivity news = TestSupport.open(NewsActivity.class);
        TextView title = news.findViewById(R.id.news_newInfo_tv_title);
        GridView posters = news.findViewById(R.id.news_newInfo_gridView);
        // One poster belongs to the latest message.
        assertEquals(1, rows(posters).getCount());
        assertEquals("代驾司机新版上线", title.getText().toString());

        // The advance tab shows its own grid, and its item opens the poster details, whose text is
        // loaded as data.
        news.findViewById(R.id.news_btn_advance).performClick();
        GridView advance = news.findViewById(R.id.news_advance_gridView);
        assertEquals(1, rows(advance).getCount());
        assertEquals(View.VISIBLE, news.findViewById(R.id.layout_news_advance).getVisibility());
        shadowOf(advance).performItemClick(0);
        PosterDetailsActivity details = TestSupport.open(PosterDetailsActivity.class);
        ShadowWebView web = shadowOf((WebView) details.findViewById(R.id.message_details_webView));
        TestSupport.waitFor("the poster", () -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("七月一日开班"));

        news.findViewById(R.id.news_btn_newInfo).performClick();
        TestSupport.waitFor("the latest", () -> news.findViewById(R.id.layout_news_newInfo).getVisibility() == View.VISIBLE);
        // The more-messages button lists the history and hides the tab row.
        news.findViewById(R.id.news_newInfo_btn_moreMsg).performClick();
        ListView history = news.findViewById(R.id.news_moremsg_listView);
        assertEquals(2, rows(history).getCount());
        assertEquals("端午节接单奖励", ((MessageMoreInfo) history.getAdapter().getItem(1)).getTitle());
        assertEquals(View.GONE, news.findViewById(R.id.news_layout_tab).getVisibility());
    }

    @Test
    public void theTabsCarouselAndTheBottomBannerShowTheCitysAdsWhichOpenTheirDetails() {
        // Clearing every saved tag drops the city stored in setUp, so the driver page must store
        // the city again itself.
        UserInfo.clear(RuntimeEnvironment.getApplication());
        MainActivity main = loggedInMain("13712000003");
        DriverTreaSureActivity driver = page(main, DriverTreaSureActivity.class);
        ViewPager pager = driver.posterView.findViewById(R.id.pop_viewPager);
        TestSupport.waitFor("the ads", () -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("杭州", UserInfo.getTagString(main, "city"));
        // The drop button expands the poster view; the pager has no child views until then.
        driver.findViewById(R.id.driver_btn_drop).performClick();
        TestSupport.waitFor("the drop-down", () -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        // A carousel page click opens the poster details with that ad's id as the string extra id,
        // 101 for the first page.
        assertEquals("101", TestSupport.started(PosterDetailsActivity.class).getStringExtra("id"));

        // A standalone banner requests its own ad and makes its layout visible only once an ad has
        // arrived. Its image opens ad 103.
        PosterBottomView banner = new PosterBottomView(main);
        View bannerLayout = banner.findViewById(R.id.poster_bottom_layout);
        TestSupport.waitFor("the banner", () -> bannerLayout.getVisibility() == View.VISIBLE);
        banner.findViewById(R.id.poster_bottom_img).performClick();
        assertEquals("103", TestSupport.started(PosterDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void theRecommendationPagesShowEachMessageTypeAloneAndTheCategorysCompanies() {
        loggedInMain("13712000004");
        // Tags 21 and 22 make a new MainActivity open on RecommendInfoActivity and
        // Recommend4SActivity. loggedInMain runs first, so the account and driver are already set.
        MainActivity.setActivityTag(21);
        RecommendInfoActivity info = page(Robolectric.setupActivity(MainActivity.class), RecommendInfoActivity.class);
        ListView messages = info.findViewById(R.id.wdd_info_listview);
        assertEquals(1, rows(messages).getCount());
        // Fetching new messages grows the list from 1 to 2 and puts the newest at index 0.
        info.findViewById(R.id.recommend_info_getnew).performClick();
        TestSupport.waitFor("the new messages", () -> messages.getAdapter().getCount() == 2);
        assertEquals("夜间代驾补贴上线", ((RecommendInfoEntity) messages.getAdapter().getItem(0)).getName());

        // type 6 and the static title are set before the page is built, because the page reads
        // them when it is created.
        BaseActivityGroup.type = 6;
        Recommend4SActivity.setRecommendTitle("4S店");
        MainActivity.setActivityTag(22);
        Recommend4SActivity companies = page(Robolectric.setupActivity(MainActivity.class), Recommend4SActivity.class);
        ListView list = companies.findViewById(R.id.company_4s_listview);
        assertEquals("西湖大众4S店", ((CompanyEntity) rows(list).getItem(0)).getName());

        // back to the pane, which shows the list it loaded before
        companies.findViewById(R.id.return_back).performClick();
        RecommendWDDActivity pane = page(TestSupport.open(MainActivity.class), RecommendWDDActivity.class);
        ListView recommendations = pane.findViewById(R.id.recommend_wdd_listView);
        assertEquals(2, recommendations.getAdapter().getCount());
    }

    @Test
    public void thePagesShowWhatTheReplyHoldsWhenTheLatestMessageOrAnItemsFieldIsMissing() throws IOException {
        // The catalogue objects are changed in place, so every change is undone in finally to keep
        // other tests' replies intact.
        JsonObject content = server.Store.catalogue("content").getAsJsonObject();
        JsonArray news = content.getAsJsonArray("news");
        JsonArray messages = content.getAsJsonArray("messages");
        JsonArray shops = content.getAsJsonObject("companies").getAsJsonArray("fours");
        JsonObject message = JsonParser.parseString(
                "{id:'13',cat:'1',area:'杭州',title:'夜班补贴',content:'夜班每单补贴五元。',tel:'057188880013'}").getAsJsonObject();
        JsonObject shop = JsonParser.parseString("{gsid:'502',gsname:'滨江丰田4S店',gsadress:'杭州江南大道9号'}").getAsJsonObject();
        // news is swapped for an empty array, while message 13 and shop 502 are appended to the
        // existing arrays.
        content.add("news", new JsonArray());
        messages.add(message);
        shops.add(shop);
        try {
            // no latest message: the posters show all the same
            NewsActivity newsPage = Robolectric.setupActivity(NewsActivity.class);
            assertEquals(1, rows((GridView) newsPage.findViewById(R.id.news_newInfo_gridView)).getCount());

            // a message without a page address shows its text
            Intent intent = new Intent(newsPage, MessageDetailsActivity.class).putExtra("id", "13");
            ShadowWebView web = shadowOf((WebView) Robolectric.buildActivity(MessageDetailsActivity.class, intent)
                    .setup().get().findViewById(R.id.message_details_webView));
            TestSupport.waitFor("the text", () -> web.getLastLoadDataWithBaseURL() != null);
            assertTrue(web.getLastLoadDataWithBaseURL().data.contains("夜班每单补贴五元"));

            // a 4S shop without a phone is listed with the others
            BaseActivityGroup.type = 6;
            ListView list = Robolectric.setupActivity(Recommend4SActivity.class).findViewById(R.id.company_4s_listview);
            // Two rows: the catalogue's own shop plus shop 502, which has no tel field.
            assertEquals(2, rows(list).getCount());
        } finally {
            content.add("news", news);
            messages.remove(message);
            shops.remove(shop);
        }
    }

    @Test
    public void aRecycledRowKeepsTheStoredImageOfItsNewItemWhenTheOldItemsDownloadEnds() throws Exception {
        // the second item's image is stored (8 px wide), the first's (16 px wide) is fetched when its row shows
        String[] urls = {"http://www.app.example/app/images/poster.png", "http://www.app.example/app/images/icon.png"};
        // getAppFile puts the copy at img/icon.png in the app folder, where the adapters find
        // icon.png already stored.
        File stored = Util_File.getAppFile("img/icon.png");
        stored.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/icon.png"), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
        List<Runnable> downloads = new ArrayList<>();
        // Async tasks are queued instead of run, so the first row's download can be finished by
        // hand after the row has been recycled.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        Activity host = Robolectric.setupActivity(Activity.class);
        ArrayList<MessageInfo> messages = new ArrayList<>();
        ArrayList<RecommendInfo> recommendations = new ArrayList<>();
        ArrayList<PosterInfo> posters = new ArrayList<>();
        for (String url : urls) {
            MessageInfo message = new MessageInfo();
            message.setContent("");
            message.setImage(url);
            messages.add(message);
            RecommendInfo recommendation = new RecommendInfo();
            recommendation.setIcon(url);
            recommendations.add(recommendation);
            PosterInfo poster = new PosterInfo();
            poster.setImage(url);
            posters.add(poster);
        }
        ListView messageList = new ListView(host);
        ListView recommendList = new ListView(host);
        GridView posterGrid = new GridView(host);
        // Each entry holds the list view, its adapter and the id of the image view inside a row.
        Object[][] lists = {{messageList, new MessageAdapter(host, messages, messageList), R.id.list_message_img},
                {recommendList, new RecommendAdapter(host, recommendations, recommendList), R.id.list_recommend_img_icon},
                {posterGrid, new PosterAdapter(host, posters, posterGrid), R.id.grid_poster_img}};
        try {
            for (Object[] list : lists) {
                AbsListView view = (AbsListView) list[0];
                BaseAdapter adapter = (BaseAdapter) list[1];
                // Attaching the list lets the adapter lay out real rows. The idle then creates row
                // 0 and queues its 16 px download.
                host.setContentView(view);
                view.setAdapter(adapter);
                shadowOf(Looper.getMainLooper()).idle();
                View row = view.getChildAt(0);
                // Handing row 0's view to item 1 is the recycling. The view now shows the stored 8
                // px image while item 0's download is still pending.
                adapter.getView(1, row, view);
                // The queued download now delivers the 16 px image late. The row must still show 8
                // px, so a result for an item the view no longer shows has to be ignored.
                downloads.forEach(Runnable::run);
                downloads.clear();
                shadowOf(Looper.getMainLooper()).idle();
                ImageView image = row.findViewById((Integer) list[2]);
                assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            }
        } finally {
            // Deleting the copy keeps later tests from finding the image already stored.
            stored.delete();
        }
    }
}
