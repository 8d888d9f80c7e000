/*
 * CapturedFrames implementation that ignores every constructor argument and does nothing, except
 * that starting it fails, so text recognition cannot run through it.
 */
package com.belritra.barcodepicker.internal.ocr;

import android.content.Context;
import android.graphics.Matrix;

import app.barcode.text.PreviewSurface;

import com.belritra.barcodepicker.internal.CapturedFrames;
import com.belritra.barcodepicker.internal.EngineConfig;
import com.belritra.barcodepicker.internal.ScanSessionState;
import com.belritra.recognition.RecognitionContext;

import java.lang.ref.WeakReference;

public class NoOcrTextRecognizer implements CapturedFrames {
    public NoOcrTextRecognizer(WeakReference<Context> context, EngineConfig engineConfig, RecognitionContext recognitionContext, ScanSessionState currentScanSessionState, CapturedFrames.FrameMarker frameMarker) {
    }

    @Override
    public void start(CapturedFrames.Frame fp, int cameraId) {
        // Thrown on every call, while stop, setTransform and setPreview can still be called
        // without effect.
        throw new RuntimeException("Using the text recognition mode without an OCR build is not supported");
    }

    @Override
    public void stop() {
    }

    @Override
    public void setTransform(Matrix transform) {
    }

    @Override
    public void setPreview(PreviewSurface previewSurface) {
    }
}
