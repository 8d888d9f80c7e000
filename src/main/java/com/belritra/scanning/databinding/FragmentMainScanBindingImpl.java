/*
 * Binds a ScanView to the main scan fragment. Sixteen observables from its getters drive the
 * visibility, margins, alpha and drawable of the panel views, its adapter fills the barcode list,
 * and ten click listeners route taps back to ScanView methods. Each observable has its own
 * registration slot from 0 to 15; a change reaches onFieldChange, whose per-slot listener sets the
 * matching dirty bit. executeBindings then takes and clears the bits and touches only the views
 * whose bit is set, or all of them when bit 16 (set by setViewModel) or bit 17 (set by
 * invalidateAll) is present.
 */
package com.belritra.scanning.databinding;

import android.graphics.drawable.BitmapDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belritra.scanning.BR;
import com.belritra.scanning.Ids;
import com.belritra.scanning.listeners.ViewClickListener;
import com.belritra.scanning.ui.control.BarcodeListAdapter;
import com.belritra.scanning.ui.control.ScanView;
import com.belritra.scanning.ui.matrixscan.TrackingOverlay;
import com.belritra.utils.databinding.BindingAdapters;

/**
 * Implementing ClickCallback lets this binding be passed to each ViewClickListener in the
 * constructor; onItemClick switches on the numbers 1 to 10 those listeners are built with.
 */
public class FragmentMainScanBindingImpl extends FragmentMainScanBinding implements ViewClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expression get fixed slots 15 to 18 in the
        // mapBindings array, after slots 0 to 14 used by the other views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(Ids.scanner, 15);
        sViewsWithIds.put(Ids.scannedBarcodesTitle, 16);
        sViewsWithIds.put(Ids.barcodeListButtons, 17);
        sViewsWithIds.put(Ids.tracking_overlay, 18);
    }
    // views
    private final RelativeLayout topPanel;
    /**
     * Kept private because only this class sets their visibility, margins, alpha and listeners.
     */
    private final RelativeLayout bottomPanel;
    private final ImageView firstImage;
    private final Button firstButton;
    private final Button secondButton;
    private final Button thirdButton;
    private final ImageView secondImage;
    private final RelativeLayout secondPanel;
    private final Button fourthButton;
    private final Button fifthButton;
    private final Button sixthButton;
    private final ImageView thirdImage;
    private final ImageView fourthImage;
    private final ImageView fifthImage;
    // listeners
    private final android.view.View.OnClickListener mCallback6;
    /**
     * There is one listener per clickable view. Each is built once in the constructor and attached
     * only when bit 17 is set.
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback3;

    public FragmentMainScanBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 19 slots cover indices 0 to 18: the 15 views cast in the next constructor plus the four
        // from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentMainScanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 16 registration slots, numbered 0 to 15: one per observable read in
        // executeBindings and one per case in onFieldChange.
        super(bindingComponent, root, 16
            , (LinearLayout) bindings[17]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[16]
            , (FrameLayout) bindings[15]
            , (TrackingOverlay) bindings[18]
            );
        this.topPanel = (RelativeLayout) bindings[0];
        this.topPanel.setTag(null);
        // Each cast follows the index layout from mapBindings; a view of another type at that
        // index would throw ClassCastException.
        this.bottomPanel = (RelativeLayout) bindings[1];
        this.bottomPanel.setTag(null);
        this.firstImage = (ImageView) bindings[10];
        this.firstImage.setTag(null);
        this.firstButton = (Button) bindings[11];
        this.firstButton.setTag(null);
        this.secondButton = (Button) bindings[12];
        this.secondButton.setTag(null);
        this.thirdButton = (Button) bindings[13];
        this.thirdButton.setTag(null);
        this.secondImage = (ImageView) bindings[14];
        this.secondImage.setTag(null);
        this.secondPanel = (RelativeLayout) bindings[2];
        this.secondPanel.setTag(null);
        this.fourthButton = (Button) bindings[4];
        this.fourthButton.setTag(null);
        this.fifthButton = (Button) bindings[5];
        this.fifthButton.setTag(null);
        this.sixthButton = (Button) bindings[6];
        this.sixthButton.setTag(null);
        this.thirdImage = (ImageView) bindings[7];
        this.thirdImage.setTag(null);
        this.fourthImage = (ImageView) bindings[8];
        this.fourthImage.setTag(null);
        this.fifthImage = (ImageView) bindings[9];
        this.fifthImage.setTag(null);
        // barcodeList was stored by the superclass constructor, so only its tag is cleared here.
        this.barcodeList.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new ViewClickListener(this, 6);
        mCallback2 = new ViewClickListener(this, 2);
        mCallback9 = new ViewClickListener(this, 9);
        mCallback5 = new ViewClickListener(this, 5);
        mCallback1 = new ViewClickListener(this, 1);
        mCallback8 = new ViewClickListener(this, 8);
        mCallback4 = new ViewClickListener(this, 4);
        mCallback10 = new ViewClickListener(this, 10);
        mCallback7 = new ViewClickListener(this, 7);
        mCallback3 = new ViewClickListener(this, 3);
        // Called last, after all views and listeners exist and after the field initializer, so the
        // all-ones start value of mDirtyFlags becomes 0x20000 and the first pass runs every block.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel id is accepted. The cast throws ClassCastException if a value that is
        // not a ScanView arrives with that id.
        if (BR.viewModel == variableId) {
            setViewModel((ScanView) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bit 17 left by the constructor before the
            // first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 17 is in every mask in executeBindings, and it is the only bit that reattaches
            // the click listeners.
            mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    // Field Listeners.
    private boolean onDrawableChanged(androidx.databinding.ObservableField<BitmapDrawable> observable, int fieldId) {
        // Each listener below reacts only to a change of the observable's own value (BR._all)
        // and sets its own bit. Any other field id returns false and requests no rebind.
        if (fieldId == BR._all) {
            // Slot 0 holds the ObservableField from getPreviewImage(); bit 0x1 makes
            // executeBindings re-read the drawable and set it on thirdImage.
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 1 holds getTorchBinding(); bit 0x2 refreshes secondButton's visibility.
     */
    private boolean onCameraVisibilityChanged(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2 holds getTitleBinding(); bit 0x4 refreshes fourthImage's visibility.
     */
    private boolean onCounterChanged(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 3 holds getBeepBinding(); bit 0x8 refreshes fifthImage's visibility.
     */
    private boolean onButtonTextChanged(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 4 holds getGuiBinding(); bit 0x10 refreshes thirdButton's visibility.
     */
    private boolean onStateChanged(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 5 holds getOverlayBinding(); bit 0x20 resets secondImage's top margin.
     */
    private boolean onInputChanged(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 6 holds getCameraSwitchBinding(); bit 0x40 resets secondImage's start margin.
     */
    private boolean onListVisibilityChanged(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 7 holds getProgressBinding(); bit 0x80 resets fourthImage's top margin.
     */
    private boolean onVisibilityChanged(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 8 holds the ObservableFloat from getCameraIconResource(); bit 0x100 sets fourthImage's
     * alpha.
     */
    private boolean onAlphaChanged(androidx.databinding.ObservableFloat observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 9 holds getHintBinding(); bit 0x200 resets fifthImage's top margin.
     */
    private boolean onSelectionChanged(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 10 holds getResultBinding(); bit 0x400 refreshes secondImage's visibility.
     */
    private boolean onBadgeChanged(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 11 holds the ObservableFloat from getTorchIconResource(); bit 0x800 sets bottomPanel's
     * alpha.
     */
    private boolean onProgressChanged(androidx.databinding.ObservableFloat observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 12 holds getLabelBinding(); bit 0x1000 resets firstImage's top margin.
     */
    private boolean onHintChanged(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 13 holds getFooterBinding(); bit 0x2000 refreshes firstButton's visibility.
     */
    private boolean onOverlayChanged(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 14 holds getVibrateBinding(); bit 0x4000 refreshes firstImage's visibility.
     */
    private boolean onIconChanged(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 15 holds getCounterBinding(); bit 0x8000 refreshes secondPanel's visibility.
     */
    private boolean onOverlayFlagChanged(androidx.databinding.ObservableInt observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // The local id is the slot number passed to updateRegistration, so case n casts to the
        // type read for slot n: slots 8 and 11 are ObservableFloat and slot 0 is an
        // ObservableField. Any other id returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onDrawableChanged((androidx.databinding.ObservableField<BitmapDrawable>) observable, fieldId);
            case 1 :
                return onCameraVisibilityChanged((androidx.databinding.ObservableInt) observable, fieldId);
            case 2 :
                return onCounterChanged((androidx.databinding.ObservableInt) observable, fieldId);
            case 3 :
                return onButtonTextChanged((androidx.databinding.ObservableInt) observable, fieldId);
            case 4 :
                return onStateChanged((androidx.databinding.ObservableInt) observable, fieldId);
            case 5 :
                return onInputChanged((androidx.databinding.ObservableInt) observable, fieldId);
            case 6 :
                return onListVisibilityChanged((androidx.databinding.ObservableInt) observable, fieldId);
            case 7 :
                return onVisibilityChanged((androidx.databinding.ObservableInt) observable, fieldId);
            case 8 :
                return onAlphaChanged((androidx.databinding.ObservableFloat) observable, fieldId);
            case 9 :
                return onSelectionChanged((androidx.databinding.ObservableInt) observable, fieldId);
            case 10 :
                return onBadgeChanged((androidx.databinding.ObservableInt) observable, fieldId);
            case 11 :
                return onProgressChanged((androidx.databinding.ObservableFloat) observable, fieldId);
            case 12 :
                return onHintChanged((androidx.databinding.ObservableInt) observable, fieldId);
            case 13 :
                return onOverlayChanged((androidx.databinding.ObservableInt) observable, fieldId);
            case 14 :
                return onIconChanged((androidx.databinding.ObservableInt) observable, fieldId);
            case 15 :
                return onOverlayFlagChanged((androidx.databinding.ObservableInt) observable, fieldId);
        }
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.thirdImageDrawable
        flag 1 (0x2L): viewModel.secondButtonVisibility
        flag 2 (0x4L): viewModel.fourthImageVisibility
        flag 3 (0x8L): viewModel.fifthImageVisibility
        flag 4 (0x10L): viewModel.thirdButtonVisibility
        flag 5 (0x20L): viewModel.secondImageTopMargin
        flag 6 (0x40L): viewModel.secondImageMarginStart
        flag 7 (0x80L): viewModel.fourthImageTopMargin
        flag 8 (0x100L): viewModel.fourthImageAlpha
        flag 9 (0x200L): viewModel.fifthImageTopMargin
        flag 10 (0x400L): viewModel.secondImageVisibility
        flag 11 (0x800L): viewModel.bottomPanelAlpha
        flag 12 (0x1000L): viewModel.firstImageTopMargin
        flag 13 (0x2000L): viewModel.firstButtonVisibility
        flag 14 (0x4000L): viewModel.firstImageVisibility
        flag 15 (0x8000L): viewModel.secondPanelVisibility
        flag 16 (0x10000L): viewModel
        flag 17 (0x20000L): all views
    flag mapping end*/
    @Override
    protected void executeBindings() {
        // The bits are taken and cleared under the lock, so a change arriving mid-pass sets a new
        // bit for the next pass rather than being wiped by this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        ScanView viewModel = this.viewModel;
        // These defaults apply when the viewModel or an observable is null: visibility 0 is
        // View.VISIBLE, margins are 0, alpha 0f is fully transparent, and the drawable and adapter
        // are null.
        BitmapDrawable thirdImageDrawable = null;
        int secondButtonVisibility = 0;
        int fourthImageVisibility = 0;
        int fifthImageVisibility = 0;
        BarcodeListAdapter barcodeListAdapter = null;
        int thirdButtonVisibility = 0;
        int secondImageTopMargin = 0;
        int secondImageMarginStart = 0;
        int fourthImageTopMargin = 0;
        float fourthImageAlpha = 0f;
        int fifthImageTopMargin = 0;
        int secondImageVisibility = 0;
        float bottomPanelAlpha = 0f;
        int firstImageTopMargin = 0;
        int firstButtonVisibility = 0;
        int firstImageVisibility = 0;
        int secondPanelVisibility = 0;

        // 0x3ffff covers bits 0 to 17. With none of them set, no getter is called and no
        // registration changes.
        if ((dirtyFlags & 0x3ffffL) != 0) {

            // Each read block uses 0x30000 plus its own bit. Bit 16 or 17 re-reads every
            // observable, while a lone field change re-reads only its own. For example, dirtyFlags
            // 0x8000 gives 0x30001 & 0x8000 = 0, so this block is skipped and only the slot 15
            // block runs.
            if ((dirtyFlags & 0x30001L) != 0) {
                androidx.databinding.ObservableField<BitmapDrawable> viewModelThirdImageDrawable = null;
                if (viewModel != null) {
                    // read viewModel.thirdImageDrawable
                    viewModelThirdImageDrawable = viewModel.getPreviewImage();
                }
                // Registering a possibly null observable keeps slot 0 in step with the current
                // viewModel; a new model's field replaces the old one in that slot.
                updateRegistration(0, viewModelThirdImageDrawable);

                if (viewModelThirdImageDrawable != null) {
                    thirdImageDrawable = viewModelThirdImageDrawable.get();
                }
            }
            if ((dirtyFlags & 0x30002L) != 0) {
                androidx.databinding.ObservableInt viewModelSecondButtonVisibility = null;
                if (viewModel != null) {
                    // read viewModel.secondButtonVisibility
                    viewModelSecondButtonVisibility = viewModel.getTorchBinding();
                }
                updateRegistration(1, viewModelSecondButtonVisibility);

                if (viewModelSecondButtonVisibility != null) {
                    secondButtonVisibility = viewModelSecondButtonVisibility.get();
                }
            }
            // With only bit 0x4 set, 0x30004 & 0x4 = 0x4, so this is the only read block entered.
            if ((dirtyFlags & 0x30004L) != 0) {
                androidx.databinding.ObservableInt viewModelFourthImageVisibility = null;
                if (viewModel != null) {
                    // read viewModel.fourthImageVisibility
                    viewModelFourthImageVisibility = viewModel.getTitleBinding();
                }
                updateRegistration(2, viewModelFourthImageVisibility);

                if (viewModelFourthImageVisibility != null) {
                    fourthImageVisibility = viewModelFourthImageVisibility.get();
                }
            }
            if ((dirtyFlags & 0x30008L) != 0) {
                androidx.databinding.ObservableInt viewModelFifthImageVisibility = null;
                if (viewModel != null) {
                    // read viewModel.fifthImageVisibility
                    viewModelFifthImageVisibility = viewModel.getBeepBinding();
                }
                updateRegistration(3, viewModelFifthImageVisibility);

                if (viewModelFifthImageVisibility != null) {
                    fifthImageVisibility = viewModelFifthImageVisibility.get();
                }
            }
            // The adapter has no slot and is not observed. It is read only when bit 16 or 17 is
            // set, so a different adapter from the same ScanView appears only after setViewModel
            // or invalidateAll.
            if ((dirtyFlags & 0x30000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.adapter
                    barcodeListAdapter = viewModel.getBarcodeAdapter();
                }
            }
            if ((dirtyFlags & 0x30010L) != 0) {
                androidx.databinding.ObservableInt viewModelThirdButtonVisibility = null;
                if (viewModel != null) {
                    // read viewModel.thirdButtonVisibility
                    viewModelThirdButtonVisibility = viewModel.getGuiBinding();
                }
                updateRegistration(4, viewModelThirdButtonVisibility);

                if (viewModelThirdButtonVisibility != null) {
                    thirdButtonVisibility = viewModelThirdButtonVisibility.get();
                }
            }
            if ((dirtyFlags & 0x30020L) != 0) {
                androidx.databinding.ObservableInt viewModelSecondImageTopMargin = null;
                if (viewModel != null) {
                    // read viewModel.secondImageTopMargin
                    viewModelSecondImageTopMargin = viewModel.getOverlayBinding();
                }
                updateRegistration(5, viewModelSecondImageTopMargin);

                if (viewModelSecondImageTopMargin != null) {
                    secondImageTopMargin = viewModelSecondImageTopMargin.get();
                }
            }
            if ((dirtyFlags & 0x30040L) != 0) {
                androidx.databinding.ObservableInt viewModelSecondImageMarginStart = null;
                if (viewModel != null) {
                    // read viewModel.secondImageMarginStart
                    viewModelSecondImageMarginStart = viewModel.getCameraSwitchBinding();
                }
                updateRegistration(6, viewModelSecondImageMarginStart);

                if (viewModelSecondImageMarginStart != null) {
                    secondImageMarginStart = viewModelSecondImageMarginStart.get();
                }
            }
            if ((dirtyFlags & 0x30080L) != 0) {
                androidx.databinding.ObservableInt viewModelFourthImageTopMargin = null;
                if (viewModel != null) {
                    // read viewModel.fourthImageTopMargin
                    viewModelFourthImageTopMargin = viewModel.getProgressBinding();
                }
                updateRegistration(7, viewModelFourthImageTopMargin);

                if (viewModelFourthImageTopMargin != null) {
                    fourthImageTopMargin = viewModelFourthImageTopMargin.get();
                }
            }
            // Slots 8 and 11 carry float values, which feed alpha rather than visibility or
            // margins.
            if ((dirtyFlags & 0x30100L) != 0) {
                androidx.databinding.ObservableFloat viewModelFourthImageAlpha = null;
                if (viewModel != null) {
                    // read viewModel.fourthImageAlpha
                    viewModelFourthImageAlpha = viewModel.getCameraIconResource();
                }
                updateRegistration(8, viewModelFourthImageAlpha);

                if (viewModelFourthImageAlpha != null) {
                    fourthImageAlpha = viewModelFourthImageAlpha.get();
                }
            }
            if ((dirtyFlags & 0x30200L) != 0) {
                androidx.databinding.ObservableInt viewModelFifthImageTopMargin = null;
                if (viewModel != null) {
                    // read viewModel.fifthImageTopMargin
                    viewModelFifthImageTopMargin = viewModel.getHintBinding();
                }
                updateRegistration(9, viewModelFifthImageTopMargin);

                if (viewModelFifthImageTopMargin != null) {
                    fifthImageTopMargin = viewModelFifthImageTopMargin.get();
                }
            }
            if ((dirtyFlags & 0x30400L) != 0) {
                androidx.databinding.ObservableInt viewModelSecondImageVisibility = null;
                if (viewModel != null) {
                    // read viewModel.secondImageVisibility
                    viewModelSecondImageVisibility = viewModel.getResultBinding();
                }
                updateRegistration(10, viewModelSecondImageVisibility);

                if (viewModelSecondImageVisibility != null) {
                    secondImageVisibility = viewModelSecondImageVisibility.get();
                }
            }
            if ((dirtyFlags & 0x30800L) != 0) {
                androidx.databinding.ObservableFloat viewModelBottomPanelAlpha = null;
                if (viewModel != null) {
                    // read viewModel.bottomPanelAlpha
                    viewModelBottomPanelAlpha = viewModel.getTorchIconResource();
                }
                updateRegistration(11, viewModelBottomPanelAlpha);

                if (viewModelBottomPanelAlpha != null) {
                    bottomPanelAlpha = viewModelBottomPanelAlpha.get();
                }
            }
            if ((dirtyFlags & 0x31000L) != 0) {
                androidx.databinding.ObservableInt viewModelFirstImageTopMargin = null;
                if (viewModel != null) {
                    // read viewModel.firstImageTopMargin
                    viewModelFirstImageTopMargin = viewModel.getLabelBinding();
                }
                updateRegistration(12, viewModelFirstImageTopMargin);

                if (viewModelFirstImageTopMargin != null) {
                    firstImageTopMargin = viewModelFirstImageTopMargin.get();
                }
            }
            if ((dirtyFlags & 0x32000L) != 0) {
                androidx.databinding.ObservableInt viewModelFirstButtonVisibility = null;
                if (viewModel != null) {
                    // read viewModel.firstButtonVisibility
                    viewModelFirstButtonVisibility = viewModel.getFooterBinding();
                }
                updateRegistration(13, viewModelFirstButtonVisibility);

                if (viewModelFirstButtonVisibility != null) {
                    firstButtonVisibility = viewModelFirstButtonVisibility.get();
                }
            }
            if ((dirtyFlags & 0x34000L) != 0) {
                androidx.databinding.ObservableInt viewModelFirstImageVisibility = null;
                if (viewModel != null) {
                    // read viewModel.firstImageVisibility
                    viewModelFirstImageVisibility = viewModel.getVibrateBinding();
                }
                updateRegistration(14, viewModelFirstImageVisibility);

                if (viewModelFirstImageVisibility != null) {
                    firstImageVisibility = viewModelFirstImageVisibility.get();
                }
            }
            if ((dirtyFlags & 0x38000L) != 0) {
                androidx.databinding.ObservableInt viewModelSecondPanelVisibility = null;
                if (viewModel != null) {
                    // read viewModel.secondPanelVisibility
                    viewModelSecondPanelVisibility = viewModel.getCounterBinding();
                }
                updateRegistration(15, viewModelSecondPanelVisibility);

                if (viewModelSecondPanelVisibility != null) {
                    secondPanelVisibility = viewModelSecondPanelVisibility.get();
                }
            }
        }
        // In the apply phase, each view is written under the same mask as the read that produced
        // its value, so a value is only set right after it was read.
        if ((dirtyFlags & 0x30800L) != 0) {
            // View.setAlpha exists from API 11, hence the guard; below that level the alpha is not
            // applied.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.bottomPanel.setAlpha(bottomPanelAlpha);
            }
        }
        if ((dirtyFlags & 0x31000L) != 0) {
            // firstImage takes its top margin from slot 12 and its visibility from slot 14; with a
            // null viewModel both are 0.
            BindingAdapters.setTopMargin(this.firstImage, firstImageTopMargin);
        }
        if ((dirtyFlags & 0x34000L) != 0) {
            this.firstImage.setVisibility(firstImageVisibility);
        }
        // Listeners are set only on a full invalidate (bit 17). Since they read this.viewModel at
        // click time, setViewModel does not reattach them.
        if ((dirtyFlags & 0x20000L) != 0) {
            // Pairs each view with its listener number: firstImage 6, firstButton 7, secondButton
            // 8, thirdButton 9, secondImage 10, fourthButton 1, fifthButton 2, sixthButton 3,
            // fourthImage 4, fifthImage 5.
            this.firstImage.setOnClickListener(mCallback6);
            this.firstButton.setOnClickListener(mCallback7);
            this.secondButton.setOnClickListener(mCallback8);
            this.thirdButton.setOnClickListener(mCallback9);
            this.secondImage.setOnClickListener(mCallback10);
            this.fourthButton.setOnClickListener(mCallback1);
            this.fifthButton.setOnClickListener(mCallback2);
            this.sixthButton.setOnClickListener(mCallback3);
            this.fourthImage.setOnClickListener(mCallback4);
            this.fifthImage.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x32000L) != 0) {
            this.firstButton.setVisibility(firstButtonVisibility);
        }
        if ((dirtyFlags & 0x30002L) != 0) {
            this.secondButton.setVisibility(secondButtonVisibility);
        }
        if ((dirtyFlags & 0x30010L) != 0) {
            this.thirdButton.setVisibility(thirdButtonVisibility);
        }
        if ((dirtyFlags & 0x30040L) != 0) {
            // secondImage gets two margins and a visibility from three separate slots (6, 5 and
            // 10), each written only when its own bit, bit 16 or bit 17 is set.
            BindingAdapters.setMarginStart(this.secondImage, secondImageMarginStart);
        }
        if ((dirtyFlags & 0x30020L) != 0) {
            BindingAdapters.setTopMargin(this.secondImage, secondImageTopMargin);
        }
        if ((dirtyFlags & 0x30400L) != 0) {
            this.secondImage.setVisibility(secondImageVisibility);
        }
        if ((dirtyFlags & 0x38000L) != 0) {
            this.secondPanel.setVisibility(secondPanelVisibility);
        }
        if ((dirtyFlags & 0x30001L) != 0) {
            // Uses the library ImageViewBindingAdapter. A null drawable, from no viewModel or an
            // empty field, is passed through as is.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.thirdImage, thirdImageDrawable);
        }
        if ((dirtyFlags & 0x30080L) != 0) {
            BindingAdapters.setTopMargin(this.fourthImage, fourthImageTopMargin);
        }
        if ((dirtyFlags & 0x30100L) != 0) {
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.fourthImage.setAlpha(fourthImageAlpha);
            }
        }
        if ((dirtyFlags & 0x30004L) != 0) {
            this.fourthImage.setVisibility(fourthImageVisibility);
        }
        if ((dirtyFlags & 0x30200L) != 0) {
            BindingAdapters.setTopMargin(this.fifthImage, fifthImageTopMargin);
        }
        if ((dirtyFlags & 0x30008L) != 0) {
            this.fifthImage.setVisibility(fifthImageVisibility);
        }
        if ((dirtyFlags & 0x30000L) != 0) {
            // A null viewModel leaves barcodeListAdapter null, and that null is passed to
            // setAdapter as is.
            this.barcodeList.setAdapter(barcodeListAdapter);
        }
    }
    /**
     * Dispatches a tap by the listener number from the constructor. With a null viewModel, or a
     * number outside 1 to 10, nothing happens.
     */
    @Override
    public final void onItemClick(int callbackArg_0, android.view.View callbackArg_1) {
        // localize variables for thread safety
        // viewModel
        ScanView viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // viewModel was read once above, so each case null-checks and calls the same reference
        // even if setViewModel runs meanwhile. Some numbers share a target: 1 and 8 both call
        // showHint, and 3 and 6 both call resetViewfinder.
        switch(callbackArg_0) {
            // Number 1 is fourthButton's listener.
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.showHint();
                }
                break;
            }
            // Number 2 is fifthButton's listener.
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.pauseScanning();
                }
                break;
            }
            // Number 3 is sixthButton's listener.
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.resetViewfinder();
                }
                break;
            }
            // Number 4 is fourthImage's listener.
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.toggleSingleScanMode();
                }
                break;
            }
            // Number 5 is fifthImage's listener.
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onTorchToggled();
                }
                break;
            }
            // Number 6 is firstImage's listener.
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.resetViewfinder();
                }
                break;
            }
            // Number 7 is firstButton's listener.
            case 7: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.startScanning();
                }
                break;
            }
            // Number 8 is secondButton's listener.
            case 8: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.showHint();
                }
                break;
            }
            // Number 9 is thirdButton's listener.
            case 9: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.stopScanning();
                }
                break;
            }
            // Number 10 is secondImage's listener.
            case 10: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.hideSwitchCamera();
                }
                break;
            }
        }
    }
    /**
     * The field is assigned before the lock. Bit 16 then marks every observable for re-reading and
     * re-registration against the new model, and notifyPropertyChanged tells this binding's
     * observers that the viewModel property changed before the rebind is requested.
     */
    @Override
    public void setViewModel(ScanView viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(BR.viewModel);
        // This only schedules executeBindings; the views change on that pass, not here.
        super.requestRebind();
    }
}
