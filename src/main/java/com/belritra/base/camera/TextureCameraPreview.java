/*
 * Shows the old Camera preview on a TextureView and passes the texture's available, resized and
 * destroyed events to the listener. It can mirror the preview vertically, depending on a
 * recognizer setting. The constructor reads the settings once through applySettings, which can be
 * called again later. The mirror flag only affects transforms applied after it changes. Unlike the
 * SurfaceView variant, attachCamera also starts the preview.
 */
package com.belritra.base.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import app.barcode.ScanSettings;

import java.io.IOException;
import java.lang.ref.WeakReference;

@TargetApi(14)
public class TextureCameraPreview implements CameraPreview {
	WeakReference<TextureView> textureView;
	CameraPreview.Listener listener;
	private boolean mirrorPreview = false;

	TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
			listener.onSizeChanged(TextureCameraPreview.this, width, height);

		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
			listener.onSurfaceDestroyed(TextureCameraPreview.this);
			// Returning true lets the TextureView release the SurfaceTexture itself after this
			// notification.
			return true;
		}

		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
			listener.onSurfaceCreated(TextureCameraPreview.this, width, height);
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {

		}
	};

	public TextureCameraPreview(Context ctx, ScanSettings settings, CameraPreview.Listener listener) {
		TextureView view = new TextureView(ctx);
		textureView = new WeakReference<TextureView>(view);
		view.setSurfaceTextureListener(textureListener);
		this.listener = listener;
		applySettings(settings);
	}

	@Override
	public void applySettings(ScanSettings settings) {
		// Any positive value turns mirroring on; zero or a negative value leaves it off.
		this.mirrorPreview = settings.getRecognizerSetting("mirror_preview_vertically") > 0;
	}

	@Override
	public TextureView getPreviewView() {
		return textureView.get();
	}

	@Override
	public void applyTransform(Matrix transform) {
		final TextureView view = textureView.get();
		if (view != null && transform != null) {
			if (mirrorPreview) {
				// Flips about the top edge, then shifts down by the view height so the image lands
				// back inside the view: with a height of 800, a point at y=100 goes to -100 and
				// then to 700. This changes the caller's matrix in place.
				transform.postScale(1, -1);
				transform.postTranslate(0, view.getHeight());
			}
			// View.post makes setTransform run on the view's UI thread.
			view.post(new Runnable() {
				@Override
				public void run() {
					view.setTransform(transform);
				}
			});
		}
	}

	@Override
	public void attachCamera(Camera camera) throws IOException {
		TextureView view = textureView.get();
		if (view != null) {
			camera.setPreviewTexture(view.getSurfaceTexture());
			camera.startPreview();
		}
	}

	@Override
	public void stopPreview() {
	}
}
