/*
 * Runs the four-step driver profile wizard opened from the driver tab. It checks the toast each
 * step shows for its first missing field, then the data the Store receives on submit. Steps are
 * child views of the wizard's fragment container, reached by index through step. next clears old
 * toasts, taps a step's button and idles the looper so the toast can be read. A photo entry starts
 * a camera or album screen and then a cropper, and answer replies to them in that order. photos
 * writes the files the upload reads, only after every photo was picked. The company and daijia
 * screens have their results handed to the wizard by hand.
 */
package com.soldanor.activity.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;
import com.soldanor.activity.R;
import com.soldanor.activity.driver.DriverActivity.AuthStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import server.Store;

/** The profile wizard from the driver tab: each step's checks in order, the photos, the submit. */
@RunWith(AppTestRunner.class)
public class DriverInfoWizardTest {

    /** Where the wizard's camera and crop steps leave the photos (the code's own paths). */
    private static final File PHOTOS = new File("/sdcard/ExampleVendor/DriverApp");

    /**
     * The wizard under test; each test sets it before using step or next.
     */
    private DriverInfoActivity wizard;
    /**
     * Set only by openFilled, so that a test can recreate the same screen.
     */
    private ActivityController<DriverInfoActivity> screen;

    @Before
    public void setUp() {
        TestSupport.host();
    }

    @After
    public void removePhotos() {
        // listFiles returns null when the folder is missing, as it is in tests that wrote no
        // photos.
        File[] photos = PHOTOS.listFiles();
        for (File photo : photos == null ? new File[0] : photos) {
            photo.delete();
        }
        // Deletes PHOTOS and each parent, stopping before the root. Folders that still hold other
        // files stay, because File.delete removes only empty ones.
        for (File folder = PHOTOS; folder.getParentFile() != null; folder = folder.getParentFile()) {
            folder.delete();
        }
    }

    /**
     * The photos that the camera and the cropper left where the code reads them for the upload
     * (the wizard shows Robolectric's stand-in bitmaps meanwhile). Made once all are taken: while
     * the folder is there, Android 15 hands a camera's file to a media scanner that the host lacks.
     */
    private static void photos(String... names) throws IOException {
        PHOTOS.mkdirs();
        for (String name : names) {
            // Each file is a 4 by 4 RGB image encoded as PNG, a small but valid picture for the
            // upload to read.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(PHOTOS, name));
        }
    }

    /** The screen that activity started last for a result answers it. */
    private static void answer(Activity activity, int resultCode, Intent data) {
        // Takes the oldest pending request for a result, so answers must come in the order the
        // screens were started.
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult matches the intent to the request code it was started with and delivers
        // onActivityResult with that code.
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }

    /** The view of step n (0 to 3), as the wizard added it. */
    private View step(int n) {
        // Index n follows the order in which the wizard added the steps; a step's view exists only
        // after the step before it passed.
        return ((ViewGroup) wizard.findViewById(R.id.driver_info_fragment_container)).getChildAt(n);
    }

    private String next(View step, int button) {
        // Reset first, so a tap that toasts nothing returns null rather than an older toast.
        ShadowToast.reset();
        step.findViewById(button).performClick();
        // Idling runs the posted work, such as adding the next step or showing the toast, before
        // the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private void type(View step, int edit, String text) {
        ((TextView) step.findViewById(edit)).setText(text);
    }

    /** Taps the photo, then the popup's camera (or album) entry; the camera (or album) and the cropper answer. */
    private void pick(View step, int photo, boolean camera) {
        step.findViewById(photo).performClick();
        // The picker opens in a popup window; the latest one the application showed belongs to
        // this photo.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(camera ? R.id.view_photo_picker_take_photo : R.id.view_photo_picker_get_photo).performClick();
        // The camera answers with no data, the album with the content URI of a picked image.
        answer(wizard, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The second answer goes to the cropper, which starts only once the first result has
        // arrived.
        answer(wizard, Activity.RESULT_OK, null);
    }

    @Test
    public void aNewDriverFillsEachStepInTheCheckedOrderAndSubmitsWithPhotosAndCompany() throws IOException {
        // driverHad holds a company name, which step four later shows as the current company.
        Store.Driver driver = DriverTabTest.login("driverHad", "甲公司");
        ActivityController<DriverActivity> tab = DriverTabTest.openTab();
        tab.get().findViewById(R.id.driver_tab_first_item_icon).performClick();
        wizard = TestSupport.open(DriverInfoActivity.class);
        // The tab's request intent is kept so the wizard's result can be handed back to the tab at
        // the end.
        Intent toWizard = shadowOf(tab.get()).getNextStartedActivityForResult().intent;

        // step one: head photo, age, name; the photo from the camera, then cropped
        View one = step(0);
        // Age is cleared so the checks below see it empty, whatever the screen filled in.
        type(one, R.id.driver_info_step_one_age_edittext, "");
        // The head photo is checked first, so its toast comes before the age and name toasts.
        assertEquals("请上传头像", next(one, R.id.driver_info_step_one_submit_button));
        pick(one, R.id.driver_info_head_image, true);
        assertEquals("请输入年龄", next(one, R.id.driver_info_step_one_submit_button));
        type(one, R.id.driver_info_step_one_age_edittext, "35");
        assertEquals("请输入姓名", next(one, R.id.driver_info_step_one_submit_button));
        type(one, R.id.driver_info_step_one_name_edittext, "张三");
        // Passing every check adds step two as the next child view.
        next(one, R.id.driver_info_step_one_submit_button);

        // step two: ID card photo (from the album, then cropped), hometown, ID number
        View two = step(1);
        assertEquals("请上传身份证照片", next(two, R.id.driver_info_next_button));
        // false takes the album path, so the picker answers with a content URI.
        pick(two, R.id.driver_info_photo_imageview, false);
        assertEquals("请输入籍贯", next(two, R.id.driver_info_next_button));
        type(two, R.id.driver_info_hometown_edittext, "湖南长沙");
        assertEquals("请输入身份证号", next(two, R.id.driver_info_next_button));
        type(two, R.id.driver_info_idnumber_edittext, "430102198001010011");
        next(two, R.id.driver_info_next_button);

        // step three: licence photo, licence number, experience
        View three = step(2);
        // Experience is cleared for the same reason as age in step one.
        type(three, R.id.driver_info_experience_edittext, "");
        assertEquals("请上传驾驶证照片", next(three, R.id.driver_info_next_button));
        pick(three, R.id.driver_info_photo_imageview, true);
        assertEquals("请输入驾驶证号", next(three, R.id.driver_info_next_button));
        type(three, R.id.driver_info_license_edittext, "430102198001010011");
        assertEquals("请输入驾龄", next(three, R.id.driver_info_next_button));
        // A non-numeric experience passes the wizard's own check; only the server rejects it at
        // submit.
        type(three, R.id.driver_info_experience_edittext, "八");
        next(three, R.id.driver_info_next_button);

        // step four: the company row (shown as the driver has one) changes the company
        View four = step(3);
        // The company row shows the name from the driverHad field set at login.
        assertEquals("甲公司", ((TextView) four.findViewById(R.id.driver_info_company_textview)).getText().toString());
        four.findViewById(R.id.driver_info_company_layout).performClick();
        DriverInfoCompany company = TestSupport.open(DriverInfoCompany.class);
        TextView name = (TextView) company.findViewById(R.id.driver_info_company_edittext);
        assertEquals("甲公司", name.getText().toString());
        name.setText("乙公司");
        company.findViewById(R.id.driver_info_company_submit_button).performClick();
        // DriverInfoCompany's result code and intent, set on its submit, are passed to the wizard
        // by hand.
        answer(wizard, shadowOf(company).getResultCode(), shadowOf(company).getResultIntent());

        // the daijia row: its photo from the camera, cropped, and its number
        four.findViewById(R.id.driver_info_daijia_layout).performClick();
        DriverInfoDaijiaActivity daijia = TestSupport.open(DriverInfoDaijiaActivity.class);
        // Submitting with no photo gives the photo toast before the number is checked.
        daijia.findViewById(R.id.driver_info_daijia_submit_button).performClick();
        assertEquals("请拍摄代驾证照片", ShadowToast.getTextOfLatestToast());
        daijia.findViewById(R.id.driver_info_daijia_imageview).performClick();
        // The daijia screen starts the camera and then the cropper itself, so both are answered on
        // daijia, not on the wizard.
        answer(daijia, Activity.RESULT_OK, null);
        answer(daijia, Activity.RESULT_OK, null);
        daijia.findViewById(R.id.driver_info_daijia_submit_button).performClick();
        assertEquals("请输入代驾证号", ShadowToast.getTextOfLatestToast());
        ((TextView) daijia.findViewById(R.id.dialog_daijia_edittext)).setText("DJ2014001");
        daijia.findViewById(R.id.driver_info_daijia_submit_button).performClick();
        // The daijia result, carrying its number, goes back to the wizard the same way as the
        // company's.
        answer(wizard, shadowOf(daijia).getResultCode(), shadowOf(daijia).getResultIntent());

        // The photo files are written only now, after every picker has been answered.
        photos("driverImg.png", "IDCardImg.png", "IDDriverImg.png", "DaijiaIDImg.png");

        // the server refuses experience that is no number; the driver goes back and mends it
        four.findViewById(R.id.driver_info_step_four_submit_button).performClick();
        // The refusal comes back from the server later, so the test waits for its toast instead of
        // reading it at once.
        TestSupport.waitFor("refusal", () -> "年龄与驾龄须为数字".equals(ShadowToast.getTextOfLatestToast()));
        // Back returns from step four to step three, whose view keeps the values typed earlier.
        wizard.onBackPressed();
        type(three, R.id.driver_info_experience_edittext, "8");
        // After this next, the four reference from before still drives the submit.
        next(three, R.id.driver_info_next_button);
        four.findViewById(R.id.driver_info_step_four_submit_button).performClick();
        TestSupport.waitFor("upload", wizard::isFinishing);

        assertEquals("资料已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", driver.fields.get("driverName"));
        // Age and experience are stored as numbers: the typed strings 35 and 8 arrive as the
        // integers 35 and 8.
        assertEquals(35, driver.fields.get("driverAge"));
        assertEquals(8, driver.fields.get("driverExperience"));
        assertEquals("430102198001010011", driver.fields.get("driverSfid"));
        assertEquals("乙公司", driver.fields.get("driverCompany"));
        assertEquals("DJ2014001", driver.fields.get("driverBeh"));
        // The photo fields hold whatever the server stored for each upload, so only their presence
        // is checked.
        for (String photo : new String[] {"driverhead", "driverSfphotos", "driverlicensep", "driverBjp"}) {
            assertNotNull(photo, driver.fields.get(photo));
        }
        // A successful submit puts the audit status into review.
        assertEquals("审核中", driver.fields.get("driverAudit"));

        // the tab reloads on the wizard's result
        shadowOf(tab.get()).receiveResult(toWizard, shadowOf(wizard).getResultCode(), null);
        TestSupport.waitFor("reload", () -> DriverSession.getAuthStatus() == AuthStatus.AUTH_STATUS_AUTHING);
    }

    /** A driver of this audit status, with a filled profile, opens the wizard from the tab. */
    private Store.Driver openFilled(String audit) {
        // Every field the steps check is already filled, so each step passes without typing.
        Store.Driver driver = DriverTabTest.login("driverAudit", audit, "driverName", "李四", "driverAge", 40,
                "driverExperience", 12, "driverhead", "upload/0/head.png", "driverSfphotos", "upload/0/sf.png",
                "driverHometown", "湖北", "driverSfid", "420102197001010011", "driverlicensep", "upload/0/lic.png",
                "driverLicense", "L-1");
        DriverTabTest.openTab().get().findViewById(R.id.driver_tab_first_item_icon).performClick();
        // The wizard is built from the intent the tab started and keeps its controller, so it can
        // be recreated later.
        screen = Robolectric.buildActivity(DriverInfoActivity.class, TestSupport.started(DriverInfoActivity.class)).setup();
        wizard = screen.get();
        return driver;
    }

    @Test
    public void aRejectedDriverWhoRenamesSendsTheNameAlsoAfterTheScreenIsRecreated() {
        Store.Driver driver = openFilled("未通过");
        // Passing step one adds a second step view; after the recreation below, only one is left.
        next(step(0), R.id.driver_info_step_one_submit_button);
        // recreate destroys and rebuilds the activity, as a configuration change would.
        wizard = screen.recreate().get();
        assertEquals(1, ((ViewGroup) wizard.findViewById(R.id.driver_info_fragment_container)).getChildCount());
        type(step(0), R.id.driver_info_step_one_name_edittext, "李五");
        next(step(0), R.id.driver_info_step_one_submit_button);
        next(step(1), R.id.driver_info_next_button);
        next(step(2), R.id.driver_info_next_button);
        step(3).findViewById(R.id.driver_info_step_four_submit_button).performClick();
        TestSupport.waitFor("upload", wizard::isFinishing);
        // The new name reached the server even though it was typed after recreation.
        assertEquals("李五", driver.fields.get("driverName"));
    }

    @Test
    public void aPassedDriverWhoChangesNothingIsToldSo() {
        // The passed driver's filled profile goes through every step unchanged.
        openFilled("已通过");
        next(step(0), R.id.driver_info_step_one_submit_button);
        next(step(1), R.id.driver_info_next_button);
        next(step(2), R.id.driver_info_next_button);
        // With nothing changed, the submit toasts that nothing was changed instead of uploading.
        assertEquals("您没有修改个信息", next(step(3), R.id.driver_info_step_four_submit_button));
        // In this case the wizard finishes with result code 2.
        assertEquals(2, shadowOf(wizard).getResultCode());
        assertTrue(wizard.isFinishing());
    }
}
