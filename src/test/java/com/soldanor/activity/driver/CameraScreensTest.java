/*
 * Exercises the camera capture screen, the registration screen it opens and the crop screen, using
 * Robolectric's camera shadow. openCamera calls surfaceCreated and surfaceChanged by hand, since
 * nothing in the test would otherwise call them. Taps are sent as ACTION_UP events on the
 * TouchView, and the main looper is idled so the capture and its toast complete. Two nested
 * shadows make Camera.open or setPreviewDisplay throw; each test turns one on through @Config. All
 * tests share the fixed PHOTO path, which removePhoto clears afterwards.
 */
package com.soldanor.activity.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;
import com.soldanor.activity.R;
import com.soldanor.activity.view.TouchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The camera screen on Robolectric's camera, the screen its capture opens, and the crop screen. */
@RunWith(AppTestRunner.class)
public class CameraScreensTest {

    /** Where CameraPreviewActivity saves the picture and RegisterStep2MessageActivity reads it. */
    private static final File PHOTO = new File("/mnt/sdcard/CameraApp/id.jpg");

    @Before
    public void setUp() {
        TestSupport.host();
    }

    @After
    public void removePhoto() {
        // Deletes the file, then CameraApp, then its parent. File.delete removes only empty
        // folders, so a folder that still holds something stays; this also removes PHOTO when a
        // test left it as an empty folder.
        PHOTO.delete();
        PHOTO.getParentFile().delete();
        PHOTO.getParentFile().getParentFile().delete();
    }

    private static void lift(TouchView frame, float x, float y) {
        // Only the lift is sent, with down time and event time 0; the passing test shows that the
        // TouchView acts on ACTION_UP alone.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs whatever the tap posted to the main thread, including the toast, before the
        // test checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera screen, with its preview surface made and sized as Android does once it shows. */
    private static CameraPreviewActivity openCamera() {
        // setup() takes the activity through create, start and resume before the surface callbacks
        // are sent.
        CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();
        SurfaceHolder holder = camera.preview.getHolder();
        camera.preview.surfaceCreated(holder);
        // The 480 by 800 passed here is the surface size the preview receives.
        camera.preview.surfaceChanged(holder, PixelFormat.OPAQUE, 480, 800);
        return camera;
    }

    @Test
    public void aTapInsideTheFrameTakesThePictureAndTheNextScreenShowsIt() {
        CameraPreviewActivity camera = openCamera();
        // the preview's frames land in the buffer of the size it chose
        Camera device = ReflectionHelpers.getField(camera.preview, "camera");
        // Reads the preview's private camera and previewBuffer fields by reflection; renaming
        // either field breaks this test.
        assertTrue(shadowOf(device).getAddedCallbackBuffers().contains(ReflectionHelpers.getField(camera.preview, "previewBuffer")));
        TouchView frame = (TouchView) camera.findViewById(R.id.touchView);
        // A lift at 0,0 lies outside the frame's inner rectangle, so nothing is captured and no
        // file appears.
        lift(frame, 0, 0);
        assertFalse(PHOTO.exists());

        // Centre of the inner rectangle. For example, inner left 40 and right 440 give x = 240;
        // dividing by 2f keeps the half when the sum is odd.
        float x = (frame.getInnerLeft() + frame.getInnerRight()) / 2f, y = (frame.getInnerTop() + frame.getInnerBottom()) / 2f;
        PHOTO.mkdirs(); // where the photo goes, a folder: it cannot be written
        lift(frame, x, y);
        // The failed write gives the retry toast and leaves the screen open, so another tap can
        // try again.
        assertEquals("拍照失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(camera.isFinishing());
        // Removing the folder lets the next tap write to the same path.
        PHOTO.delete();
        lift(frame, x, y);
        assertTrue(PHOTO.isFile());
        // A saved photo finishes the camera screen and starts RegisterStep2MessageActivity, which
        // reads the image from PHOTO.
        assertTrue(camera.isFinishing());
        RegisterStep2MessageActivity next = TestSupport.open(RegisterStep2MessageActivity.class);
        // A non-null drawable shows that the next screen loaded the file just written.
        assertNotNull(((ImageView) next.findViewById(R.id.register_step2_photo)).getDrawable());
    }

    /** A camera that another app holds: opening it fails, as Camera.open does then. */
    @Implements(Camera.class)
    public static class HeldCamera extends ShadowCamera {
        /**
         * Replaces the static Camera.open, so the activity's attempt to open the camera throws
         * during setup.
         */
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /** A camera whose preview cannot be shown on the surface. */
    @Implements(Camera.class)
    public static class NoDisplayCamera extends ShadowCamera {
        /**
         * Only this instance method is replaced. open still succeeds, so the failure comes later,
         * when the preview is attached to the surface.
         */
        @Implementation
        protected void setPreviewDisplay(SurfaceHolder holder) {
            throw new RuntimeException("setPreviewDisplay failed");
        }
    }

    @Test
    @Config(shadows = HeldCamera.class)
    public void aCameraThatCannotBeOpenedEndsTheScreenWithItsMessage() {
        CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();
        // This is the activity's own failure toast; the test for a preview that cannot be shown
        // expects the same text.
        assertEquals("Camera broken, quitting :(", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }

    @Test
    @Config(shadows = NoDisplayCamera.class)
    public void aPreviewThatCannotBeShownEndsTheScreenWithItsMessage() {
        CameraPreviewActivity camera = openCamera();
        // Toast and finish are checked only after surfaceDestroyed, which ends the surface's life
        // as Android would when the screen goes.
        camera.preview.surfaceDestroyed(camera.preview.getHolder());
        assertEquals("Camera broken, quitting :(", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void theCropScreenDrawsThePictureItIsGiven() {
        // The crop screen receives the image only through the key_uri extra.
        Uri picture = Uri.parse("content://media/external/images/media/9");
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class,
                new Intent().putExtra("key_uri", picture)).setup().get();
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        crop.findViewById(R.id.crop_canvas).draw(canvas);
        // Robolectric's canvas description names each drawn bitmap by its source, so finding this
        // URI shows the picture was loaded from it and drawn.
        assertTrue(shadowOf(canvas).getDescription().contains("Bitmap for " + picture));
    }
}
