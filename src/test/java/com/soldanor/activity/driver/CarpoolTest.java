/*
 * Drives the carpool screen, opened from the driver tab, against the Store's driver records.
 * deviceAt sets a GPS fix through the shadow LocationManager before the screen opens. openCarpool
 * waits until the screen has reported that fix, which shows as a latitude on the logged-in
 * driver's record. The tests then tap the pooling button, which draws nearby drivers as a map
 * overlay, toasts that none are near, or shows a tip to a driver who is not idle. Leaving sets the
 * driver to rest, and a refusal from the server keeps the screen open.
 */
package com.soldanor.activity.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;
import com.soldanor.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Carpool, opened from the driver tab: the device position, pooling while idle or busy, and leaving. */
@RunWith(AppTestRunner.class)
public class CarpoolTest {

    @Before
    public void setUp() {
        TestSupport.host();
    }

    /** The host's part: the device's GPS position, as Android's LocationManager gives it. */
    private static void deviceAt(double latitude, double longitude) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before the fix is simulated on that provider.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(location);
    }

    /** The logged-in driver (of these fields) opens carpool from the tab; it waits for the position report. */
    private static CarpoolActivity openCarpool(Object... fields) {
        // fields is a flat list of key and value pairs, passed unchanged to DriverTabTest.login.
        Store.Driver driver = DriverTabTest.login(fields);
        DriverTabTest.openTab().get().findViewById(R.id.driver_tab_join_carpool_section).performClick();
        CarpoolActivity carpool = TestSupport.open(CarpoolActivity.class);
        // Waits on the Store, not the UI: the report is done once the driver's record holds a
        // latitude.
        TestSupport.waitFor("the position report", () -> driver.fields.containsKey("latitude"));
        return carpool;
    }

    @Test
    public void poolingWhileIdleMarksTheNearbyDriversAndLeavingRests() {
        deviceAt(43.8171, 125.3235);
        // This login only creates the second driver in the Store. Its position is then set by hand
        // 0.01 degrees north of the device fix, about 1.1 km away.
        Store.Driver near = DriverTabTest.login("driverName", "李师傅");
        near.fields.put("latitude", 43.8271);
        near.fields.put("longitude", 125.3235);
        CarpoolActivity carpool = openCarpool("driverAudit", "已通过", "driverStatus", "空闲");
        // The session now holds the driver logged in last, the one openCarpool created, not near.
        Store.Driver driver = Store.driverById(String.valueOf(DriverSession.getDriverInfo().getDriverId()));
        // The Store holds the latitude from deviceAt; the 1e-9 tolerance absorbs double rounding.
        assertEquals(43.8171, (Double) driver.fields.get("latitude"), 1e-9);

        MapView map = carpool.findViewById(R.id.bmap_view);
        carpool.findViewById(R.id.pooling_status_b).performClick();
        // The wait ends once a second overlay is on the map; the assertions below show it is the
        // nearby drivers' overlay.
        TestSupport.waitFor("the nearby drivers", () -> map.getOverlays().size() == 2);
        Overlay overlay = map.getOverlays().get(1);
        assertTrue(overlay instanceof NearbyDriverOverlay);
        // Latitudes are in millionths of a degree: 43.8271 × 1e6 = 43827100, the near driver's
        // position.
        assertEquals(43827100, ((NearbyDriverOverlay) overlay).getItem(0).getPoint().getLatitudeE6());

        carpool.findViewById(R.id.back_header).performClick();
        TestSupport.waitFor("leaving", carpool::isFinishing);
        // The status is checked only after the screen finishes, because the Store is updated as
        // part of leaving.
        assertEquals("休息", driver.fields.get("driverStatus"));
    }

    @Test
    public void noneNearIsToldBusyGetsTheTipAndARefusedRestKeepsTheScreen() {
        // No driver record is placed near this fix, so the pooling search finds nobody.
        deviceAt(45.7500, 126.6500);
        CarpoolActivity carpool = openCarpool("driverAudit", "已通过", "driverStatus", "空闲");
        carpool.findViewById(R.id.pooling_status_b).performClick();
        TestSupport.waitFor("no one near", () -> "附近没有代驾司机".equals(ShadowToast.getTextOfLatestToast()));

        // A second login replaces the session driver with one that is unapproved and busy; the new
        // screen opens the same way.
        carpool = openCarpool("driverAudit", "未通过", "driverStatus", "忙碌");
        carpool.findViewById(R.id.pooling_status_b).performClick();
        // The busy case shows a dialog, not a toast, so its text is read from
        // confirm_dialog_message.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("您当前不是空闲状态，不能拼车",
                ((TextView) tip.findViewById(R.id.confirm_dialog_message)).getText().toString());

        DriverSession.getDriverInfo().setDriverId(0); // the server knows no such driver
        // Back leaves only after the server accepts; here the refusal message is toasted and the
        // screen stays.
        carpool.onBackPressed();
        TestSupport.waitFor("the refusal", () -> "司机不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(carpool.isFinishing());
    }
}
