/*
 * Draws the scanner overlay above the camera preview: a viewfinder, two barcode-outline shapes,
 * and torch and camera-switch buttons. Engine callbacks for camera configured or ready, torch
 * availability and per-frame session state are not applied where they arrive. They are posted as
 * numbered messages to OverlayHandler, which updates preview size, rotation and the transform
 * matrices, plays feedback and toggles what is drawn. setGuiStyle swaps the viewfinder and shape
 * objects, and in style 3 registers the shapes with the engine as image processors. The
 * landscape-to-view matrix places shapes given in preview-buffer coordinates onto the view, and a
 * second matrix maps taps back for focusing.
 */
package com.belritra.barcodepicker.internal.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import app.barcode.ScanSettings;
import app.barcode.SizeChangeListener;
import app.barcode.picker.tracking.TrackingListener;
import app.geometry.GeometryUtils;

import sdk.app.base.geometry.PixelRect;

import com.belritra.barcodepicker.internal.BarcodePickerView;
import com.belritra.barcodepicker.internal.EngineThread;
import com.belritra.barcodepicker.internal.ScanSessionState;
import com.belritra.barcodepicker.internal.gui.buttons.CameraSwitchButton;
import com.belritra.barcodepicker.internal.gui.buttons.OcrButton;
import com.belritra.barcodepicker.internal.gui.buttons.TorchButton;
import com.belritra.barcodepicker.internal.gui.shapes.AnimatedShapeOverlay;
import com.belritra.barcodepicker.internal.gui.shapes.BaseShape;
import com.belritra.barcodepicker.internal.gui.shapes.QuadShape;
import com.belritra.barcodepicker.internal.gui.shapes.ShapeOverlay;
import com.belritra.barcodepicker.internal.gui.viewfinder.CornerViewfinder;
import com.belritra.barcodepicker.internal.gui.viewfinder.ScanLineViewfinder;
import com.belritra.barcodepicker.internal.gui.viewfinder.Viewfinder;
import com.belritra.base.camera.CameraListener;
import com.belritra.base.camera.SbICamera;
import com.belritra.base.camera.quirks.CameraQuirks;
import com.belritra.base.util.ValueListener;
import com.belritra.recognition.Barcode;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"ViewConstructor"})
public class ScanOverlayImpl extends BarcodePickerView implements CameraListener {
  // Selects a viewfinder and shape combination in setGuiStyle (0 to 4). It starts at 0, so a first
  // setGuiStyle(0) is a no-op and keeps the constructor's corner viewfinder and QuadShapes.
  private int guiStyle;
  private final EngineThread engineThread;
  private boolean secondaryLineEnabled = false;
  // Normalized part of the preview that is on screen. When its height is below 1, updateTransform
  // shifts drawing up by its top fraction instead of applying vertical padding.
  private RectF previewSection = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
  private boolean isFrontCamera = false;
  private boolean mirrorPreviewVertically = false;
  private boolean trackingAnimationsDisabled = false;
  // Maps preview-buffer pixels to view pixels. onDraw applies it to both shapes, and the getter
  // exposes the same instance, so later resets are visible to callers.
  protected final Matrix landscapeToViewMatrix = new Matrix();
  // Maps view pixels to normalized 0..1 coordinates, which onTouchEvent passes to the engine as a
  // focus point.
  private final Matrix viewToLandscapeMatrix = new Matrix();
  // Both stay 0 until the first frame message, and while either is 0 updateTransform leaves both
  // matrices as identity.
  private int previewWidth = 0;
  private int previewHeight = 0;
  // Starts at -1, so the first session state always differs and posts a rotation message.
  private int rotation = -1;
  private final boolean legacyMode;
  private final Handler messageHandler;
  private boolean viewfinderEnabled = true;
  // Colors keyed by highlighting state, handed to each new viewfinder. The RECOGNIZED entry also
  // colors the primary shape.
  private final Map<ScanOverlayImpl.HighlightingState, Integer> stateColors;
  private final Map<Integer, Integer> resultColors;
  // Null means no request is waiting. A non-null value is resolved by applyPendingHighlights once
  // the engine can answer shouldHideLogo.
  private Boolean pendingHighlightsEnabled = null;
  private boolean highlightsEnabled = true;
  protected BaseShape primaryLineView;
  private BaseShape secondaryLineView;
  private Viewfinder viewfinder;
  // Set by setViewfinderSize and used as an inset on each side, so the drawing area shrinks by
  // twice these values.
  private int paddingVertical = 0;
  private int paddingHorizontal = 0;
  private final TorchButton torchButton;
  private final CameraSwitchButton cameraSwitchButton;
  // Reapplied on every layout, because the button's availability may change after the value was
  // set.
  private int cameraSwitchVisibility = 0;
  // Last laid-out size. The buttons are repositioned only when the size differs from it.
  private int lastWidth = 0;
  private int lastHeight = 0;
  private boolean autoFocusOnTapEnabled = true;
  private final BeepFeedback soundPlayer;
  private final PinchZoomListener gestureHandler;
  private String missingCameraPermissionText = "The Barcode Picker was unable to access the device's camera.\n\nGo to the App's Settings check that it has permission to use the camera.";
  private final OcrButton ocrButton;
  // Added to the camera in onCameraConfigured and removed in onCameraReady. It turns
  // torch-availability changes into handler messages.
  private ValueListener<Integer> cameraStateListener = new TorchAvailabilityListener(this);

  // Settings are read before the handler and shapes exist, so the first transform built already
  // uses the preview section and mirror flag.
  public ScanOverlayImpl(Context context, EngineThread engine, CameraQuirks cameraQuirks, boolean legacyMode, ScanSettings settings) {
    super(context);
    this.previewSection = this.readPreviewSection(settings);
    this.mirrorPreviewVertically = settings.getRecognizerSetting("mirror_preview_vertically") > 0;
    this.trackingAnimationsDisabled = this.readTrackingAnimationsDisabled(settings);
    this.messageHandler = new ScanOverlayImpl.OverlayHandler(this);
    this.engineThread = engine;
    this.legacyMode = legacyMode;
    this.stateColors = new HashMap();
    this.resultColors = new HashMap();
    this.primaryLineView = new QuadShape(context);
    this.secondaryLineView = new QuadShape(context);
    this.viewfinder = new CornerViewfinder(context, legacyMode, 0);
    this.primaryLineView.setDrawEnabled(false);
    this.secondaryLineView.setDrawEnabled(false);
    this.engineThread.addCameraListener(this);
    this.torchButton = new TorchButton(context, legacyMode);
    this.torchButton.setOnClickListener(new ScanOverlayImpl.TorchClickListener());
    // The view has not been laid out yet, so this uses a zero size. onLayout repositions the
    // button once the real size is known.
    this.torchButton.updatePosition(this.getWidth(), this.getHeight());
    this.addView(this.torchButton);
    this.cameraSwitchButton = new CameraSwitchButton(context, legacyMode, cameraQuirks.isTablet(), cameraQuirks.hasBackCamera() && cameraQuirks.hasFrontCamera());
    this.cameraSwitchButton.setOnClickListener(new ScanOverlayImpl.CameraSwitchClickListener());
    this.cameraSwitchButton.updatePosition(this.getWidth(), this.getHeight());
    this.addView(this.cameraSwitchButton);
    SizeChangeListener listener = new SizeChangeListener() {
      public void onSizeChanged(int type, int newSize) {
        switch(type) {
          case 1:
          default:
            return;
          case 2:
            Log.i("BelritraSDK", String.format("send message OCR state: %d", new Object[]{newSize}));
            ScanOverlayImpl.this.messageHandler.sendMessage(ScanOverlayImpl.this.messageHandler.obtainMessage(9, newSize, 0));
            return;
          case 3:
            return;
        }
      }
    };
    this.ocrButton = null;
    // A ViewGroup skips onDraw by default. Without this call the viewfinder and shapes would never
    // be painted.
    this.setWillNotDraw(false);
    this.soundPlayer = new BeepFeedback(context);
    this.gestureHandler = new PinchZoomListener(context, engine);
  }

  // At most one toast is shown per call. The online-connection note takes precedence over the
  // test-license note.
  private static void showLicenseNote(ScanOverlayImpl that) {
    if(that.engineThread != null) {
      if(that.engineThread.shouldShowOnlineMessage()) {
        Toast.makeText(that.getContext(), "Note: The scanner needs an Internet connection to continue working. Please re-connect your device to the Internet as soon as possible.", 1).show();
      } else if(that.engineThread.shouldShowTestLicenseMessage()) {
        Toast.makeText(that.getContext(), "Note: Belritra Test License will not work if device is offline.", 1).show();
      }

    }
  }

  public Matrix getLandscapeToViewTransform() {
    return this.landscapeToViewMatrix;
  }

  public String getMissingCameraPermissionInfoText() {
    return this.missingCameraPermissionText;
  }

  // The viewfinder is drawn in view pixels. The shapes are drawn after concatenating the landscape
  // matrix, because their locations are in preview-buffer coordinates. save and restore keep the
  // matrix from affecting later drawing.
  protected void onDraw(Canvas canvas) {
    this.viewfinder.draw(canvas);
    canvas.save();
    canvas.concat(this.landscapeToViewMatrix);
    this.primaryLineView.draw(canvas);
    this.secondaryLineView.draw(canvas);
    canvas.restore();
  }

  // Children are laid out by the superclass first. Only afterwards are the buttons placed relative
  // to the overlay's new width and height.
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    this.cameraSwitchButton.setVisibilityIfAvailable(this.cameraSwitchVisibility);
    if(this.lastHeight != this.getHeight() || this.lastWidth != this.getWidth()) {
      this.lastWidth = this.getWidth();
      this.lastHeight = this.getHeight();
      this.torchButton.updatePosition(this.getWidth(), this.getHeight());
      this.cameraSwitchButton.updatePosition(this.getWidth(), this.getHeight());
    }

  }

  // The transform is rebuilt with the window's display rotation, not the stored rotation. It holds
  // until the next rotation message replaces it.
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    this.viewfinder.setSize(w, h);
    int windowRotation = SbICamera.getDisplayRotation(this.getContext());
    this.updateTransform(windowRotation, w, h, this.previewWidth, this.previewHeight);
    this.invalidate();
  }

  public boolean onTouchEvent(MotionEvent event) {
    // View-relative coordinates are mapped with the inverse matrix.
    float[] points = new float[]{event.getX(), event.getY()};
    this.viewToLandscapeMatrix.mapPoints(points);
    // A tap means ACTION_UP less than 100 ms after the down event. Longer presses only reach
    // the pinch handler.
    if(this.autoFocusOnTapEnabled && event.getAction() == MotionEvent.ACTION_UP && event.getEventTime() - event.getDownTime() < 100L) {
      this.engineThread.setFocusPoint(new PointF(points[0], points[1]));
      this.performClick();
    }

    // The pinch handler sees every event, taps included. Returning true consumes ACTION_DOWN, so
    // the rest of each gesture keeps arriving here.
    this.gestureHandler.onTouchEvent(event);
    return true;
  }

  // Calling the superclass keeps click and accessibility handling, while the result is always
  // reported as handled.
  public boolean performClick() {
    super.performClick();
    return true;
  }

  public void setAutoFocusOnTapEnabled(boolean enabled) {
    this.autoFocusOnTapEnabled = enabled;
  }

  public void setBeepEnabled(boolean enabled) {
    this.soundPlayer.setSoundEnabled(enabled);
  }

  public void setCameraSwitchBackContentDescription(String description) {
    this.cameraSwitchButton.setContentDescriptionWhenBack(description);
  }

  public void setCameraSwitchFrontContentDescription(String description) {
    this.cameraSwitchButton.setContentDescriptionWhenFront(description);
  }

  public void setCameraSwitchVisibility(int visibility) {
    // On that model the argument is ignored and View.VISIBLE is always used.
    this.cameraSwitchVisibility = Build.MODEL.equals("GT-P1000")?View.VISIBLE:visibility;
    this.cameraSwitchButton.setVisibilityIfAvailable(this.cameraSwitchVisibility);
    // Measure and layout are forced at once, so the button change shows without waiting for the
    // next layout pass.
    this.relayout();
    this.invalidate();
  }

  public void setFailedScanSoundResource(int resourceId) {
    this.soundPlayer.setErrorResource(this.getContext(), resourceId);
  }

  // Does nothing when the style is unchanged. Otherwise it detaches engine-fed shapes, builds the
  // new style's objects and reapplies size, highlights and colors. Each new viewfinder is
  // constructed with the previous one.
  public void setGuiStyle(int newGuiStyle) {
    if(this.guiStyle != newGuiStyle) {
      // Drops a pending delayed reset, so refreshViewfinder does not run against the newly built
      // viewfinder.
      this.messageHandler.removeMessages(1);
      // Shape overlays registered for style 3 are removed from the engine before being replaced,
      // so frames stop reaching them.
      if(this.primaryLineView instanceof ShapeOverlay) {
        ShapeOverlay stateEntry = (ShapeOverlay)this.primaryLineView;
        this.engineThread.removeImageProcessor(stateEntry);
      }

      if(this.secondaryLineView instanceof ShapeOverlay) {
        ShapeOverlay entry = (ShapeOverlay)this.secondaryLineView;
        this.engineThread.removeImageProcessor(entry);
      }

      this.guiStyle = newGuiStyle;
      // Style 1 keeps the current shapes and swaps only the viewfinder. Style 0 also creates fresh
      // QuadShapes.
      if(newGuiStyle == 1) {
        this.viewfinder = new ScanLineViewfinder(this.getContext(), this.legacyMode, this.viewfinder, newGuiStyle);
        this.viewfinder.setContentVisible(true);
        this.viewfinderEnabled = true;
      } else if(newGuiStyle == 0) {
        this.viewfinder = new CornerViewfinder(this.getContext(), this.legacyMode, this.viewfinder, newGuiStyle);
        this.primaryLineView = new QuadShape(this.getContext());
        this.secondaryLineView = new QuadShape(this.getContext());
        this.viewfinder.setContentVisible(true);
        this.viewfinderEnabled = true;
      } else if(newGuiStyle == 2) {
        this.viewfinder = new CornerViewfinder(this.getContext(), this.legacyMode, this.viewfinder, newGuiStyle);
        // With viewfinderEnabled false, handleFrameResult skips all visual updates, though
        // feedback sounds still play.
        this.viewfinderEnabled = false;
        this.viewfinder.setContentVisible(false);
      } else if(newGuiStyle == 3) {
        this.viewfinder = new CornerViewfinder(this.getContext(), this.legacyMode, this.viewfinder, newGuiStyle);
        // In style 3 both shapes are fed by the engine as image processors and draw tracked codes
        // themselves. The tracking-animation flag is fixed at this point.
        ShapeOverlay stateEntry1 = new ShapeOverlay(this.getContext(), this, this.trackingAnimationsDisabled);
        stateEntry1.setColors(this.resultColors);
        this.engineThread.addImageProcessor(stateEntry1);
        this.primaryLineView = stateEntry1;
        AnimatedShapeOverlay entry1 = new AnimatedShapeOverlay(this.getContext(), this, this.trackingAnimationsDisabled);
        this.engineThread.addImageProcessor(entry1);
        this.secondaryLineView = entry1;
        this.viewfinder.setContentVisible(false);
        this.viewfinderEnabled = true;
      } else if(newGuiStyle == 4) {
        this.viewfinder = new CornerViewfinder(this.getContext(), this.legacyMode, this.viewfinder, newGuiStyle);
        this.viewfinderEnabled = true;
        this.viewfinder.setContentVisible(false);
      }

      // A new viewfinder starts without state, so it receives the current size, highlight flag and
      // colors. Unknown style numbers fall through and only reapply these to the existing
      // viewfinder.
      this.viewfinder.setSize(this.getWidth(), this.getHeight());
      this.viewfinder.setBackgroundEnabled(this.highlightsEnabled);
      this.viewfinder.setHighlightColors(this.stateColors);
      if(this.stateColors.containsKey(ScanOverlayImpl.HighlightingState.RECOGNIZED)) {
        this.primaryLineView.setColor(((Integer)this.stateColors.get(ScanOverlayImpl.HighlightingState.RECOGNIZED)).intValue());
      }

      // The primary shape is drawn in every style after a switch, while the secondary shape
      // follows secondaryLineEnabled.
      this.primaryLineView.setDrawEnabled(true);
      this.secondaryLineView.setDrawEnabled(this.secondaryLineEnabled);
      this.invalidate();
    }
  }

  // Settings applied to the running picker. The transform is rebuilt on the handler's thread.
  public void applySettings(ScanSettings settings) {
    this.previewSection = this.readPreviewSection(settings);
    this.mirrorPreviewVertically = settings.getRecognizerSetting("mirror_preview_vertically") > 0;
    this.trackingAnimationsDisabled = this.readTrackingAnimationsDisabled(settings);
    // trackingAnimationsDisabled is stored here but only reaches overlays created by a later
    // switch to style 3.
    this.messageHandler.sendEmptyMessage(12);
  }

  public void setMissingCameraPermissionInfoText(String text) {
    this.missingCameraPermissionText = text;
  }

  public void setPinchToZoomEnabled(boolean enabled) {
    this.gestureHandler.setEnabled(enabled);
  }

  // The first coordinate pair centers the landscape viewfinder rect and the second pair centers
  // the portrait rect.
  public void setRegionOfInterest(float viewfinderRectALeft, float viewfinderRectATop, float viewfinderRectBLeft, float viewfinderRectBTop) {
    this.moveViewfinderRectB(viewfinderRectALeft, viewfinderRectATop);
    this.moveViewfinderRectA(viewfinderRectBLeft, viewfinderRectBTop);
  }

  public void setScanSoundResource(int resourceId) {
    this.soundPlayer.setBeepResource(this.getContext(), resourceId);
  }

  // On the main thread the change is applied directly. From any other thread it is posted as
  // message 7, which calls this method again on the handler's looper. The secondary shape is made
  // visible whatever the argument.
  public void setScanningActive(boolean active) {
    if(Looper.myLooper() == Looper.getMainLooper()) {
      this.viewfinder.setHighlighted(active);
      this.primaryLineView.setVisible(active);
      this.secondaryLineView.setVisible(true);
      this.invalidate();
    } else {
      this.messageHandler.sendMessage(this.messageHandler.obtainMessage(7, Boolean.valueOf(active)));
    }

  }

  public void setTorchEnabled(boolean enabled) {
    this.torchButton.setVisibleIfTorchAvailable(enabled);
    this.relayout();
  }

  // The same bitmap is used for both the normal and pressed off states.
  public void setTorchOffImage(Bitmap image) {
    Log.w("BelritraSDK", "The function 'setTorchOffImage(Bitmap)' is deprecated. Use setTorchOffImage(Bitmap,Bitmap) instead.");
    this.setTorchOffImage2(image, image);
  }

  public void setTorchOffContentDescription(String description) {
    this.torchButton.setContentDescriptionWhenOff(description);
  }

  public void setTorchOnImage(Bitmap image) {
    Log.w("BelritraSDK", "The function 'setTorchOnImage(Bitmap)' is deprecated. Use setTorchOnImage(Bitmap,Bitmap) instead.");
    this.setTorchOnImage2(image, image);
  }

  public void setTorchOnContentDescription(String description) {
    this.torchButton.setContentDescriptionWhenOn(description);
  }

  public void setTextRecognitionSwitchVisible(boolean visible) {
  }

  public void setVibrateEnabled(boolean enabled) {
    this.soundPlayer.setVibrationEnabled(enabled);
  }

  // The landscape and portrait rects are both moved to the same center point.
  public void setViewfinderCenter(PointF value) {
    this.viewfinder.setLandscapeViewfinder(GeometryUtils.moveCenterTo(this.viewfinder.getLandscapeViewfinder(), value));
    this.viewfinder.setPortraitViewfinder(GeometryUtils.moveCenterTo(this.viewfinder.getPortraitViewfinder(), value));
    this.invalidate();
  }

  public void setViewfinderCornerRadius(int cornerRadius) {
    this.viewfinder.setPadding(cornerRadius);
    this.invalidate();
  }

  // Only the QuadShape of styles 0, 1, 2 and 4 has a stroke width here. In style 3 the call is
  // ignored.
  public void setViewfinderDecodedLineWidth(int width) {
    if(this.primaryLineView instanceof QuadShape) {
      ((QuadShape)this.primaryLineView).setStrokeWidth(width);
      this.invalidate();
    }

  }

  public void setViewfinderLineWidth(int width) {
    this.viewfinder.setStrokeWidth(width);
    this.invalidate();
  }

  // A missing key gives false. A key mapped to a non-Boolean fails the cast, and one mapped to
  // null fails on unboxing.
  private boolean readTrackingAnimationsDisabled(ScanSettings settings) {
    Map props = settings.getProperties();
    return props.containsKey("disable_tracking_animations") && (Boolean)props.get("disable_tracking_animations");
  }

  public void moveViewfinderRectB(float x, float y) {
    RectF newPosition = GeometryUtils.moveCenterTo(this.viewfinder.getLandscapeViewfinder(), x, y);
    this.viewfinder.setLandscapeViewfinder(newPosition);
  }

  // For example, a 1080x1920 view with width 40 and height 60 gives a 1000x1800 drawing area,
  // offset 40 px from the left.
  public void setViewfinderSize(int width, int height) {
    this.paddingHorizontal = width;
    this.paddingVertical = height;
    this.updateTransform(this.rotation, this.getWidth(), this.getHeight(), this.previewWidth, this.previewHeight);
  }

  public void setTorchOffImage2(Bitmap off, Bitmap offPressed) {
    this.torchButton.setImage("off", off);
    this.torchButton.setImage("off_pressed", offPressed);
  }

  // Rebuilds the preview-to-view matrix and its inverse used for touch coordinates.
  private void updateTransform(int rotation, int newWidth, int newHeight, int previewWidth, int previewHeight) {
    this.landscapeToViewMatrix.reset();
    this.viewToLandscapeMatrix.reset();
    // With no preview size yet, both matrices stay identity. Shapes then draw in raw coordinates,
    // and taps pass view pixels unchanged.
    if(previewWidth != 0 && previewHeight != 0) {
      float width = (float)(newWidth - 2 * this.paddingHorizontal);
      float height = (float)(newHeight - 2 * this.paddingVertical);
      // First the buffer pixels are normalized, so preview 1920x1080 maps point (960,540) to
      // (0.5,0.5).
      this.landscapeToViewMatrix.postScale(1.0F / (float)previewWidth, 1.0F / (float)previewHeight);
      if(this.isFrontCamera) {
        // Front-camera images are mirrored horizontally about the center of the unit square.
        this.landscapeToViewMatrix.postScale(-1.0F, 1.0F, 0.5F, 0.5F);
      }

      // Rotating about (0.5,0.5) keeps a unit square in place for multiples of 90 degrees, so the
      // following scale fills the padded area.
      this.landscapeToViewMatrix.postRotate((float)rotation, 0.5F, 0.5F);
      this.landscapeToViewMatrix.postScale(width, height);
      if(this.previewSection.height() < 1.0F) {
        Log.i("CASE_SCAN_OVERLAY", "Scan overlay transformation, mPreviewSection = " + this.previewSection);
        // Horizontal padding is kept, but the cropped top is shifted off screen. For example, top
        // 0.25 with height 800 gives a -200 px shift.
        this.landscapeToViewMatrix.postTranslate((float)this.paddingHorizontal, -this.previewSection.top * height);
      } else {
        this.landscapeToViewMatrix.postTranslate((float)this.paddingHorizontal, (float)this.paddingVertical);
      }

      if(this.mirrorPreviewVertically) {
        // This flips across the whole view height, so y becomes newHeight - y.
        this.landscapeToViewMatrix.postScale(1.0F, -1.0F);
        this.landscapeToViewMatrix.postTranslate(0.0F, (float)newHeight);
      }

      // Padding is removed, the point is normalized to the padded area and the rotation is undone,
      // giving 0..1 preview coordinates for focusing.
      this.viewToLandscapeMatrix.postTranslate((float)(-this.paddingHorizontal), (float)(-this.paddingVertical));
      this.viewToLandscapeMatrix.postScale(1.0F / width, 1.0F / height);
      this.viewToLandscapeMatrix.postRotate((float)(360 - rotation), 0.5F, 0.5F);
    }

  }

  public void setTorchOnImage2(Bitmap on, Bitmap onPressed) {
    this.torchButton.setImage("on", on);
    this.torchButton.setImage("on_pressed", onPressed);
  }

  // Re-measures at the current measured size with EXACTLY specs and lays out at the current
  // bounds. Child changes then take effect immediately, without a size change.
  private void relayout() {
    this.measure(MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), MeasureSpec.EXACTLY));
    this.layout(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
  }

  // Sets the torch button's rect and places it at once against the current view size.
  public void setGuiRect(int left, int top, int right, int bottom) {
    this.torchButton.setRect(new PixelRect(left, top, right, bottom));
    this.torchButton.updatePosition(this.getWidth(), this.getHeight());
    this.relayout();
  }

  // Sets the camera-switch button's rect and places it at once against the current view size.
  public void setCameraPreviewRect(int left, int top, int right, int bottom) {
    this.cameraSwitchButton.setRect(new PixelRect(left, top, right, bottom));
    this.cameraSwitchButton.updatePosition(this.getWidth(), this.getHeight());
    this.relayout();
  }

  // Falls back to the full unit rect, which makes updateTransform use the vertical padding path.
  private RectF readPreviewSection(ScanSettings settings) {
    Map props = settings.getProperties();
    return !props.containsKey("preview_section")?new RectF(0.0F, 0.0F, 1.0F, 1.0F):(RectF)props.get("preview_section");
  }

  // Runs from message 1, one second after the last recognition. It hides the decoded outline and
  // restores the viewfinder, whose content stays hidden in style 4.
  private void refreshViewfinder() {
    this.primaryLineView.setDrawEnabled(false);
    this.viewfinder.setContentVisible(this.viewfinderEnabled && this.guiStyle != 4);
    this.viewfinder.setBackgroundEnabled(this.highlightsEnabled);
    this.invalidate();
  }

  // Called from the camera side, so the buffer size is posted as message 3 rather than applied
  // here. The torch listener is registered at the same time.
  public void onCameraConfigured(SbICamera camera, SbICamera.CameraFacing facing, int bufferWidth, int bufferHeight) {
    this.messageHandler.sendMessage(this.messageHandler.obtainMessage(3, bufferWidth, bufferHeight));
    camera.addStateListener(this.cameraStateListener);
  }

  public void onCameraError(String message) {
  }

  // Posts message 4, which redraws and releases the sounds, and stops torch updates from this
  // camera.
  public void onCameraReady(SbICamera camera) {
    this.messageHandler.sendEmptyMessage(4);
    camera.removeStateListener(this.cameraStateListener);
  }

  // Handles per-frame session state. The session listener runs synchronously on the caller's
  // thread. A rotation message is posted before the frame message, so the handler updates rotation
  // before it processes the frame.
  public void setResultHandler(ScanSessionState scanState) {
    List codes = scanState.getUnrejectedCodes();
    if(!codes.isEmpty()) {
      this.messageHandler.sendMessage(this.messageHandler.obtainMessage(2, codes));
    }

    TrackingListener sessionListener = scanState.getListener();
    if(sessionListener != null) {
      sessionListener.onSessionUpdated();
    }

    if(scanState.getRotation() != this.rotation) {
      this.messageHandler.sendMessage(this.messageHandler.obtainMessage(8, scanState.getRotation(), 0));
    }

    FrameResult frameResult = new FrameResult(codes, scanState.hasNewFrame(), scanState.hasNewTrackedCodes());
    // The viewfinder width and height travel in the message and become previewWidth and
    // previewHeight in case 0.
    this.messageHandler.sendMessage(this.messageHandler.obtainMessage(0, scanState.getViewfinderWidth(), scanState.getViewfinderHeight(), frameResult));
  }

  public void moveViewfinderRectA(float x, float y) {
    RectF newPosition = GeometryUtils.moveCenterTo(this.viewfinder.getPortraitViewfinder(), x, y);
    this.viewfinder.setPortraitViewfinder(newPosition);
  }

  // A request stays pending until the engine returns a non-null answer. When the logo is not
  // hidden, highlights are forced on whatever was requested.
  private void applyPendingHighlights() {
    if(this.pendingHighlightsEnabled != null && this.engineThread != null) {
      Boolean shouldHideLogo = this.engineThread.shouldHideLogo();
      if(shouldHideLogo != null) {
        if(shouldHideLogo.booleanValue()) {
          this.highlightsEnabled = this.pendingHighlightsEnabled.booleanValue();
        } else {
          this.highlightsEnabled = true;
        }

        this.viewfinder.setBackgroundEnabled(this.highlightsEnabled);
        this.pendingHighlightsEnabled = null;
      }
    }
  }

  // Feedback comes first. A scan sound plays when the frame is not flagged and its first code is
  // recognized. A tracking sound plays when the frame is flagged and finished.
  protected void handleFrameResult(ScanOverlayImpl.FrameResult result) {
    if(!result.flagged && result.result != null && result.result.isRecognized()) {
      this.soundPlayer.playScanFeedback();
    } else if(result.flagged && result.finished) {
      this.soundPlayer.playTrackingFeedback();
    }

    if(this.viewfinderEnabled) {
      if(this.guiStyle == 1) {
        this.viewfinder.setContentVisible(true);
        this.primaryLineView.setDrawEnabled(false);
      } else if(this.guiStyle == 3) {
        this.viewfinder.setContentVisible(false);
        this.primaryLineView.setDrawEnabled(true);
      } else if(result.result != null && result.result.isRecognized()) {
        this.viewfinder.setContentVisible(false);
        this.viewfinder.setBackgroundEnabled(this.highlightsEnabled && this.guiStyle == 4);
        if(!Build.MODEL.equals("Glass 2 (OEM)") && !Build.MODEL.equals("S1000")) {
          this.primaryLineView.setDrawEnabled(true);
          this.primaryLineView.setLocation(result.result.getLocation());
        }

        this.messageHandler.removeMessages(1);
        this.messageHandler.sendEmptyMessageDelayed(1, 1000L);
      }

      this.invalidate();
    }

  }

  // Holds the overlay weakly, so a camera that keeps this listener does not keep the view alive.
  private static class TorchAvailabilityListener implements ValueListener<Integer> {
    private WeakReference<ScanOverlayImpl> overlayRef;

    TorchAvailabilityListener(ScanOverlayImpl overlay) {
      this.overlayRef = new WeakReference(overlay);
    }

    public void onChanged(Integer cameraId, Integer availability) {
      ScanOverlayImpl overlay = (ScanOverlayImpl)this.overlayRef.get();
      if(overlay != null) {
        // The camera id travels as arg1 and availability as arg2. Case 11 reads only arg2.
        Message message = overlay.messageHandler.obtainMessage(11, cameraId.intValue(), availability.intValue());
        overlay.messageHandler.sendMessage(message);
      }
    }
  }

  // Runs on the looper of the thread that built the overlay. Each case first checks the weak
  // reference and drops the message when the overlay is gone.
  private static final class OverlayHandler extends Handler {
    WeakReference<ScanOverlayImpl> overlayRef;

    private OverlayHandler(ScanOverlayImpl overlay) {
      this.overlayRef = new WeakReference(overlay);
    }

    public void handleMessage(Message msg) {
      ScanOverlayImpl overlay;
      switch(msg.what) {
        case 0:
          overlay = (ScanOverlayImpl)this.overlayRef.get();
          if(overlay == null) {
            return;
          }

          // The transform is rebuilt only when the preview size changes, not on every frame.
          if(msg.arg1 != overlay.previewWidth || msg.arg2 != overlay.previewHeight) {
            overlay.previewWidth = msg.arg1;
            overlay.previewHeight = msg.arg2;
            overlay.updateTransform(overlay.rotation, overlay.getWidth(), overlay.getHeight(), overlay.previewWidth, overlay.previewHeight);
          }

          overlay.applyPendingHighlights();
          overlay.handleFrameResult((ScanOverlayImpl.FrameResult)msg.obj);
          break;
        case 1:
          overlay = (ScanOverlayImpl)this.overlayRef.get();
          if(overlay == null) {
            return;
          }

          overlay.refreshViewfinder();
          break;
        case 3:
          overlay = (ScanOverlayImpl)this.overlayRef.get();
          if(overlay == null) {
            return;
          }

          ScanOverlayImpl.showLicenseNote(overlay);
          // Re-enables the switch button disabled by its click listener, now that a camera has
          // been configured.
          overlay.cameraSwitchButton.setEnabled(true);
          overlay.cameraSwitchButton.setCameraFacingDirection(overlay.engineThread.getCameraFacingIndex());
          boolean isFront = overlay.engineThread.getCameraFacingIndex() == 1;
          if(isFront != overlay.isFrontCamera) {
            overlay.isFrontCamera = isFront;
            // The transform is rebuilt with the buffer size carried in the message, while the
            // stored preview size stays as it was.
            overlay.updateTransform(overlay.rotation, overlay.getWidth(), overlay.getHeight(), msg.arg1, msg.arg2);
          }

          // Sounds are loaded when a camera is configured, and released in case 4.
          overlay.soundPlayer.loadSounds(overlay.getContext());
          overlay.invalidate();
          break;
        case 4:
          overlay = (ScanOverlayImpl)this.overlayRef.get();
          if(overlay == null) {
            return;
          }

          overlay.invalidate();
          overlay.soundPlayer.release();
          break;
        case 6:
          overlay = (ScanOverlayImpl)this.overlayRef.get();
          if(overlay == null) {
            return;
          }

          overlay.invalidate();
          break;
        case 7:
          overlay = (ScanOverlayImpl)this.overlayRef.get();
          if(overlay == null) {
            return;
          }

          // Re-enters setScanningActive, which applies the change directly when this looper is the
          // main one.
          overlay.setScanningActive(((Boolean)msg.obj).booleanValue());
          break;
        case 8:
          overlay = (ScanOverlayImpl)this.overlayRef.get();
          if(overlay == null) {
            return;
          }

          overlay.rotation = msg.arg1;
          overlay.updateTransform(overlay.rotation, overlay.getWidth(), overlay.getHeight(), overlay.previewWidth, overlay.previewHeight);
          break;
        case 9:
          overlay = (ScanOverlayImpl)this.overlayRef.get();
          if(overlay == null) {
            return;
          }

          Log.i("BelritraSDK", String.format("UPDATE_OCR_STATE: %d", new Object[]{msg.arg1}));
          if(overlay.ocrButton != null) {
            overlay.ocrButton.setState(msg.arg1 == 1?"on":"off");
          }
          break;
        case 10:
          overlay = (ScanOverlayImpl)this.overlayRef.get();
          if(overlay == null) {
            return;
          }

          overlay.soundPlayer.playScanFeedback();
          break;
        case 11:
          overlay = (ScanOverlayImpl)this.overlayRef.get();
          if(overlay == null) {
            return;
          }

          overlay.torchButton.setTorchAvailability(msg.arg2);
          overlay.relayout();
          break;
        case 12:
          overlay = (ScanOverlayImpl)this.overlayRef.get();
          if(overlay == null) {
            return;
          }

          overlay.updateTransform(overlay.rotation, overlay.getWidth(), overlay.getHeight(), overlay.previewWidth, overlay.previewHeight);
      }

    }
  }

  // Keeps only the first code of the list. An empty list gives null, which handleFrameResult
  // treats as not recognized.
  class FrameResult {
    private Barcode result;
    private boolean flagged;
    private boolean finished;

    FrameResult(List<Barcode> result, boolean flagged, boolean finished) {
      this.result = result.isEmpty()?null:(Barcode)result.get(0);
      this.flagged = flagged;
      this.finished = finished;
    }
  }

  // Toggles between facing indexes 0 and 1. The button stays disabled until message 3 reports the
  // newly configured camera.
  private final class CameraSwitchClickListener implements OnClickListener {
    private CameraSwitchClickListener() {
    }

    public void onClick(View v) {
      if(ScanOverlayImpl.this.engineThread.getCameraFacingIndex() == 1) {
        ScanOverlayImpl.this.cameraSwitchButton.setEnabled(false);
        ScanOverlayImpl.this.engineThread.requestFocus(0);
      } else {
        ScanOverlayImpl.this.cameraSwitchButton.setEnabled(false);
        ScanOverlayImpl.this.engineThread.requestFocus(1);
      }

    }
  }

  private final class TorchClickListener implements OnClickListener {
    private TorchClickListener() {
    }

    /**
     * Flags 1 turn the torch on and flags 2 turn it off. Any other value leaves both the button
     * and the engine unchanged.
     */
    public void onClick(View v) {
      int targetState = ScanOverlayImpl.this.engineThread.getCameraFlags();
      if(targetState == 1) {
        ScanOverlayImpl.this.torchButton.switchOn();
        ScanOverlayImpl.this.engineThread.setFocusPreset(true);
      } else if(targetState == 2) {
        ScanOverlayImpl.this.torchButton.switchOff();
        ScanOverlayImpl.this.engineThread.setFocusPreset(false);
      }

    }
  }

  // Keys of stateColors. RECOGNIZED also sets the primary shape color on each style switch.
  public static enum HighlightingState {
    DEFAULT,
    RECOGNIZED;

    private HighlightingState() {
    }
  }
}
