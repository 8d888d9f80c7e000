/*
 * Shows the old Camera preview on a SurfaceView created in the constructor and passes the holder's
 * created, resized and destroyed events to the listener given at construction. The view is held
 * only weakly, so each method that needs it checks for null and does nothing once the view has
 * been collected. attachCamera only hands the holder to the camera and leaves starting the preview
 * to the caller. Transforms and settings have no effect here.
 */
package com.belritra.base.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.barcode.ScanSettings;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class SurfaceCameraPreview implements CameraPreview {
	WeakReference<SurfaceView> surfaceView;
	CameraPreview.Listener listener;

	SurfaceHolder.Callback holderCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			listener.onSizeChanged(SurfaceCameraPreview.this,width, height);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			SurfaceView view = surfaceView.get();
			if (view != null) {
				listener.onSurfaceCreated(SurfaceCameraPreview.this,view.getWidth(), view.getHeight());
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			listener.onSurfaceDestroyed(SurfaceCameraPreview.this);
		}
	};

	public SurfaceCameraPreview(Context ctx,CameraPreview.Listener listener) {
		SurfaceView view = new SurfaceView(ctx);
		surfaceView = new WeakReference<SurfaceView>(view);
		this.listener = listener;
		// Push buffers were needed on older platform versions for a surface to accept camera
		// preview frames; newer versions set this type automatically.
		view.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		view.getHolder().addCallback(holderCallback);
	}

	@Override
	public View getPreviewView() {
		return surfaceView.get();
	}

	@Override
	public void applyTransform(Matrix transform) {
		// a SurfaceView cannot be transformed, so the matrix is ignored
	}

	@Override
	public void attachCamera(Camera camera) throws IOException {
		SurfaceView view = surfaceView.get();
		if (view != null) {
			camera.setPreviewDisplay(view.getHolder());
		}
	}

	@Override
	public void stopPreview() {
	}

	@Override
	public void applySettings(ScanSettings settings) {
	}
}
