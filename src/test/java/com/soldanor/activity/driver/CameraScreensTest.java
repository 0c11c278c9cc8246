package com.soldanor.activity.driver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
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
        PHOTO.delete();
        PHOTO.getParentFile().delete();
        PHOTO.getParentFile().getParentFile().delete();
    }

    private static void lift(TouchView frame, float x, float y) {
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTapInsideTheFrameTakesThePictureAndTheNextScreenShowsIt() {
        CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();
        TouchView frame = (TouchView) camera.findViewById(R.id.touchView);
        lift(frame, 0, 0);
        assertFalse(PHOTO.exists());

        lift(frame, (frame.getInnerLeft() + frame.getInnerRight()) / 2f, (frame.getInnerTop() + frame.getInnerBottom()) / 2f);
        assertTrue(PHOTO.exists());
        assertTrue(camera.isFinishing());
        RegisterStep2MessageActivity next = TestSupport.open(RegisterStep2MessageActivity.class);
        assertNotNull(((ImageView) next.findViewById(R.id.register_step2_photo)).getDrawable());
    }

    @Test
    public void theCropScreenDrawsThePictureItIsGiven() {
        Uri picture = Uri.parse("content://media/external/images/media/9");
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class,
                new Intent().putExtra("key_uri", picture)).setup().get();
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        crop.findViewById(R.id.crop_canvas).draw(canvas);
        assertTrue(shadowOf(canvas).getDescription().contains("Bitmap for " + picture));
    }
}
