/*
 * Shows the image from the key_uri intent extra in a CropCanvas. onCreate reads the Uri before
 * calling super.onCreate, and findViews loads it through MediaStore and hands the bitmap to the
 * canvas. A null Uri or a failed load leaves the canvas without a bitmap.
 */
package com.soldanor.activity.driver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.view.CropCanvas;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 功能：使用自定义控件裁剪图片
 */

public class ImageCropActivity extends BaseActivity{

    private CropCanvas cropView;
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver_crop);
        // Read before super.onCreate, so imageUri is already set if findViews runs within the base
        // onCreate.
        imageUri = getIntent().getParcelableExtra("key_uri");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void initLayout() {

    }

    @Override
    protected final void findViews() {
        super.findViews();
        cropView = (CropCanvas) findViewById(R.id.crop_canvas);
        if (imageUri != null) {
            try {
                BitmapFactory.decodeResource(getResources(), R.drawable.left_bottom);
                // Loads the full-size image through MediaStore; a missing file or a read error is
                // only logged.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                cropView.setBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected final void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }
}
