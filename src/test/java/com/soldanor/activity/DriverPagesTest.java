/*
 * Drives program A's driver pages through Robolectric against the running backend, checking both
 * what the screens show and what the backend's Store ends up holding. Each test calls
 * TestSupport.host first, logs a driver in by writing the statics and saved account that login
 * leaves, and builds MainActivity with a tag that picks the page its activity group shows. Pages
 * are reached through the group's LocalActivityManager. Screens they start are followed with
 * TestSupport.open, and results are handed back by hand where one screen starts another for a
 * result. The nested MediaScanner answers for the media store on the camera and gallery paths.
 */
package com.soldanor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;
import com.soldanor.info.UserInfo;
import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.thread.MyAsyncThread;
import com.soldanor.view.PosterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import server.Store;

/** Program A's driver pages, reached from the main screen as the login opens it, against the backend. */
@RunWith(AppTestRunner.class)
public class DriverPagesTest {

    /**
     * Ids of the four price fields, in order. The price test sets them to 20 through 23 and
     * expects 23 stored as timefour, so index 3 maps to that field.
     */
    private static final int[] PRICES = {R.id.wdd_driver_charge_startgo1, R.id.wdd_driver_charge_startgo2,
            R.id.wdd_driver_charge_startgo3, R.id.wdd_driver_charge_startgo4};

    private Application app;

    @Before
    public void setUp() {
        // host runs before anything else, so each test starts with a fresh Volley queue, the flag
        // set and an open loader gate.
        TestSupport.host();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theDriverPageSetsItsButtonsByTheAuditStateItReadsOnEachReturn() {
        // Starts at audit "0": the apply button shows its apply text, the pending mark is hidden
        // and only the apply button is enabled.
        Store.Driver driver = login("13711000001", "0");
        ActivityController<MainActivity> main = main(1);
        DriverTreaSureActivity page = page(main.get(), DriverTreaSureActivity.class);
        settle(page);
        assertButtons(page, "申请成为代驾司机", View.GONE, true, false, false);

        // The expected enabled state of apply, change-state and car-sharing for each audit. "1"
        // disables all three and shows the pending mark, "0" and "2" enable apply only, and "3"
        // enables all three. The apply text differs only for "0".
        String[] audits = {"1", "0", "2", "3"};
        boolean[][] enabled = {{false, false, false}, {true, false, false}, {true, false, false}, {true, true, true}};
        for (int i = 0; i < 4; i++) {
            String audit = audits[i];
            // Store fields are written under the Store class lock because the backend reads them
            // while it answers requests on other threads.
            synchronized (Store.class) {
                driver.fields.put("isaudit", audit);
            }
            // Pausing, stopping and restarting the main screen is the return that makes the page
            // read the audit state again. idle(600) runs work posted with a delay, and the
            // real-time wait then holds until BaseActivityGroup.isAudit takes the new value.
            main.pause().stop().restart().start().resume();
            idle(600);
            TestSupport.waitFor("the refresh", () -> audit.equals(BaseActivityGroup.isAudit));
            assertButtons(page, i == 1 ? "申请成为代驾司机" : "更改我的信息", i == 0 ? View.VISIBLE : View.GONE,
                    enabled[i][0], enabled[i][1], enabled[i][2]);
        }
    }

    @Test
    public void theAdsDropDownByThemselvesOnceThenOnTheButtonAndTheirSlideshowEndsWithTheScreen() throws Exception {
        login("13711000002", "0");
        ActivityController<MainActivity> main = main(1);
        DriverTreaSureActivity page = page(main.get(), DriverTreaSureActivity.class);
        settle(page);
        // After the first load the ads popup is open by itself and MainActivity.isFirst is already
        // false.
        assertTrue(page.popup.isShowing());
        assertFalse(MainActivity.isFirst);

        page.posterView.findViewById(R.id.pop_btn_pull).performClick();
        assertFalse(page.popup.isShowing());
        page.findViewById(R.id.driver_btn_drop).performClick();
        assertTrue(page.popup.isShowing());
        ViewPager pager = page.posterView.findViewById(R.id.pop_viewPager);
        // Clicking the first pager page opens the poster details with the id the backend gave that
        // ad.
        pager.getChildAt(0).performClick();
        assertEquals("101", TestSupport.started(PosterDetailsActivity.class).getStringExtra("id"));

        // Kept before the destroy, so the thread checked afterwards is the one that was running.
        Thread slideshow = PosterView.showThread;
        main.get().finish();
        main.destroy();
        slideshow.interrupt(); // cuts its wait of 8 s short
        // join waits at most 2 s, so a thread still running fails the assertion instead of hanging
        // the test.
        slideshow.join(2000);
        assertFalse(slideshow.isAlive());
    }

    @Test
    public void aMissingPhotoFailsTheApplicationAndTheChangeOfInfo() {
        // A cache-dir path with no file written to it, used for every photo.
        String missing = new File(app.getCacheDir(), "missing.jpg").getPath();
        List<String> failures = new ArrayList<>();
        AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                failures.add(strMsg);
            }
        };
        OperationRemote.getInstance().applyToDriver("王师傅", missing, "330100198001010011", missing, "A1", missing,
                "1", "杭州", "浙江", "10", callBack);
        OperationRemote.getInstance().updateDriverInfo(true, missing, "王师傅", "", "", "330100198001010011", "浙江",
                "杭州", "", "A1", "10", "1", callBack);
        // Checked straight after the two calls with no wait, so each call must report its failure
        // before it returns.
        assertEquals(2, failures.size());
    }

    @Test
    public void changingTheStateStoresItAndShowsWhatTheServerHolds() {
        Store.Driver driver = login("13711000003", "3");
        DriverTreaSureActivity page = page(main(1).get(), DriverTreaSureActivity.class);
        settle(page);
        page.findViewById(R.id.driver_treasure_change_state).performClick();
        ChangeDriverStateActivity change = TestSupport.open(ChangeDriverStateActivity.class);
        TextView label = change.findViewById(R.id.driver_treasure_change_state_content);
        // Before any click, the label shows the state the server holds for this driver.
        TestSupport.waitFor("the state", () -> "您目前的状态为：休息".equals(label.getText().toString()));

        int[] buttons = {R.id.driver_treasure_change_state_idle, R.id.driver_treasure_change_state_busy,
                R.id.driver_treasure_change_state_rest};
        String[] shown = {"空闲", "服务中", "休息"};
        // The Store value expected for each button: idle 2, busy 1, rest 3. Each is checked only
        // after the label and the toast confirm the change.
        int[] stored = {2, 1, 3};
        for (int i = 0; i < 3; i++) {
            change.findViewById(buttons[i]).performClick();
            String expected = "您目前的状态为：" + shown[i];
            TestSupport.waitFor("the change", () -> expected.equals(label.getText().toString()));
            assertEquals("设置司机状态成功！", ShadowToast.getTextOfLatestToast());
            assertEquals(stored[i], driver.fields.get("drivestate"));
        }
    }

    @Test
    public void applyingSendsTheFormAndThreePhotosAndTheDriverPageShowsTheAuditPending() throws Exception {
        Store.Driver driver = login("13711000006", "0");
        // Mounted external storage and the MediaScanner registered under the media store authority
        // let the camera path write and scan its output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        ActivityController<MainActivity> main = main(1);
        DriverTreaSureActivity page = page(main.get(), DriverTreaSureActivity.class);
        settle(page);
        page.findViewById(R.id.driver_treasure_apply_for).performClick();
        ApplyForDeiverActivity apply = TestSupport.open(ApplyForDeiverActivity.class);
        fill(apply, "王师傅", "330100198001010011", "浙江", "A1", "10", "杭州");
        int[] images = {R.id.apply_for_img_head, R.id.apply_for_img_idcard, R.id.apply_for_img_driverlic};
        String[] titles = {"添加司机照片", "添加身份证照片", "添加驾照照片"};
        byte[][] photos = new byte[3][];
        for (int i = 0; i < 3; i++) {
            apply.findViewById(images[i]).performClick();
            // Each image button starts the picker for a result with its own request code, 0 to 2.
            // The picking intent is kept to deliver the result back.
            ShadowActivity.IntentForResult picking = shadowOf(apply).getNextStartedActivityForResult();
            assertEquals(i, picking.requestCode);
            AddImgActivity add = TestSupport.open(AddImgActivity.class);
            assertEquals(titles[i], ((TextView) add.findViewById(R.id.menu_title)).getText().toString());
            add.findViewById(R.id.img_select_camera).performClick();
            Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
            // The photo is written at the camera intent's output URI, and its bytes are kept to
            // compare with what the backend received.
            photos[i] = takePhoto(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), i);
            // RESULT_OK with no data is the camera's reply after writing to EXTRA_OUTPUT. The
            // picker then finishes with its own result, which is passed to the apply screen under
            // the original picking intent.
            shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
            assertTrue(add.isFinishing());
            shadowOf(apply).receiveResult(picking.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            assertTrue(((ImageView) apply.findViewById(images[i])).getDrawable() instanceof BitmapDrawable);
        }
        apply.findViewById(R.id.apply_for_driver_btn).performClick();
        TestSupport.waitFor("the application", apply::isFinishing);
        assertEquals("申请已提交，请等待审核！", ShadowToast.getTextOfLatestToast());
        assertEquals("王师傅", driver.fields.get("drivername"));
        assertEquals("浙江", driver.fields.get("native"));
        assertEquals("杭州", driver.fields.get("native1"));
        String[] uploads = {"heade", "idcardPhoto", "driverlicPhoto"};
        for (int i = 0; i < 3; i++) {
            // Each upload field holds a URL the backend serves. Reading it back byte for byte
            // proves the photo sent is the one taken.
            try (InputStream in = new URL((String) driver.fields.get(uploads[i])).openStream()) {
                assertArrayEquals(photos[i], in.readAllBytes());
            }
        }

        // Back on the main screen, the page reloads and shows the pending mark with all three
        // buttons disabled, as for audit "1".
        main.pause().stop().restart().start().resume();
        idle(600);
        View pending = page.findViewById(R.id.apply_for_driver_checkdoing);
        TestSupport.waitFor("the refresh", () -> pending.getVisibility() == View.VISIBLE);
        assertButtons(page, "更改我的信息", View.VISIBLE, false, false, false);
    }

    @Test
    public void aGalleryImageTheMediaStoreHasNoRowForKeepsTheMenuWithAMessage() {
        // The media store answers every query with no rows, so the picked gallery image with id 7
        // cannot be resolved.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        AddImgActivity add = Robolectric.setupActivity(AddImgActivity.class);
        add.findViewById(R.id.img_select_photo).performClick();
        Intent picking = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(picking, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        // The failure comes as a toast, and the picker stays open for another choice.
        assertEquals("图片获取失败!", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void anApplicationNeedsEveryFieldFirstThenTheThreePhotos() {
        Store.Driver driver = login("13711000012", "0");
        ApplyForDeiverActivity apply = Robolectric.setupActivity(ApplyForDeiverActivity.class);
        // The fourth field, the licence, is empty, so the field check refuses first. Once it is
        // filled, the photo check refuses next.
        fill(apply, "王师傅", "330100198001010011", "浙江", "", "10", "杭州");
        apply.findViewById(R.id.apply_for_driver_btn).performClick();
        assertEquals("请填写完整的申请信息！", ShadowToast.getTextOfLatestToast());
        fill(apply, "王师傅", "330100198001010011", "浙江", "A1", "10", "杭州");
        apply.findViewById(R.id.apply_for_driver_btn).performClick();
        assertEquals("请添加司机照片、身份证照片和驾照照片！", ShadowToast.getTextOfLatestToast());
        // A second of looper time passes with no finish and isaudit still "0", so nothing reached
        // the backend.
        idle(1000);
        assertFalse(apply.isFinishing());
        assertEquals("0", driver.fields.get("isaudit"));
    }

    @Test
    public void carSharingShowsTheDriversNearWithTheirDetailsAndEvaluations() {
        Store.Driver me = login("13711000008", "3");
        Store.Driver near = Store.addDriver("13711000009");
        Store.Driver far = Store.addDriver("13711000013");
        synchronized (Store.class) {
            // The near driver stands 0.01 degrees from the device on each axis and is idle
            // (drivestate 2). The far one is 0.5 degrees of latitude north, roughly 55 km, and
            // must not be listed.
            Object[] fields = {"latitude", 45.01, "longitude", 100.01, "drivestate", 2, "timeone", "39", "timetwo", "49",
                    "drivername", "李师傅", "driverlic", "A2", "native", "浙江", "driveryear", "8", "renewal", "<p>等候费</p>"};
            for (int i = 0; i < fields.length; i += 2) {
                near.fields.put((String) fields[i], fields[i + 1]);
            }
            far.fields.put("latitude", 45.5);
            far.fields.put("longitude", 100.0);
        }
        // Two good comments and one bad one give the counts 3, 2, 0, 1 checked on the evaluations
        // screen.
        comments(near, "1", "1", "3");
        deviceAt(45.0, 100.0);

        DriverTreaSureActivity page = page(main(1).get(), DriverTreaSureActivity.class);
        settle(page);
        page.findViewById(R.id.driver_treasure_sharing_car).performClick();
        IWantCallCarActivity map = TestSupport.open(IWantCallCarActivity.class);
        List<Overlay> overlays = ((MapView) map.findViewById(R.id.bmapsView)).getOverlays();
        // The wait ends once the map holds two overlays; the second carries the drivers' markers.
        TestSupport.waitFor("the drivers near", () -> overlays.size() == 2);
        // The device's fix was sent to the backend as this driver's position.
        assertEquals(45.0, me.fields.get("latitude"));
        IWantCallCarActivity.DriverOverlay drivers = (IWantCallCarActivity.DriverOverlay) overlays.get(1);
        assertEquals(-1, index(drivers, far));
        assertTrue(drivers.points.get(index(drivers, near)).isPointIdle());

        // Tapping the near driver's marker opens the detail screen for that driver.
        drivers.onTap(index(drivers, near));
        MapToDriverDetailActivity detail = TestSupport.open(MapToDriverDetailActivity.class);
        TextView name = detail.findViewById(R.id.driver_name);
        TestSupport.waitFor("the details", () -> "李师傅".equals(name.getText().toString()));
        String information = ((TextView) detail.findViewById(R.id.driver_information)).getText().toString();
        // timeone appears in the information text as the starting price, and timetwo in the second
        // price field.
        assertTrue(information, information.contains("驾龄: 8年\n起价：39元") && information.endsWith("籍贯：浙江"));
        assertEquals("49元", ((TextView) detail.findViewById(R.id.wdd_driver_charge_startgo2)).getText().toString());
        // The renewal HTML is loaded into the WebView after a style block the page adds.
        String rules = shadowOf((WebView) detail.findViewById(R.id.driver_details_webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(rules.startsWith("<style") && rules.endsWith("<p>等候费</p>"));
        detail.findViewById(R.id.driver_service_state).performClick();
        // The service button dials the driver's phone number.
        assertEquals("tel:13711000009", shadowOf(app).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.driver_evaluate_state).performClick();
        MapToEvaluateActivity evaluations = TestSupport.open(MapToEvaluateActivity.class);
        TextView all = evaluations.findViewById(R.id.btn_rg_wdd_evaluate_all_count);
        TestSupport.waitFor("the evaluations", () -> "3".equals(all.getText().toString()));
        assertCounts(evaluations, "3", "2", "0", "1");
        // The bad filter lists the single bad comment.
        evaluations.findViewById(R.id.btn_rg_wdd_evaluate_3).performClick();
        assertEquals(1, ((ListView) evaluations.findViewById(R.id.customer_evaluate_listview)).getAdapter().getCount());
    }

    @Test
    public void carPoolingLeavesOnTheMapOnlyTheDriversNearWhoPoolToo() {
        // Placed at the negated latitude and longitude of the other map test, so drivers added
        // there are far from this device.
        Store.Driver me = login("13711000014", "3");
        Store.Driver near = Store.addDriver("13711000015");
        synchronized (Store.class) {
            near.fields.put("latitude", -45.01);
            near.fields.put("longitude", -100.01);
        }
        deviceAt(-45.0, -100.0);
        IWantCallCarActivity map = Robolectric.setupActivity(IWantCallCarActivity.class);
        List<Overlay> overlays = ((MapView) map.findViewById(R.id.bmapsView)).getOverlays();
        TestSupport.waitFor("the drivers near", () -> overlays.size() == 2);

        View pool = map.findViewById(R.id.custom_title_btn_right);
        pool.performClick();
        // With no near driver pooling, the first click shows a toast and empties the drivers
        // overlay, yet still stores carpool true for this driver.
        TestSupport.waitFor("the pool", () -> "附近暂时没有要拼车的司机".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((IWantCallCarActivity.DriverOverlay) overlays.get(1)).points.size());
        assertEquals(true, me.fields.get("carpool"));
        synchronized (Store.class) {
            near.fields.put("carpool", true);
        }
        pool.performClick();
        // Once the near driver pools too, a second click lists only that driver.
        TestSupport.waitFor("the pool", () -> ((IWantCallCarActivity.DriverOverlay) overlays.get(1)).points.size() == 1);
        assertEquals(0, index((IWantCallCarActivity.DriverOverlay) overlays.get(1), near));
    }

    @Test
    public void theManagementPageReturnsToTheMainScreenWithTheLeftPaneOpen() {
        login("13711000007", "0");
        main(1);
        // Tag 23 makes the group show the management page.
        MainActivity main = main(23).get();
        idle(1000);
        Activity manage = page(main, DriverManageInfoActivity.class);
        manage.findViewById(R.id.return_back).performClick();
        // The return finishes this main screen and leaves MainActivity.index at 20.
        assertTrue(main.isFinishing());
        assertEquals(20, MainActivity.index);

        MainActivity back = TestSupport.open(MainActivity.class);
        idle(1000);
        // The new main screen opens with the left pane showing and the recommend page's window as
        // the sliding menu's first child.
        assertTrue(MainActivity.mSlidingMenu.isOpenLeftView());
        assertEquals(page(back, RecommendWDDActivity.class).getWindow().getDecorView(), MainActivity.mSlidingMenu.getChildAt(0));
    }

    @Test
    public void myEvaluationsShowTheCountsStarsAndListFilteredByTheFourButtons() {
        // Types 1, 3, 1, 2 give four comments: two good, one neutral and one bad.
        comments(login("13711000004", "3"), "1", "3", "1", "2");
        MainActivity main = main(1).get();
        main.findViewById(R.id.wdd_mywdd).performClick();
        MyCustomerEvaluateActivity page = page(main, MyCustomerEvaluateActivity.class);
        TextView all = page.findViewById(R.id.btn_rg_wdd_evaluate_all_count);
        TestSupport.waitFor("the evaluations", () -> "4".equals(all.getText().toString()));
        assertFalse(page.pd.isShowing());
        assertCounts(page, "4", "2", "1", "1");
        // For these comments, one star is drawn in the selected style and four are plain.
        assertStars(page, R.drawable.ic_star_mx_select, 1);

        ListView list = page.findViewById(R.id.customer_evaluate_listview);
        int[] buttons = {R.id.btn_rg_wdd_evaluate_3, R.id.btn_rg_wdd_evaluate_1, R.id.btn_rg_wdd_evaluate_2,
                R.id.btn_rg_wdd_evaluate_all};
        // Rows per filter: bad 1, good 2, neutral 1, all 4. The all button comes last, so the full
        // list is shown to return.
        int[] rows = {1, 2, 1, 4};
        for (int i = 0; i < 4; i++) {
            page.findViewById(buttons[i]).performClick();
            assertEquals(rows[i], list.getAdapter().getCount());
        }
        page.findViewById(R.id.btn_rg_wdd_evaluate_3).performClick();
        // The first bad row shows the bad grade and the change button.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("差评", ((TextView) row.findViewById(R.id.customer_evaluate_item_grade)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.wdd_customerevaluate_iwantchange).getVisibility());
    }

    @Test
    public void anEmptyEvaluationReplyClosesTheDialogAndHigherRatingsUseTheirStarStyles() {
        login("13711000010", "3");
        MainActivity main = main(1).get();
        main.findViewById(R.id.wdd_mywdd).performClick();
        MyCustomerEvaluateActivity page = page(main, MyCustomerEvaluateActivity.class);
        // Waits for the first load to end before feeding replies to the callback by hand.
        TestSupport.waitFor("the evaluations", () -> !page.pd.isShowing());
        // The dialog is opened again so the empty reply can be seen to close it; that reply also
        // leaves all four counts at 0.
        page.showLoadingDialog("数据获取中");
        page.ajaxCallBack.onSuccess("");
        assertFalse(page.pd.isShowing());
        assertCounts(page, "0", "0", "0", "0");

        // A pj of 8 gives three stars of style 02, and a pj of 13 gives three of style 03, with
        // the rest plain.
        page.ajaxCallBack.onSuccess("{\"commentInfo\":{\"pj\":\"8\"},\"commentList\":[]}");
        assertStars(page, R.drawable.ic_starbar_style02, 3);
        page.ajaxCallBack.onSuccess("{\"commentInfo\":{\"pj\":\"13\"},\"commentList\":[]}");
        assertStars(page, R.drawable.ic_starbar_style03, 3);
    }

    @Test
    public void thePriceTableIsSetThroughThePageBridgeAndShownOnTheNextLoad() throws Exception {
        Store.Driver driver = login("13711000005", "3");
        DriverTreaSureActivity page = page(main(1).get(), DriverTreaSureActivity.class);
        settle(page);
        page.findViewById(R.id.driver_treasure_apply_for).performClick();
        ApplyForDeiverActivity apply = TestSupport.open(ApplyForDeiverActivity.class);
        apply.findViewById(R.id.linearlayout_apply_for_setting_price_table).performClick();
        SettingPriceTableActivity prices = TestSupport.open(SettingPriceTableActivity.class);
        // The rules page as loaded holds an input whose value is 10.
        String rules = body(prices);
        assertTrue(rules.contains("<input size=\"3\" value=\"10\""));

        for (int i = 0; i < 4; i++) {
            ((EditText) prices.findViewById(PRICES[i])).setText(String.valueOf(20 + i));
        }
        prices.findViewById(R.id.btn_set_price_ok).performClick();
        WebView web = prices.findViewById(R.id.setup_webView);
        // OK makes the page's script hand its body to the bridge. The test then makes that call
        // itself, with the 10 changed to 12 as if edited in the page.
        assertEquals("javascript:window.handler.show(document.body.innerHTML);", shadowOf(web).getLastLoadedUrl());
        String edited = rules.replaceFirst("value=\"10\"", "value=\"12\"");
        bridge(prices, edited);
        TestSupport.waitFor("the prices", prices::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(prices.pd.isShowing());
        // The fourth price field, set to 23, is stored as timefour.
        assertEquals("23", driver.fields.get("timefour"));

        apply.findViewById(R.id.linearlayout_apply_for_setting_price_table).performClick();
        SettingPriceTableActivity again = TestSupport.open(SettingPriceTableActivity.class);
        // Reopening shows the edited body and the four prices as stored.
        assertEquals(edited, body(again));
        for (int i = 0; i < 4; i++) {
            assertEquals(String.valueOf(20 + i), ((EditText) again.findViewById(PRICES[i])).getText().toString());
        }
    }

    @Test
    public void thePricesMustAllBeFilledThenEachAtLeast19() throws Exception {
        Store.Driver driver = login("13711000011", "3");
        SettingPriceTableActivity prices = Robolectric.setupActivity(SettingPriceTableActivity.class);
        String rules = body(prices);
        // The first try leaves the first price empty. The second try has a valid first price of 20
        // but a second of 18, so the minimum of 19 is checked beyond the first field.
        String[][] tries = {{"", "18", "30", "40"}, {"20", "18", "30", "40"}};
        String[] refusals = {"输入价格不能为空", "起步价不能低于19元！"};
        for (int t = 0; t < 2; t++) {
            for (int i = 0; i < 4; i++) {
                ((EditText) prices.findViewById(PRICES[i])).setText(tries[t][i]);
            }
            bridge(prices, rules);
            assertEquals(refusals[t], ShadowToast.getTextOfLatestToast());
        }
        idle(1000);
        // With no finish and no timeone in the Store, neither try was sent.
        assertFalse(prices.isFinishing());
        assertFalse(driver.fields.containsKey("timeone"));
    }

    /**
     * The host's media store, as far as a camera intent and a gallery pick reach it: a scanned file
     * keeps its own address, and the store holds no rows.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Every method name gets the same answer: arg is taken as a file path and handed back as a
         * file URI under EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has the asked columns but no row.
            return new MatrixCursor(projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Logs a driver in with this audit state as LoginActivity leaves it: the statics and the saved account. */
    private Store.Driver login(String phone, String audit) {
        Store.Driver driver = Store.addDriver(phone);
        synchronized (Store.class) {
            driver.fields.put("isaudit", audit);
        }
        BaseActivityGroup.DriverID = String.valueOf(driver.id);
        BaseActivityGroup.isAudit = audit;
        UserInfo.saveTagString(app, "account", phone);
        // The saved password is the code the Store issues for this phone.
        UserInfo.saveTagString(app, "pwd", Store.sendCode(phone));
        UserInfo.saveTagString(app, "userId", BaseActivityGroup.DriverID);
        return driver;
    }

    /** The host's part: the device's GPS is on and finds it at this point. */
    private void deviceAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Only GPS is turned on, unlike TestSupport.locate, which also enables the network
        // provider.
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.simulateLocation(fix);
    }

    private static ActivityController<MainActivity> main(int tag) {
        // The tag is set before the build so the new screen picks it up; setup runs the screen to
        // the resumed, visible state.
        MainActivity.setActivityTag(tag);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static <T extends Activity> T page(MainActivity main, Class<T> cls) {
        // The group holds each page under its class name, and the lookup gives null when that page
        // was not started.
        return cls.cast(main.getLocalActivityManager().getActivity(cls.getName()));
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs whatever falls due. No real time
        // passes, so backend replies still need waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the driver page's first loads end: the ads and the re-login. */
    private static void settle(DriverTreaSureActivity page) {
        // The looper second lets delayed first loads start. The wait then needs the ads adapter
        // set and CHECK_ASYNCTHREAD true again.
        idle(1000);
        ViewPager pager = page.posterView.findViewById(R.id.pop_viewPager);
        TestSupport.waitFor("the ads", () -> pager.getAdapter() != null && MyAsyncThread.CHECK_ASYNCTHREAD);
    }

    /** Gives the driver customers' comments of these types (1 good, 2 neutral, 3 bad). */
    private static void comments(Store.Driver driver, String... types) {
        List<Map<String, Object>> comments = new ArrayList<>();
        for (String type : types) {
            Map<String, Object> comment = new HashMap<>();
            // Index-based phone, time and text make each comment row distinct.
            comment.put("pjtel", "1390000" + comments.size());
            comment.put("type", type);
            comment.put("pjtime", "2014-05-0" + (comments.size() + 1));
            comment.put("txt", "评价" + comments.size());
            comments.add(comment);
        }
        synchronized (Store.class) {
            driver.fields.put("comments", comments);
        }
    }

    private static void assertCounts(Activity page, String... counts) {
        // Count fields in the order all, good, neutral, bad, matching the order of counts.
        int[] ids = {R.id.btn_rg_wdd_evaluate_all_count, R.id.btn_rg_wdd_evaluate_1_count,
                R.id.btn_rg_wdd_evaluate_2_count, R.id.btn_rg_wdd_evaluate_3_count};
        for (int i = 0; i < 4; i++) {
            assertEquals(counts[i], ((TextView) page.findViewById(ids[i])).getText().toString());
        }
    }

    /** The five stars: the first filled ones of this style, the others plain. */
    private static void assertStars(Activity page, int style, int filled) {
        ViewGroup stars = page.findViewById(R.id.evaluate_layout_star);
        assertEquals(5, stars.getChildCount());
        for (int i = 0; i < 5; i++) {
            Drawable star = ((ImageView) stars.getChildAt(i)).getDrawable();
            // Each star is matched by the resource id its drawable was created from.
            assertEquals(i < filled ? style : R.drawable.ic_star_mx_normal, shadowOf(star).getCreatedFromResId());
        }
    }

    /** The body of the rules page once it has loaded, as the page's script leaves it. */
    private static String body(SettingPriceTableActivity prices) {
        WebView web = prices.findViewById(R.id.setup_webView);
        TestSupport.waitFor("the rules page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Keeps the text between the body tags, 6 being the length of the opening tag, and removes
        // every @@@.
        return page.substring(page.indexOf("<body>") + 6, page.indexOf("</body>")).replace("@@@", "");
    }

    /** Calls the page's bridge as the WebView does: on its own thread, with the body the page holds. */
    private static void bridge(SettingPriceTableActivity prices, String body) throws InterruptedException {
        SettingPriceTableActivity.Handlers handler = (SettingPriceTableActivity.Handlers) shadowOf(
                (WebView) prices.findViewById(R.id.setup_webView)).getJavascriptInterface("handler");
        // The bridge call runs on its own looper thread, as a WebView would make it. quitSafely
        // lets the posted call finish before the looper ends, join waits for it, and idle(0) then
        // runs what the call posted to the main looper.
        HandlerThread bridge = new HandlerThread("JavaBridge");
        bridge.start();
        new Handler(bridge.getLooper()).post(() -> handler.show(body));
        bridge.quitSafely();
        bridge.join();
        idle(0);
    }

    private static void fill(ApplyForDeiverActivity apply, String... texts) {
        // texts go to these six fields in order. texts[2] lands in the jiguan field, which the
        // Store keeps as native, and texts[5] in the place field, kept as native1.
        int[] ids = {R.id.apply_for_info_name, R.id.apply_for_info_idcard, R.id.apply_for_info_jiguan,
                R.id.apply_for_info_driverlic, R.id.apply_for_info_driveryear, R.id.apply_for_setting_place};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) apply.findViewById(ids[i])).setText(texts[i]);
        }
    }

    /** Does the camera's part: writes a photo where it was asked to, and gives its bytes. */
    private static byte[] takePhoto(Uri output, int color) throws IOException {
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Each photo gets its own grey: color 0 gives opaque black, 1 gives 0xFF404040 and 2 gives
        // 0xFF808080, so the three uploads differ.
        photo.eraseColor(0xFF000000 | color * 0x404040);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The bytes are read back from the file, so they are exactly what the app will find on
        // disk.
        return Files.readAllBytes(Paths.get(output.getPath()));
    }

    /** The place of the driver's marker on the map, -1 when it is not there. */
    private static int index(IWantCallCarActivity.DriverOverlay drivers, Store.Driver driver) {
        for (int i = 0; i < drivers.points.size(); i++) {
            // Markers are matched by point id against the driver's Store id.
            if (drivers.points.get(i).getPointID() == driver.id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * enabled lists apply, change-state and car-sharing in that order.
     */
    private static void assertButtons(DriverTreaSureActivity page, String apply, int pending, boolean... enabled) {
        assertEquals(apply, ((Button) page.findViewById(R.id.driver_treasure_apply_for)).getText().toString());
        assertEquals(pending, page.findViewById(R.id.apply_for_driver_checkdoing).getVisibility());
        int[] ids = {R.id.driver_treasure_apply_for, R.id.driver_treasure_change_state, R.id.driver_treasure_sharing_car};
        for (int i = 0; i < 3; i++) {
            assertEquals(enabled[i], page.findViewById(ids[i]).isEnabled());
        }
    }
}
