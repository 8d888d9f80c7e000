/*
 * Switches the torch through camera2 requests, either steadily or as a repeating flicker. setTorch
 * records the wanted state and settings, then schedules the change. When the change runs, the
 * configurator cancels any flicker task started earlier through it before applying the new state.
 */
package com.belritra.base.camera.camera2;

import android.annotation.TargetApi;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;

import com.belritra.barcodepicker.internal.TorchFlickerSettings;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class TorchLogic extends ParameterAdjuster {
	private enum Action {
		TORCH_ON,
		TORCH_OFF
	}

	TorchTask torchTask = null;
	private Action action;
	private TorchFlickerSettings torchSettings;

	static class TorchTask implements Runnable {
		final Camera2Controller camera;
		int onDuration, offDuration;

		TorchTask(Camera2Controller controller) {
			this.camera = controller;
		}

		@Override
		public void run() {
			// Each tick sends one capture with the torch on, then sets the shared builder back to
			// flash off so requests built from it later do not keep the torch lit.
			CaptureRequest.Builder request = this.camera.getRequestBuilder();
			request.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
			CaptureRequest onRequest = request.build();
			request.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
			this.camera.capture(onRequest);
			// The next tick comes after the on and off times added together: 100 ms on and 400 ms
			// off give one torch capture every 500 ms.
			this.camera.getCameraHandler().postDelayed(this, onDuration + offDuration);
		}
	}

	boolean isTorchOn() {
		return action == Action.TORCH_ON;
	}

	@Override
	protected void applyParameters(final Camera2Controller camera) {
		camera.configure(new Camera2Controller.RequestConfigurator() {
			@Override
			public void applyTo(CaptureRequest.Builder request) {
				if (torchTask != null) {
					camera.getCameraHandler().removeCallbacks(torchTask);
					torchTask = null;
				}

				if (action == Action.TORCH_OFF) {
					request.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
				} else {
					// setTorch sets torchSettings in the same call as action, so the settings are
					// present whenever the torch is turned on.
					if (torchSettings.torchFlickeringEnabled) {
						torchTask = new TorchTask(camera);
						torchTask.onDuration = torchSettings.torchFlickeringOnMs;
						torchTask.offDuration = torchSettings.torchFlickeringOffMs;
						camera.post(torchTask);
					} else {
						request.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
					}
				}
			}
		});
	}

	void setTorch(boolean on, TorchFlickerSettings settings) {
		this.torchSettings = settings;
		this.action = on ? Action.TORCH_ON : Action.TORCH_OFF;
		schedule();
	}
}
