/*
 * Drives the More tab of a logged-in main screen under Robolectric and checks each entry against
 * what the server replies. setUp logs a driver in through RecommendPaneTest.loggedInMain, clicks
 * the More tab and keeps the embedded MoreActivity. open clicks an entry on that page and returns
 * the activity the click started. text waits until a TextView has been filled. Every test starts
 * from this same state.
 */
package com.soldanor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;
import com.soldanor.info.UserInfo;
import com.soldanor.view.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

/** Program A's More tab: log out, the information pages, feedback, VIP and the update check. */
@RunWith(AppTestRunner.class)
public class MorePagesTest {

    /**
     * The account every test logs in with. The feedback test reads this driver's record back from
     * server.Store under the same number.
     */
    private static final String PHONE = "13712000201";
    private MainActivity main;
    private MoreActivity more;

    @Before
    public void setUp() {
        TestSupport.host();
        main = RecommendPaneTest.loggedInMain(PHONE);
        // page() looks MoreActivity up in main's local activity manager, so the tab has to be
        // clicked before the lookup.
        main.wdd_more.performClick();
        more = RecommendPaneTest.page(main, MoreActivity.class);
    }

    /**
     * Clicks the view with id entry on the More page, then lets TestSupport.open hand back the
     * started activity of class cls.
     */
    private <T extends Activity> T open(int entry, Class<T> cls) {
        more.findViewById(entry).performClick();
        return TestSupport.open(cls);
    }

    private static String text(Activity page, int id) {
        TextView view = page.findViewById(id);
        // Server-filled texts arrive asynchronously, so this waits for any text at all. A view
        // whose layout already holds a label passes at once, which is why the contact check adds a
        // wait of its own.
        TestSupport.waitFor("the text", () -> view.getText().length() > 0);
        return view.getText().toString();
    }

    private static ShadowWebView web(Activity page, int id) {
        // The cast throws ClassCastException if id names a view that is not a WebView.
        return shadowOf((WebView) page.findViewById(id));
    }

    @Test
    public void logoutForgetsTheAccountAndGoesBackToTheLogin() {
        // Logging out must do three things: clear the saved account, finish the whole main screen
        // (not just MoreActivity) and start the login.
        more.findViewById(R.id.wdd_more_login).performClick();
        assertEquals("退出登录成功！", ShadowToast.getTextOfLatestToast());
        assertNull(UserInfo.getTagString(more, "account"));
        assertTrue(main.isFinishing());
        TestSupport.started(LoginActivity.class);
    }

    @Test
    public void theInformationPagesShowWhatTheServerSays() {
        // HtmlActivity loads the site as data with a base URL, while WebViewActivity loads an
        // address. Each is checked through the matching ShadowWebView record.
        ShadowWebView site = web(open(R.id.r_wdd_more_gfwww, HtmlActivity.class), R.id.html_view);
        TestSupport.waitFor("the website", () -> site.getLastLoadDataWithBaseURL() != null);
        assertTrue(site.getLastLoadDataWithBaseURL().data.contains("代驾司机官方网站"));
        ShadowWebView weibo = web(open(R.id.r_wdd_more_gfxinlang, WebViewActivity.class), R.id.webview_webView);
        assertTrue(weibo.getLastLoadedUrl().startsWith("http://m.weibo.cn/"));

        assertTrue(text(open(R.id.r_wdd_more_aboutus, AboutWDDActivity.class), R.id.wdd_more_aboutus_content)
                .contains("客服热线"));
        ContactUsActivity contact = open(R.id.r_wdd_more_contactus, ContactUsActivity.class);
        // The company-name view starts out holding the bare label, so text() returns at once. This
        // wait lasts until the server's name has been appended to it.
        TestSupport.waitFor("the contact", () -> !text(contact, R.id.wdd_contactus_companyname).equals("公司名称:"));
        assertEquals("公司名称:代驾司机服务有限公司", text(contact, R.id.wdd_contactus_companyname));
        assertTrue(text(open(R.id.r_wdd_more_userprotocol, UserProtocolActivity.class), R.id.wdd_user_protocol)
                .startsWith("代驾司机用户协议"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackRefusesAnEmptyTextAndTheServerKeepsTheRest() {
        // An empty feedback is refused on the page itself. Only after text is typed does the right
        // title-bar button send it, and the page finishes once the reply arrives.
        FeedBackActivity feedback = open(R.id.r_wdd_more_feedback, FeedBackActivity.class);
        TitleBar bar = feedback.findViewById(R.id.feedback_titleBar);
        bar.btn_right.performClick();
        assertEquals("反馈的意见不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.wdd_feed_back)).setText("夜间接单太少");
        bar.btn_right.performClick();
        TestSupport.waitFor("the reply", feedback::isFinishing);
        assertEquals("意见反馈成功！", ShadowToast.getTextOfLatestToast());
        // The stored value is compared with a one-element list, so exactly one feedback was
        // recorded for this driver.
        assertEquals(List.of("夜间接单太少"), server.Store.driver(PHONE).fields.get("feedback"));
    }

    @Test
    public void theVipEntryShowsTheRulesPageByPage() {
        // Clicking the rules scroll opens the image browser. Its counter reads current page over
        // total: it starts at 1/4 and reads 4/4 once zero-based item 3 is selected, which also
        // raises the last-page toast.
        open(R.id.r_wdd_more_vip, ApplyForVipDriverActivity.class).findViewById(R.id.apply_for_vip_scroll).performClick();
        BrowseImageViewActivity rules = TestSupport.open(BrowseImageViewActivity.class);
        assertEquals("1/4", text(rules, R.id.page_count));
        ((ViewPager) rules.findViewById(R.id.guidePages)).setCurrentItem(3);
        assertEquals("4/4", text(rules, R.id.page_count));
        assertEquals("滑动到最后一张了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkingForUpdatesSaysWhatTheServerAnswers() {
        // Setting the installed version to 0.9 makes the server's 1.0 the newer one, so the check
        // reports version 1.0.
        shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(more.getPackageName()).versionName = "0.9";
        more.findViewById(R.id.r_wdd_more_update).performClick();
        TestSupport.waitFor("the answer", () -> "发现新版本：1.0".equals(ShadowToast.getTextOfLatestToast()));
    }
}
