/*
 * Describes how the legacy android.hardware.Camera API should be driven on a given device.
 * createForModel normalizes the model string and walks an ordered chain of matchers. It returns
 * the first device-specific subclass that applies, or a ConfigurableQuirks built from per-model
 * options. Each instance copies its feature flags from a Settings2, detects tablets from screen
 * size and density, and scans the camera list for front and back IDs when it is constructed.
 * Subclasses implement applyParameters and can use the shared helpers for exposure compensation,
 * preview FPS range and flash mode.
 */
package com.belritra.base.camera.quirks;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.barcode.ScanSettings;
import com.belritra.base.camera.ClampUtils;
import com.belritra.base.camera.resolution.DefaultFocusController;
import com.belritra.base.camera.resolution.FocusController;

import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public abstract class CameraQuirks {
    private boolean specialDevice = false;
    private boolean tablet = false;
    private boolean focusLocked = false;
    private boolean noFlash = false;
    private boolean torchSupported = false;
    private boolean lowLatency = false;
    private boolean sharpnessSupported = false;
    private float exposureBias = 0.0f;
    private boolean continuousFocus = true;
    /**
     * Field initializers run before either constructor body. So every instance checks the firmware
     * and enumerates the cameras during construction, whatever its Settings2 holds.
     */
    private boolean stockFirmware = !isCyanogenMod();
    private int frontCameraId = findFrontCameraId();
    private int backCameraId = findBackCameraId();

    /**
     * Static switches shared by all instances and read on every usesFocusWorkaround call. Changing
     * them affects quirks objects that already exist.
     */
    public static boolean alwaysUseWorkaround = false;
    public static boolean disableWorkaround = false;

    /**
     * Create a CameraQuirks instance with default settings.
     *
     */
    CameraQuirks(final Context context) {
        // Settings2 defaults mean continuous focus on, every other flag off and a bias of zero.
        this(context, new Settings2());
    }

    /**
     * Check if is the S7 family.
     */
    public static boolean isGalaxyS7Family(final String f) {
        // Expects f to be already normalized. sm-g930f matches by prefix, but sm-g891 must match
        // exactly, so sm-g891a fails here and is caught by isGalaxyS7Active instead.
        return f.startsWith("sm-g930") || f.startsWith("sm-g935") || f.equals("sm-g891") || f.startsWith("samsung-sm-g930");
    }

    // This is the S7 active
    private static boolean isGalaxyS7Active(String f) { return f.equals("sm-g891a"); }

    /**
     * Check if is the S8 family.
     */
    public static boolean isGalaxyS8Family(final String f) {
        return f.startsWith("sm-g950") || f.startsWith("sm-g955") || f.equals("sc-02j") || f.equals("scv36") || f.startsWith("sm-g892");
    }

    public static boolean isGalaxyS8Plus(final String f) {
        // Matches a subset of isGalaxyS8Family: any model accepted here also passes that check.
        return f.startsWith("sm-g955");
    }

    /**
     * Check if is the S9 family.
     */
    public static boolean isGalaxyS9Family(final String f) {
        return f.startsWith("sm-g960") || f.startsWith("sm-g965");
    }

    private static boolean isGtS536(final String f) {
        return f.startsWith("gt-s536");
    }

    private static boolean isGoogleGlass(final String f) {
        return f.startsWith("glass");
    }

    public static boolean isCt60(final String f) { return f.equals("ct60"); }

    private static boolean isMhaL29(final String f) { return f.equals("mha-l29"); }

    public static boolean isHuaweiAne(final String f) { return f.equals("ane-lx2j") || f.equals("hwv32"); }

    public static boolean isHuaweiGraOrAle(final String f) {
        return f.startsWith("huawei gra-") || f.startsWith("ale-");
    }

    public static boolean isHuaweiVnsL(final String f) {
        return f.startsWith("huawei vns-l");
    }

    private static boolean isScanpalEda50(final String f) {
        return f.equals("scanpal eda50");
    }

    public static boolean isKyocera(final String f) {
        return f.equals("e6810") || f.equals("kyocera-e6820");
    }

    public static boolean isKcS701(final String f) {
        return f.equals("kc-s701");
    }

    public static boolean isLgFamily(final String f) {
        return f.startsWith("lg-f800") || f.startsWith("lg-h91")
            || f.startsWith("lg-h99") || f.startsWith("lg-ls99") || f.startsWith("lg-us99")
            || f.equals("lgv34") || f.equals("vs995");
    }

    private static boolean isNexus4(final String f) {
        return f.equals("nexus 4");
    }

    private static boolean isNexus5(final String f) {
        return f.equals("nexus 5");
    }

    private static boolean isNexus6P(final String f) {
        return f.equals("nexus 6p");
    }

    public static boolean isTa10xx(final String f) {
        return f.equals("ta-1054") || f.equals("ta-1050") || f.equals("ta-1043");
    }

    public static boolean isFzN1(final String f) {
        return f.equals("fz-n1");
    }

    public static boolean isXp6700(final String f) {
        return f.equals("xp6700") || f.equals("ex-handy 209");
    }

    public static boolean isXp7700(final String f) {
        return f.equals("xp7700") || f.equals("smart-ex 201");
    }

    public static boolean isXp8800(final String f) {
        return f.equals("xp8800");
    }

    private static boolean isM300(final String f) {
        return f.startsWith("m300");
    }

    public static boolean isSmG390(String f) { return f.startsWith("sm-g390"); }

    public static boolean isSoFamily(String f)
    {
        return f.equals("501so") || f.equals("e6603") || f.equals("e6653") ||
                f.equals("so-01h") || f.equals("sov32") || f.equals("e5803") ||
                f.equals("e5823") || f.equals("so-02h") || f.equals("e6853") ||
                f.equals("so-03h") || f.equals("e6833") || f.equals("e6883") ||
                f.equals("e6633") || f.equals("e6683");
    }
    public static boolean isS41(final String f) { return f.equals("s41"); }
    public static boolean isTc20(final String f) { return f.equals("tc20"); }
    public static boolean isS48c(final String f) { return f.equals("s48c"); }
    public static boolean isTc52(final String f) { return f.equals("tc52"); }
    public static boolean isS50c(final String f) { return f.equals("s50c"); }
    public static boolean isTc55(final String f) { return f.equals("tc55"); }
    public static boolean isS60(final String f) { return f.equals("s60"); }
    public static boolean isTc56(final String f) { return f.equals("tc56"); }
    public static boolean isCoreX3(final String f) { return f.equals("core-x3"); }

    public static boolean isTc72(final String f) { return f.equals("tc72"); }
    public static boolean isGalaxyA5(final String f) { return f.startsWith("sm-a520"); }
    public static boolean isGalaxyA70(final String f) { return f.equals("sm-a705fn"); }
    private static boolean isGalaxyA530Family(final String f) {
        return f.startsWith("sm-a530") || f.startsWith("sm-a730");
    }
    private static boolean isGalaxyG350(final String f) {
        return f.startsWith("sm-g350");
    }
    public static boolean isGalaxyJ3(final String f) {
        return f.startsWith("sm-j3109") || f.startsWith("sm-j320") || f.startsWith("samsung-sm-j32");
    }
    public static boolean isGalaxyJ337(final String f) {
        return f.startsWith("sm-j337");
    }
    public static boolean isGalaxyJ327(final String f) {
        return f.startsWith("sm-j327");
    }
    private static boolean isGalaxyJ5(final String f) {
        return f.startsWith("sm-j50") || f.startsWith("sm-j51");
    }
    public static boolean isGalaxyJ737(final String f) {
        return f.startsWith("sm-j737");
    }
    public static boolean isGalaxyNote5(final String f) {
        return f.startsWith("sm-n920");
    }
    private boolean isCyanogenMod() {
        // A cyanogenmod mention in either the os.version property or the build host counts. The
        // result sets stockFirmware and so feeds usesFocusWorkaround.
        return System.getProperty("os.version").contains("cyanogenmod") ||
               Build.HOST.contains("cyanogenmod");
    }

    public static boolean isGalaxyNote1(final String f) {
        return f.startsWith("gt-n7000") || f.startsWith("gt-n7005") || f.startsWith("shv-e160")
        || f.endsWith("sgh-i717") || f.equals("sc-05d") || f.endsWith("sgh-t879") || f.equals("gt-i9220")
        || f.equals("gt-i9228") || f.equals("sch-i889");
    }

    private static boolean isLegacySamsungGroup(final String f) {
        return f.equals("sgh-t999") || f.equals("sch-i535") || f.equals("sph-l710t") || f.equals("sgh-i748") || f.equals("gravity") ||
                f.equals("sch-l710") || f.equals("sph-l710") || f.equals("sc-06d") || f.equals("gravityquad") ||
                f.equals("shv-e210s") || f.equals("sch-r530m") || f.equals("gt-i9300t") || f.equals("shv-e210k") ||
                f.equals("gt-i9300") || f.equals("sch-s968c") || f.equals("gt-i9305") || f.equals("sgh-t999n") ||
                f.equals("shv-e210l") || f.equals("sch-i939") || f.equals("sgh-t999v") || f.equals("sch-r530c") ||
                f.equals("sc-03e") || f.equals("sch-s960l") || f.equals("sgh-t999l") || f.equals("sch-r530u") ||
                f.equals("sgh-i747m") || f.equals("gt-i9308") || f.equals("gt-i9305t") || f.equals("sch-i939d") ||
                f.equals("sch-r530x") || f.equals("sgh-i747") || f.equals("shw-m440s") || f.equals("sch-i535pp") ||
                f.equals("gt-i9305n");
    }

    // isGalaxyS4Family checks if a model is part of the S4 family.
    public static boolean isGalaxyS4Family(final String f) {
        return f.equals("gt-i9500") || f.equals("gt-i9502") || f.equals("gt-i9505")
            || f.equals("sc-04e") || f.equals("sch-i545") || f.equals("sch-i959")
            || f.equals("sch-r970") || f.equals("sgh-i337") || f.equals("sgh-m919")
            || f.equals("shv-e300k") || f.equals("shv-e300s") || f.equals("sph-l720");
    }

    private static boolean isGalaxyS5Class(final String f) {
        return f.startsWith("sm-g900") || f.startsWith("gt-i9600");
    }

    private static boolean isGalaxyS6Class(final String f) {
        // Includes the whole isGalaxyS5Class set, so any model matched there also counts here.
        return isGalaxyS5Class(f)
            || f.startsWith("sm-g870")
            || f.startsWith("sm-g800");
    }

    private static boolean isGalaxyS6Edge(final String f) {
        return f.startsWith("sm-g920") || f.equals("scv31") || f.equals("404sc") || f.equals("sm-g890a");
    }

    private static boolean isGalaxyS6EdgePlus(final String f) {
        // 404sc appears both here and in isGalaxyS6Edge. createForModel calls this matcher in its
        // chain, so that model gets GalaxyS6EdgeQuirks.
        return f.startsWith("sm-g925") || f.equals("404sc") || f.startsWith("sm-g928") || f.startsWith("sm-g987");
    }

    public FocusController createFocusController() {
        return new DefaultFocusController();
    }

    public boolean isFocusLocked() {
        return focusLocked;
    }

    /**
     * Specifies if the focus workaround should be used.
     *
     * By default all firmware except CyanogenMod uses the workaround, unless it is disabled or forced
     * through the static flags.
     */
    final public boolean usesFocusWorkaround() {
        // For example, on CyanogenMod stockFirmware is false, so the result is false unless
        // alwaysUseWorkaround is set. On stock firmware, disableWorkaround turns the workaround
        // off unless alwaysUseWorkaround is also set.
        return (stockFirmware && !disableWorkaround) || alwaysUseWorkaround;
    }

    /**
     * A simple struct-like class for specifying properties of a new CameraQuirks
     * instance.
     *
     * Subclasses need only set the fields they are interested in overriding.
     *
     */
    public static class Settings2 {
        /**
         * Package-visible, so subclasses in this package can set fields before passing the object
         * to a constructor.
         */
        boolean specialDevice;
        boolean torchSupported;
        boolean lowLatency;
        float exposureBias;
        boolean continuousFocus;
        boolean sharpnessSupported;
        boolean noFlash;
        boolean focusLocked;

        public Settings2() {
            specialDevice = false;
            torchSupported = false;
            lowLatency = false;
            exposureBias = 0.0f;
            continuousFocus = true;
            sharpnessSupported = false;
            noFlash = false;
            focusLocked = false;
        }
    }

    /**
     * Create a CameraQuirks instance with provided settings.
     *
     * @param context
     *            A context object.
     * @param settings
     *            The CameraQuirks settings
     */
    CameraQuirks(final Context context, final Settings2 settings) {
        // Only the flags held in Settings2 come from settings. tablet is computed here, and
        // stockFirmware and the camera IDs were already set by the field initializers.
        this.tablet = isLargeHighDensityScreen(context);
        this.noFlash = settings.noFlash;
        this.torchSupported = settings.torchSupported;
        this.lowLatency = settings.lowLatency;
        this.exposureBias = settings.exposureBias;
        this.continuousFocus = settings.continuousFocus;
        this.sharpnessSupported = settings.sharpnessSupported;
        this.specialDevice = settings.specialDevice;
        this.focusLocked = settings.focusLocked;
    }

    /**
     * Create an instance of CameraQuirks for a specific device
     *
     * @param context
     *            a context (typically activityContext)
     * @param model
     *            a model identifier
     * @return An object containing the appropriate quirks.
     */
    public static CameraQuirks createForModel(final Context context, final String model) {
        // Matching runs on the normalized string, so an uppercase or vendor-prefixed model string
        // selects the same branch as its plain lowercase form.
        final String f = normalizeModel(model);

        // Apply overrides as necessary
        if (f.equals("carbon mobile 5")) {
            return new CarbonMobile5Quirks(context);
        }  else if (f.startsWith("sm-t320")) {
            return new GalaxyTab3Quirks(context);
        }  else if (f.startsWith("sm-t365")) {
            return new GalaxyTabActiveQuirks(context);
        }  else if (f.startsWith("sm-g388")) {
            // sm-g388 and i9000 share one class and differ only in the offset passed in.
            return new OffsetCameraQuirks(context, -2);
        }  else if (f.startsWith("i9000")) {
            return new OffsetCameraQuirks(context, -1);
        } else if (isGalaxyS6Class(f)) {
            return new GalaxyS6Quirks(context);
        } else if (isGalaxyG350(f)) {
            return new GalaxyG350Quirks(context);
        } else if (isGoogleGlass(f)) {
            return new GoogleGlassQuirks(context, f);
        } else if (isNexus5(f) || isNexus6P(f)) {
            return new NexusQuirks(context);
        } else if (isGalaxyA530Family(f)) {
            return new SamsungA530Quirks(context, f);
        } else if (isGalaxyS6EdgePlus(f)) {
            return new GalaxyS6EdgeQuirks(context, f);
        } else if (isGalaxyS7Family(f)) {
            return new GalaxyS7Quirks(context, f);
        } else if (isGalaxyS7Active(f)) {
            return new GalaxyS7ActiveQuirks(context, f);
        } else if (isGalaxyS8Family(f)) {
            return new GalaxyS8Quirks(context, f);
        } else if (isGalaxyS9Family(f)) {
            return new GalaxyS9Quirks(context, f);
        } else if (isGalaxyJ3(f)) {
            return new GalaxyJ3Quirks(context);
        } else if (isGtS536(f)) {
            return new GtS536Quirks(context);
        } else if (isGalaxyNote8(f)) {
            return new GalaxyNote8Quirks(context, f);
        } else if (f.equals("m100")) {
            return new Mobile100Quirks(context);
        } else if (f.equals("moto g (4)") || f.equals("motog3")) {
            return new MotoG4Quirks(context);
        } else if (isScanpalEda50(f)) {
            return new ScanpalQuirks(context);
        } else if (ModelListQuirks.isListedModel(f)) {
            return new ModelListQuirks(context);
        } else if (isFzN1(f)) {
            // These unrelated matches, including two belritra- test identifiers, all build a
            // ModelQuirks and pass it the normalized model so it can tell them apart.
            return new ModelQuirks(context, f);
        } else if (isM300(f)) {
            return new ModelQuirks(context, f);
        } else if (f.equals("belritra-phase_af")) {
            return new ModelQuirks(context, f);
        } else if (f.equals("belritra-phase_af-initial_trigger")) {
            return new ModelQuirks(context, f);
        } else {
            // Fallback for every model not claimed above: a ConfigurableQuirks whose options are
            // set per model.
            final ConfigurableQuirks.Options options = new ConfigurableQuirks.Options();
            options.legacyFocus = f.equals("gt-p1000") || f.equals("htc one x") || f.startsWith("sm-g355");
            options.autoFocusEnabled = !isSoFamily(f); // autofocus trigger disabled on the Xperia models
            options.torchSupported = true;
            // Models that reach this branch and belong to these families get a bias of minus one.
            // Others leave the Options value unchanged.
            if (isLegacySamsungGroup(f) || isGalaxyS4Family(f) || isGalaxyS6Class(f) || isGalaxyS6Edge(f)) {
                options.exposureBias = -1.f;
            }
            // Metering is turned off only for the listed families and stays on for every other
            // model in this branch.
            options.meteringEnabled = !(isGalaxyJ5(f) || isNexus4(f) || isGalaxyNote5(f));
            options.noFlash = false;
            // && binds tighter than ||. So kfsuwi gets sharpness support at any SDK level, while
            // models matched by isGalaxyJ5 need SDK 23 or later.
            options.sharpnessSupported = (Build.VERSION.SDK_INT >= 23) && (isGalaxyJ5(f)) || f.equals("kfsuwi");
            options.specialDevice = isMhaL29(f);
            options.focusLocked = f.equals("xp8800") || f.equals("ct60") || f.equals("ct40");
            // This prefix also matches the metering-disabled identifier checked next. That
            // identifier therefore gets both autofocus and metering disabled.
            if (f.startsWith("belritra-default-continuous")) {
                options.autoFocusEnabled = false;
            }
            if (f.equals("belritra-default-continuous-custom_metering_disabled")) {
                options.meteringEnabled = false;
            }
            return new ConfigurableQuirks(context, options);
        }
    }

    private static boolean isGalaxyNote8(String f) {
        return f.startsWith("sm-n950");
    }

    public static boolean isGalaxyA20(String f) {
        return f.startsWith("sm-a205");
    }

    public static boolean isGalaxyJ5Pro(String f) {
        return f.startsWith("sm-j530");
    }

    private static int findBackCameraId() {
        // Holds -1 unless a back-facing camera is found. hasBackCamera and hasCameraFacing rely on
        // this sentinel.
        int ret = -1;
        int nCameras = Camera.getNumberOfCameras();

        for (int i = 0; i < nCameras; i++) {
            // A lookup that throws, whether an Exception or an Error, is logged and skipped, and
            // the scan moves on to the next index.
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    ret = i;
                    // Stops at the first match, so on devices with several back cameras the lowest
                    // index is kept.
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    private static int findFrontCameraId() {
        // Same scan as findBackCameraId, but for the first front-facing camera. It stays -1 when
        // none is found.
        int ret = -1;
        int nCameras = Camera.getNumberOfCameras();

        for (int i = 0; i < nCameras; i++) {
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    ret = i;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public int getBackCameraId() {
        return this.backCameraId;
    }

    public int getFrontCameraId() {
        return frontCameraId;
    }

    /**
     * Retrieve the required exposure bias
     *
     * @return exposure bias relative to the nominal exposure
     */
    public float getExposureBias() {
        return exposureBias;
    }

    /**
     * Check if the device has a back facing camera (aka rear camera).
     * @return true iff the device has a back facing camera.
     */
    public boolean hasBackCamera() {
        return backCameraId >= 0;
    }

    /**
     * Check if the device has a front facing camera (aka secondary, selfie camera).
     * @return true iff the device has a front facing camera.
     */
    public boolean hasFrontCamera() {
        return frontCameraId >= 0;
    }

    /**
     * Check if the torch is supported.
     * @return true iff the torch is supported.
     */
    public boolean isTorchSupported() {
        return torchSupported;
    }

    public boolean isContinuousFocus() {
        return continuousFocus;
    }

    /**
     * Is low latency mode enabled?
     * @return true if low latency mode is enabled.
     */
    public boolean isLowLatency() {
        return lowLatency;
    }

    /**
     * Check if the current device is a tablet
     * @return true iff the device is defined as a tablet.
     */
    public boolean isTablet() {
        return tablet;
    }

    /**
     * Check if the camera supports changing sharpness parameters
     * @return true iff the device supports changing sharpness parameters.
     */
    public boolean isSharpnessSupported() {
        return sharpnessSupported;
    }

    /**
     * Check if the device is has a special set up not caught by the other flags.
     * @return true iff is a special device.
     */
    public boolean isSpecialDevice() {
        return specialDevice;
    }

    /**
     * Each subclass writes its device settings here. exposureBias is the caller's requested bias;
     * CarbonMobile5Quirks, for example, uses the larger of it and getExposureBias.
     */
    public abstract void applyParameters(Camera.Parameters cameraParams, float exposureBias);

    /**
     * Configure the CameraQuirks instance from a ScanSettings instance.
     *
     * @param settings
     *            A settings object.
     */
    public void configure(ScanSettings settings) {
    };

    /**
     * These are default answers used unless a subclass overrides them. SamsungA530Quirks, for one,
     * enables the focus delay for every model it handles except sm-a530f.
     */
    public boolean needsFocusDelay() { return false; };

    public boolean supportsAutoFocus() { return true; }

    public boolean supportsFocusAreas() { return true; }

    /**
     * True when the preview may only start once a preview surface is attached.
     */
    public boolean isPreviewDeferred() { return false; }

    public static void setExposureCompensation(Parameters cameraParams, float bias) {
        final int min = cameraParams.getMinExposureCompensation();
        final int exMax = cameraParams.getMaxExposureCompensation();
        final float step = cameraParams.getExposureCompensationStep();

        // Camera.Parameters takes compensation as an integer index, and the applied exposure value
        // is index times step. So the bias in EV is converted through step and bounded by the
        // supported range min to exMax.
        cameraParams.setExposureCompensation(ClampUtils.divideRoundClamped(bias, step, min, exMax));
    }

    public String getFocusMode() {
        // Default focus mode for any subclass that does not supply its own.
        return Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
    }

    // Normalizes the model name to lowercase and removes any occurrence of "samsung-",
    // for simpler comparisons.
    public static String normalizeModel(final String model) {
        // Locale.ENGLISH keeps lowercasing independent of the device locale. The prefix is removed
        // wherever it occurs and whitespace is trimmed afterwards, so "SM-J320F " becomes
        // "sm-j320f".
        return model.toLowerCase(Locale.ENGLISH).replace("samsung-", "").trim();
    }

    public static boolean isS31(final String f) { return f.equals("s31"); }

    public static boolean isLdLt56(final String f) { return f.equals("ld-lt56"); }

    public boolean hasCameraFacing(final int cameraFacing) {
        // Any facing value other than back is treated as front.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK)
            return hasBackCamera();
        else
            return hasFrontCamera();
    }

    private static boolean isLargeHighDensityScreen(final Context context) {
        final int screenlayout = context.getResources().getConfiguration().screenLayout;
        // The screen size constants are ordered integers, so this accepts both the large and the
        // xlarge bucket.
        boolean largeScreen = (screenlayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (largeScreen) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            // Only these four densities qualify. A large screen at xxhdpi, or at any other
            // unlisted density, is not reported as a tablet.
            return metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                || metrics.densityDpi == DisplayMetrics.DENSITY_TV
                || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH;
        } else {
            return false;
        }
    }

    public String getFlashMode(Parameters p) {
        // noFlash takes priority over whatever modes the camera reports.
        if (noFlash) {
            return Parameters.FLASH_MODE_OFF;
        }

        final List<String> supportedModes = p.getSupportedFlashModes();
        // Returns off when the camera reports no flash modes or supports neither torch nor on.
        // Past this check, torch is preferred over on.
        if (supportedModes == null ||
            !(supportedModes.contains(Parameters.FLASH_MODE_TORCH) || supportedModes.contains(Parameters.FLASH_MODE_ON))) {
            return Parameters.FLASH_MODE_OFF;
        }

        if (supportedModes.contains(Parameters.FLASH_MODE_TORCH)) {
            return Parameters.FLASH_MODE_TORCH;
        }

        return Parameters.FLASH_MODE_ON;
    }

    public static final class Size2 {
        public final int width;
        public final int height;

        Size2(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Create Size instance.
     *
     * @param width
     *            width in pixels.
     * @param height
     *            height in pixels
     * @return A Size2 instance.
     */
    public Size2 createSize(final int width, final int height) {
        return new Size2(width, height);
    }

    /**
     * Finds a FPS range suitable for use when the upper frame rate is specified, and then selects the highest possible
     * frame rate.
     *
     * @param f
     *            Camera parameters structure
     * @param maxUpper
     *            maximum upper frame rate (in frames per second times 1000)
     * @param forceExact
     *            force the range to have a upperFrameRate == lowFrameRate
     */
    static protected void setFpsRange(Parameters f, int maxUpper, boolean forceExact) {
        // Each range holds frames per second times 1000, with the minimum at index 0 and the
        // maximum at index 1.
        List<int[]> ranges = f.getSupportedPreviewFpsRange();
        if (ranges.size() == 0)
            return;

        int[] bestRange = null;

        for (int[] candidate : ranges) {
            // Keeps the range with the highest upper bound not above maxUpper, breaking ties by
            // the higher lower bound. With ranges [15000,30000], [30000,30000] and [7500,60000]
            // and maxUpper 30000, it picks [30000,30000].
            if (candidate[1] <= maxUpper) {
                if ((bestRange == null) || (candidate[1] > bestRange[1])
                    || ((candidate[1] == bestRange[1]) && (candidate[0] > bestRange[0]))) {
                    bestRange = candidate;
                }
            }
        }

        // If no range fits under maxUpper, nothing is set and the camera keeps its current range.
        if (bestRange != null) {
            if (forceExact) {
                // forceExact uses the chosen upper bound for both ends, which fixes the frame
                // rate.
                f.setPreviewFpsRange(bestRange[1], bestRange[1]);
            } else {
                f.setPreviewFpsRange(bestRange[0], bestRange[1]);
            }
        }
    }

    /**
     * Unlike the three-argument overload, ties on the upper bound go to the lower minimum. The
     * same example ranges with maxUpper 30000 give [15000,30000] here.
     */
    static protected void setFpsRange(Parameters f, int maxUpper) {
        List<int[]> ranges = f.getSupportedPreviewFpsRange();
        if (ranges.size() == 0)
            return;

        int[] bestRange = null;

        for (int[] candidate : ranges) {
            if (candidate[1] <= maxUpper) {
                if ((bestRange == null) || (candidate[1] > bestRange[1])
                    || ((candidate[1] == bestRange[1]) && (candidate[0] < bestRange[0]))) {
                    bestRange = candidate;
                }
            }
        }

        if (bestRange != null) {
            f.setPreviewFpsRange(bestRange[0], bestRange[1]);
        }
    }
}
