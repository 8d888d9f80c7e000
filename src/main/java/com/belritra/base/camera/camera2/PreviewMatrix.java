/*
 * Static helpers that build Matrix transforms for a TextureView from the view size, the display
 * configuration and the camera or data size. computeDisplayMatrix centres the capture buffer on
 * the view, maps view to buffer, rotates by display and sensor orientation, then scales uniformly
 * so the preview covers the view. computeCropMatrix instead scales the view to a data frame and
 * crop rectangle. It chooses between a one-axis stretch correction and a scale-and-shift that
 * brings the crop band to the top. Nothing is stored between calls.
 */
package com.belritra.base.camera.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.TextureView;

import com.belritra.base.camera.SbICamera;
import app.barcode.common.util.DisplayUtils;

/**
 * This class is used to compute proper transform matrix for {@link android.view.TextureView}.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class PreviewMatrix {

    /**
     * Computes a transformation matrix which is applied to TextureView for gaining right preview.
     *
     * @param textureView  The preview surface where used for rendering
     * @param displayOrientation The orientation of the display
     * @param context The context
     * @param session The capture session
     * @return a transform matrix
     */
    public static Matrix computeDisplayMatrix(TextureView textureView,
                                       int displayOrientation,
                                       Context context,
                                       Camera2Controller session) {
        // Net effect with the swap below: when DisplayUtils reports orientation 1 the buffer is
        // capture height by width, otherwise capture width by height.
        int previewWidth = session.getCaptureSize().height;
        int previewHeight = session.getCaptureSize().width;

        if (DisplayUtils.getOrientation(context) != 1) {
            int m = previewHeight;
            previewHeight = previewWidth;
            previewWidth = m;
        }

        RectF bufferRect = new RectF(0, 0, previewWidth, previewHeight);
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        final float centerX = viewRect.centerX();
        final float centerY = viewRect.centerY();
        // The buffer is centred on the view so the rotation and scale below pivot about the same
        // point.
        bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());

        Matrix matrix = new Matrix();
        // Initially buffer is configured to match the view.
        matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);

        // A back camera adds the negated sensor orientation and a front camera subtracts it.
        // Example: display 0, back camera, sensor 90 gives -90 before normalizeAngle.
        int sensorOrientation = -session.getSensorOrientation();
        int rotation = displayOrientation + (session.isFrontFacing() ?
                                           -sensorOrientation :
                                           sensorOrientation);
        rotation = SbICamera.normalizeAngle(rotation);
        // Now rotate to match the orientation of the buffer contents
        matrix.postRotate(rotation, centerX, centerY);

        // For 0 or 180 degrees the sides are swapped again, so the scale compares each view side
        // with the preview side that ends up along it.
        if ((rotation % 180) == 0) {
            int m = previewHeight;
            previewHeight = previewWidth;
            previewWidth = m;
        }

        // The larger ratio is used so the preview covers the view and overflow is cropped.
        // Example: view 1080x2000 and preview sides 1920 and 1080 give max(2000/1920, 1080/1080),
        // about 1.04.
        float scale = Math.max((float) viewHeight / previewWidth,
                               (float) viewWidth / previewHeight);
        matrix.postScale(scale, scale, centerX, centerY);

        return matrix;
    }

    /**
     * Portrait, or any orientation other than landscape, swaps the data sides. Only the crop
     * height narrows sy; a crop height below 1 selects the band layout. Example: view 1080x1920,
     * data 1920x1080 in portrait, crop height 0.5 give sx = 1 and sy = 1920/960 = 2.
     */
    public static Matrix computeCropMatrix(TextureView textureView,
                                    Context context,
                                    int dataWidth,
                                    int dataHeight,
                                    RectF cropRect) {

        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();

        int orientation = context.getResources().getConfiguration().orientation;
        int rotatedDataWidth;
        int rotatedDataHeight;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            rotatedDataWidth = dataHeight;
            rotatedDataHeight = dataWidth;
        } else {
            rotatedDataWidth = dataWidth;
            rotatedDataHeight = dataHeight;
        }

        float sx = (float) viewWidth / rotatedDataWidth;
        float sy = (float) viewHeight / (rotatedDataHeight * cropRect.height());

        return cropRect.height() < 1.0f ?
               computeLandscapeMatrix(rotatedDataWidth, rotatedDataHeight, viewWidth, viewHeight, sx, sy, cropRect) :
               computeScaleMatrix(viewWidth, viewHeight, sx, sy);
    }

    /**
     * Stretches one axis by the ratio of the two scales around the view centre, computed with
     * integer division. Example: sx 1 and sy 2 scale x by 2 and leave y.
     */
    private static Matrix computeScaleMatrix(int viewWidth, int viewHeight, float sx, float sy) {
        Matrix matrix = new Matrix();

        if (sx < sy) {
            matrix.setScale( sy / sx, 1.0f, viewWidth / 2, viewHeight / 2);
        } else {
            matrix.setScale( 1.0f, sx / sy, viewWidth / 2, viewHeight / 2);
        }

        return matrix;
    }

    /**
     * Scales both axes by s times the data-to-view ratio, pivoting at the top centre. The band is
     * then moved up by its top offset in scaled pixels. Example: s 2, data height 1920 and crop
     * top 0.25 move it up by 960.
     */
    private static Matrix computeLandscapeMatrix(int dataWidth,
                                                 int dataHeight,
                                                 int viewWidth,
                                                 int viewHeight,
                                                 float sx,
                                                 float sy,
                                                 RectF cropRect) {

        Matrix matrix = new Matrix();
        float s = sy > sx ? sy : sx;

        matrix.setScale( s * dataWidth / viewWidth,
          s * dataHeight / viewHeight,
          viewWidth / 2,
          0.0f);

        matrix.postTranslate(0.0f, -s * cropRect.top * dataHeight);

        return matrix;
    }
}
