/*
 * Checks the city picker opened from the More tab's city row. The picker shows the current city
 * name and loads the open cities from the server, grouped under initials. On confirm it stores the
 * chosen city only when it differs from the current one. Tests read and set the app object's city
 * fields directly.
 */
package com.soldanor.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldanor.TestSupport;
import com.soldanor.activity.DriverToolApplication;
import com.soldanor.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Choosing the city from the More tab: the open cities come from the server by initial. */
@RunWith(com.soldanor.AppTestRunner.class)
public class SelectCityActivityTest {

	private DriverToolApplication app;

	@Before
	public void setUp() {
		TestSupport.host();
		app = (DriverToolApplication) RuntimeEnvironment.getApplication();
		// Current and selected city both start at 1, so confirming without a choice keeps the same
		// city.
		app.saveCurCityId(1);
		app.setSelectedCityId(1);
	}

	@Test
	public void choosingAnotherCityStoresItsIdAndSaysSo() {
		app.setCurCityName("杭州");
		SelectCityActivity select = open();
		assertEquals("杭州", ((TextView) select.findViewById(R.id.currentOpenCityText)).getText().toString());
		// The open cities arrive from the server. The wait ends once "北京" is on screen, and the
		// loading dialog must be closed by then.
		TestSupport.waitFor("the open cities", () -> find(select.getWindow().getDecorView(), "北京") != null);
		assertFalse(select.loadingDialog.isShowing());
		// An initial letter heads each group, so "S" is present as a text view of its own.
		assertNotNull(find(select.getWindow().getDecorView(), "S"));

		find(select.getWindow().getDecorView(), "北京").performClick();
		// Tapping a city only selects it: its id, 2, becomes the selected city id.
		TestSupport.waitFor("the city id", () -> app.getSelectedCityId() == 2);
		// Any non-null cache value shows whether confirming a new city clears it.
		app.cityDataCache = new Object();
		select.findViewById(R.id.selectCityConfirmButton).performClick();
		assertEquals(2, app.getCityId());
		assertNull(app.cityDataCache);
		assertEquals("城市切换成功", ShadowToast.getTextOfLatestToast());
		assertTrue(select.isFinishing());
		// A fresh picker now names the new city.
		assertEquals("北京", ((TextView) open().findViewById(R.id.currentOpenCityText)).getText().toString());
	}

	@Test
	public void confirmingTheSameCityJustCloses() {
		SelectCityActivity select = open();
		// No current city name was set, so the picker shows its no-city text.
		assertEquals("未能获取当前城市", ((TextView) select.findViewById(R.id.currentOpenCityText)).getText().toString());
		app.cityDataCache = "kept";
		select.findViewById(R.id.selectCityConfirmButton).performClick();
		assertTrue(select.isFinishing());
		// Confirming the same city closes the picker without touching the cache or showing a
		// toast.
		assertEquals("kept", app.cityDataCache);
		assertNull(ShadowToast.getLatestToast());
	}

	private static SelectCityActivity open() {
		Robolectric.buildActivity(MoreActivity.class).setup().get().findViewById(R.id.city_layout).performClick();
		return TestSupport.open(SelectCityActivity.class);
	}

	/**
	 * Depth-first search for the first TextView, including subclasses such as buttons, whose text
	 * equals the given text. Parents come before their children, and null means no match.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
