/*
 * Base for tasks that change camera parameters. schedule posts the task to the controller. run
 * applies the change if the camera is ready, or hands the task back through enqueueTask if it is
 * not. setCamera must be called before schedule; otherwise schedule only logs an error with the
 * stack trace.
 */
package com.belritra.base.camera.camera2;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
abstract class ParameterAdjuster implements Runnable {
	private Camera2Controller camera;

	protected void schedule() {
		if (camera == null) {
			Log.e("BelritraSDK", "Camera not registered on parameter adjuster:\n" + Arrays.toString(Thread.currentThread().getStackTrace()));
			return;
		}
		camera.post(this);
	}

	protected Camera2Controller getCamera() {
		return camera;
	}

	public final void setCamera(Camera2Controller camera) {
		this.camera = camera;
	}

	@Override
	public final void run() {
		if (!isReady(camera)) {
			camera.enqueueTask(this);
		} else {
			applyParameters(camera);
		}
	}

	/**
	 * Subclasses can override this to require more than an opened camera.
	 */
	protected boolean isReady(Camera2Controller c2c) {
		return c2c.isOpened();
	}

	protected abstract void applyParameters(Camera2Controller camera2Controller);
}
