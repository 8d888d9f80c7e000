/*
 * Checks whether exposure compensation is usable and applies it to capture requests as a clamped
 * AE compensation index plus a contrast tone curve scaled by the resulting gain.
 * supportsExposureCompensation needs a compensation range with different bounds, a step size and
 * contrast-curve tonemapping, and rejects one model group. setExposureCompensation uses a
 * per-model default for null input and defers the work to a configurator run by the controller.
 * onCaptureStarted does nothing.
 */
package com.belritra.base.camera.camera2;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.TonemapCurve;
import android.os.Build;
import android.util.Range;
import android.util.Rational;

import com.belritra.base.camera.ClampUtils;
import com.belritra.base.camera.quirks.CameraQuirks;

/**
 * Applies exposure compensation through CONTROL_AE_EXPOSURE_COMPENSATION together with a
 * tone map curve.
 *
 * @see #getDefaultExposure
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class ExposureCompensator implements CaptureAdjuster {

    /**
     * True only when CONTRAST_CURVE is listed; a missing mode list counts as unsupported.
     */
    private static boolean supportsToneMap(CameraCharacteristics hardware) {
        final int[] modes = hardware.get(CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES);
        if (modes == null) {
            return false;
        }
        for (int m : modes) {
            if (m == CameraCharacteristics.TONEMAP_MODE_CONTRAST_CURVE) {
                return true;
            }
        }

        return false;
    }

    private boolean isHuaweiDevice(){
      return Build.MODEL.equals("HUAWEI VNS-L31") || Build.MODEL.equals("MHA-L29");
    }

    static boolean supportsExposureCompensation(CameraCharacteristics hardware) {
        String modelSimple = CameraQuirks.normalizeModel(Build.MODEL);
        if (CameraQuirks.isGalaxyS8Plus(modelSimple)) {
          return false;
        }

        final Range<Integer> range = hardware.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        final Rational step = hardware.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);

        if (range == null || step == null || range.getUpper() == null || range.getLower() == null) {
            return false;
        }

        // Equal bounds mean compensation cannot move, so it is reported as unsupported.
        if (range.getUpper().equals(range.getLower())) {
            return false;
        }

        return supportsToneMap(hardware);
    }

    /**
     * Extra EV added only to the tone curve gain, never to the AE compensation index.
     */
    private float getExposureOffset() {
        String modelSimple = CameraQuirks.normalizeModel(Build.MODEL);
        if (CameraQuirks.isGalaxyS8Family(modelSimple) ||
            CameraQuirks.isGalaxyS7Family(modelSimple)) {
            return -0.5f;
        }

        return 0;
    }

    /**
     * Returns interleaved input/output pairs; only the inputs are scaled by multiplier, so with a
     * multiplier below 1 the output reaches 1 at input multiplier. One branch adds a final point
     * at input 1.
     */
    private float[] buildToneCurve(float multiplier) {
        if (isHuaweiDevice()) {
            return new float[]{
              0.0f * multiplier, 0.0f,
              0.0667f * multiplier, 0.2920f,
              0.1333f * multiplier, 0.4002f,
              0.2f * multiplier, 0.4812f,
              0.2667f * multiplier, 0.5484f,
              0.3333f * multiplier, 0.6069f,
              0.4f * multiplier, 0.6594f,
              0.4667f * multiplier, 0.7072f,
              0.5333f * multiplier, 0.7515f,
              0.6f * multiplier, 0.7928f,
              0.6667f * multiplier, 0.8317f,
              0.7333f * multiplier, 0.8685f,
              0.8f * multiplier, 0.9035f,
              0.8667f * multiplier, 0.9370f,
              0.9333f * multiplier, 0.9691f,
              1.0f * multiplier, 1,
              1, 1
            };
        }
        return new float[]{
          0.0f * multiplier, 0.0f,
          0.0667f * multiplier, 0.2920f,
          0.1333f * multiplier, 0.4002f,
          0.2f * multiplier, 0.4812f,
          0.2667f * multiplier, 0.5484f,
          0.3333f * multiplier, 0.6069f,
          0.4f * multiplier, 0.6594f,
          0.4667f * multiplier, 0.7072f,
          0.5333f * multiplier, 0.7515f,
          0.6f * multiplier, 0.7928f,
          0.6667f * multiplier, 0.8317f,
          0.7333f * multiplier, 0.8685f,
          0.8f * multiplier, 0.9035f,
          0.8667f * multiplier, 0.9370f,
          0.9333f * multiplier, 0.9691f,
          1.0f * multiplier, 1,
        };
    }

    @Override
    public void onCaptureStarted(CaptureRequest request, long frameNumber) {
    }

    @Override
    public void setExposureCompensation(final Camera2Controller controller, final Float exposure) {
        CameraQuirks.normalizeModel(Build.MODEL);
        final float defaultValue = getDefaultExposure();
        // Null means the per-model default from getDefaultExposure.
        final float targetValue = exposure != null ? exposure : defaultValue;

        controller.configure(new Camera2Controller.RequestConfigurator() {
            @Override
            public void applyTo(CaptureRequest.Builder builder) {
                CameraCharacteristics hw = controller.getCharacteristics();
                final Range<Integer> range = hw.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);

                final Rational step = hw.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);

                // Without a range or step the request is left unchanged.
                if (range == null || step == null) {
                    return;
                }

                final float multi = step.floatValue();
                // Turns the target EV into a count of compensation steps bounded by the camera's
                // range.
                final int value = ClampUtils.divideRoundClamped(targetValue, multi, range.getLower(),
                  range.getUpper());

                builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, value);
                // Gain is 2 raised to the applied EV plus offset, capped at 1. Example: index -6
                // with step 1/3 is -2 EV; with offset -0.5 the gain is 2^-2.5, about 0.177.
                // Positive compensation leaves the curve unscaled.
                float targetGain = Math.min(1f, (float) Math.pow(2, (value * multi + getExposureOffset())));
                float[] tone = buildToneCurve(targetGain);

                // TONEMAP_CURVE only applies in CONTRAST_CURVE mode; the same curve is used for
                // red, green and blue.
                builder.set(CaptureRequest.TONEMAP_MODE, CaptureRequest.TONEMAP_MODE_CONTRAST_CURVE);
                TonemapCurve toneMapCurve = new TonemapCurve(tone, tone, tone);
                builder.set(CaptureRequest.TONEMAP_CURVE, toneMapCurve);
            }
        });
    }

    /**
     * Default compensation in EV: -1 for one model group, -2 for all others.
     */
    private static float getDefaultExposure() {
        String modelSimple = CameraQuirks.normalizeModel(Build.MODEL);
        if (CameraQuirks.isGalaxyS7Family(modelSimple)) {
          return -1;
        }
        return -2;
    }
}
