/*
 * Handing Preview's buffer back on every frame keeps a buffer queued; a camera fed through
 * callback buffers drops frames when none is queued.
 */
package com.soldanor.activity.view;

import android.hardware.Camera;

/** 预览帧回调：每帧写入Preview的缓冲区后，把缓冲区交还相机以接收下一帧 */
class PreviewCallback implements Camera.PreviewCallback {

	private final Preview preview;

	PreviewCallback(Preview preview) {
		this.preview = preview;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		camera.addCallbackBuffer(preview.previewBuffer);
	}
}
