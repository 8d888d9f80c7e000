/*
 * Tracks where the camera is (started, stopped, or starting or stopping in between) and where
 * callers want it to be. It closes the gap by calling the subclass's startCamera or stopCamera.
 * Callers set only the desired state. Subclasses report progress through setCurrentState, which
 * runs the switch again once a transition finishes if the goal changed in the meantime. While a
 * transition is under way, a new request is only recorded.
 */
package com.belritra.base.camera.camera2;

import android.util.Log;

public abstract class CameraStateMachine {
	private static final int STATE_STARTED = 1;
	private static final int STATE_STOPPED = 2;
	private static final int STATE_STARTING = 3;
	private static final int STATE_STOPPING = 4;

	private int desiredState = STATE_STOPPED;
	private int currentState = STATE_STOPPED;

	private void switchToDesiredState() {
		Log.i("CameraState", String.format("switch to desired state %s (current=%s)", describeState(desiredState), describeState(this.currentState)));
		switch (desiredState) {
		case STATE_STARTED:
			startCamera();
			break;
		case STATE_STOPPED:
			stopCamera();
			break;
		}
	}

	protected void setCurrentState(int state) {
		this.currentState = state;
		Log.i("CameraState", String.format("set current state to %s (desired=%s)", describeState(this.currentState), describeState(this.desiredState)));
		// For example, a stop requested while starting leaves the current state at starting; when
		// the subclass reports started, this mismatch triggers stopCamera.
		if (currentState != this.desiredState) {
			if (!isTransitionState(currentState)) {
				switchToDesiredState();
			}
		}
	}

	public void setDesiredState(final int desiredState) {
		// Only the two resting states may be requested; the transition states are set by the
		// subclass alone.
		if (desiredState != STATE_STOPPED && desiredState != STATE_STARTED) {
			throw new IllegalArgumentException("desired state must either be started or stopped");
		}
		if (this.desiredState == desiredState) {
			Log.i("CameraState", String.format("already at desired state %s (current=%s)", describeState(this.desiredState), describeState(currentState)));
			// Repeating a request is fine while the camera is still moving toward it. A resting
			// current state that differs from it throws instead.
			if (currentState != desiredState) {
				if (!isTransitionState(currentState)) {
					throw new IllegalStateException("got into an illegal state");
				}
			}
			return;
		}
		this.desiredState = desiredState;
		if (currentState == this.desiredState) {
			throw new IllegalStateException(
					String.format("new desired state %s is different from previous, but current state is %s",
							describeState(this.desiredState), describeState(currentState)));
		}
		if (isTransitionState(currentState)) {
			Log.i("CameraState", String.format("already transitioning to %s (current=%s)", describeState(this.desiredState), describeState(currentState)));
		} else {
			switchToDesiredState();
		}
	}

	public void forceStop() {
		// Skipped only when both states are already stopped; otherwise stopCamera is called even
		// if a stop is already in progress.
		if (desiredState != STATE_STOPPED || currentState != STATE_STOPPED) {
			Log.i("CameraState", "forcing to stopped state");
			if (currentState == STATE_STARTING) {
				// treat a pending start as started so that it gets stopped
				currentState = STATE_STARTED;
			}
			desiredState = STATE_STOPPED;
			switchToDesiredState();
		}
	}

	public int getCurrentState() {
		return this.currentState;
	}

	protected abstract void startCamera();

	protected abstract void stopCamera();

	private static boolean isTransitionState(int state) {
		return state == STATE_STARTING || state == STATE_STOPPING;
	}

	private static String describeState(int state) {
		String text;
		switch (state) {
		case STATE_STARTED:
			text = "started";
			break;
		case STATE_STARTING:
			text = "starting";
			break;
		case STATE_STOPPED:
			text = "stopped";
			break;
		case STATE_STOPPING:
			text = "stopping";
			break;
		default:
			text = "unknown";
		}
		return text;
	}
}
