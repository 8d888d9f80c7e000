/*
 * Binds an AboutViewModel to the About screen: three text views, a button's visibility and click
 * listener, a container's visibility and the toolbar's top margin. Each observable the model
 * exposes is registered in its own slot. A change in a slot comes back through onFieldChange and
 * sets that slot's bit in dirtyFlags, while setViewModel and invalidateAll set two higher bits.
 * executeBindings takes and clears the bits under the lock, re-reads only the values whose masks
 * match and writes only the matching views. Clicks go through a ClickHandler built with this
 * binding as its callback and end in onItemClick.
 */
package com.belritra.keyboardwedge.databinding;

import com.belritra.keyboardwedge.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.listeners.ClickHandler;
import com.belritra.keyboardwedge.ui.about.AboutViewModel;
import com.belritra.utils.databinding.BindingAdapters;

/**
 * Implements ClickHandler.ClickCallback so the single button listener can route back into this
 * binding, which then calls the current view model.
 */
public class AboutBinding extends FragmentAboutBinding implements ClickHandler.ClickCallback {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Lists views that have an id but no binding expression; the number is that view's index
        // in the bindings array, so appBarLayout lands at index 7 and is handed to the superclass
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 7);
    }
    // views
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final Button actionButton;
    @NonNull
    private final TextView summaryText;
    @NonNull
    private final FrameLayout contentContainer;
    // listeners
    @Nullable
    private final View.OnClickListener buttonClickListener;

    // bit set of bindings that still have to be re-evaluated
    private long dirtyFlags = -1L;

    /**
     * Maps the inflated hierarchy under root into an array of 8 views (indices 0 to 7); the size
     * must cover index 7, the highest one the private constructor reads.
     */
    public AboutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private AboutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable slots, matching cases 0 to 5 in onFieldChange; array
        // indices 7, 0 and 1 fill the superclass's view fields.
        super(bindingComponent, root, 6
                , (com.google.android.material.appbar.AppBarLayout) bindings[7]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (androidx.appcompat.widget.Toolbar) bindings[1]
        );
        // Each setTag(null) clears the tag the layout used to locate that view during mapping.
        this.appBarContent.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.actionButton = (Button) bindings[4];
        this.actionButton.setTag(null);
        this.summaryText = (TextView) bindings[5];
        this.summaryText.setTag(null);
        this.contentContainer = (FrameLayout) bindings[6];
        this.contentContainer.setTag(null);
        this.toolbar.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        this.buttonClickListener = new ClickHandler(this, 1);
        // Sets bit 128, so the first executeBindings treats every binding as dirty, including the
        // click listener that no other bit covers.
        invalidateAll();
    }

    /**
     * Reports true while any bit is set, including the initial -1 before invalidateAll runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the dirty bits with 128 alone rather than adding to them; every mask in
     * executeBindings includes 128, so this alone forces every view to be rewritten.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 128L;
        }
        requestRebind();
    }

    /**
     * Dispatches by slot number, the first argument passed to updateRegistration: 0 the OEM flag,
     * 1 the SDK version text, 2 top padding, 3 version text, 4 the loading flag, 5 notice text. An
     * unknown slot returns false and changes nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFlag((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeTitleFlag((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeCountFlag((ObservableInt) object, fieldId);
            case 3 :
                return onChangeSubtitleFlag((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeVisibleFlag((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeSummaryFlag((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Each handler marks its slot's bit (1, 2, 4, 8, 16 or 32 for slots 0 to 5) only for a change
     * reported with field id 0, a whole-value change. Returning true tells the base class to
     * schedule a rebind; any other id returns false.
     */
    private boolean onChangeViewModelFlag(ObservableBoolean ViewModelFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleFlag(ObservableField<String> TitleFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCountFlag(ObservableInt CountFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitleFlag(ObservableField<String> SubtitleFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisibleFlag(ObservableBoolean VisibleFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSummaryFlag(ObservableField<String> SummaryFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 64, which is in every mask, so a new or null model makes every observable be
     * fetched and re-registered; re-registering a slot replaces the old model's observable in it.
     */
    @Override
    public void setViewModel(@Nullable AboutViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 64L;
        }
        // Notifies property id 1 to anything observing this binding, then asks for a rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the bits in one locked step, so a change that arrives during this pass
        // sets fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reads the model once into a local so the whole pass uses one instance, even if
        // setViewModel runs meanwhile.
        AboutViewModel viewModel = this.viewModel;
        int buttonVisibility;
        String subtitle;
        String versionText;
        int topPadding;
        int contentVisibility;
        String noticeText;
        // 255 covers bits 0 to 7; if none is set, the else branch only gives the locals defaults,
        // and no view is touched because every write below checks its own mask.
        if ((dirtyFlags & 255L) != 0) {
            // The container starts as GONE for this pass and becomes VISIBLE only when the loading
            // flag reads true; a null model or flag leaves it GONE.
            contentVisibility = View.GONE;
            // 193 is 128 + 64 + 1: a full rebind, a new model or an OEM flag change. A null model
            // or null flag counts as false, which leaves the button visible.
            long oemMode = dirtyFlags & 193L;
            if (oemMode != 0) {
                ObservableBoolean oemModeEnabled;
                if (viewModel != null) {
                    oemModeEnabled = viewModel.getOemModeEnabled();
                } else {
                    oemModeEnabled = null;
                }
                // Registers the current flag in slot 0, or clears the slot when it is null, so
                // later flips come back through onFieldChange.
                updateRegistration(0, oemModeEnabled);
                boolean oemModeEnabledValue;
                if (oemModeEnabled != null) {
                    oemModeEnabledValue = oemModeEnabled.get();
                } else {
                    oemModeEnabledValue = false;
                }
                if (oemMode != 0) {
                    dirtyFlags |= oemModeEnabledValue ? 2048L : 1024L;
                }
                // the contact button is hidden in OEM mode
                if (oemModeEnabledValue) {
                    buttonVisibility = View.GONE;
                } else {
                    buttonVisibility = View.VISIBLE;
                }
            } else {
                // Used when the OEM bits are clear; it never reaches the button, because its
                // visibility is written under the same 193 mask.
                buttonVisibility = 0;
            }
            // 194 is 128 + 64 + 2; the SDK version text feeds the subtitle view, and a null model
            // or field gives null text.
            if ((dirtyFlags & 194L) != 0) {
                ObservableField<String> sdkVersionText;
                if (viewModel != null) {
                    sdkVersionText = viewModel.getSdkVersionText();
                } else {
                    sdkVersionText = null;
                }
                updateRegistration(1, sdkVersionText);
                if (sdkVersionText != null) {
                    subtitle = sdkVersionText.get();
                } else {
                    subtitle = null;
                }
            } else {
                subtitle = null;
            }
            // 196 is 128 + 64 + 4; top padding, 0 when absent, is applied later as the toolbar's
            // top margin.
            if ((dirtyFlags & 196L) != 0) {
                ObservableInt viewModelTopPadding;
                if (viewModel != null) {
                    viewModelTopPadding = viewModel.getTopPadding();
                } else {
                    viewModelTopPadding = null;
                }
                updateRegistration(2, viewModelTopPadding);
                if (viewModelTopPadding != null) {
                    topPadding = viewModelTopPadding.get();
                } else {
                    topPadding = 0;
                }
            } else {
                topPadding = 0;
            }
            // 200 is 128 + 64 + 8; the version text is shown in the title view.
            if ((dirtyFlags & 200L) != 0) {
                ObservableField<String> viewModelVersionText;
                if (viewModel != null) {
                    viewModelVersionText = viewModel.getVersionText();
                } else {
                    viewModelVersionText = null;
                }
                updateRegistration(3, viewModelVersionText);
                if (viewModelVersionText != null) {
                    versionText = viewModelVersionText.get();
                } else {
                    versionText = null;
                }
            } else {
                versionText = null;
            }
            // 208 is 128 + 64 + 16, covering the loading flag in slot 4.
            long loading = dirtyFlags & 208L;
            if (loading != 0) {
                ObservableBoolean viewModelLoading;
                if (viewModel != null) {
                    viewModelLoading = viewModel.getLoading();
                } else {
                    viewModelLoading = null;
                }
                updateRegistration(4, viewModelLoading);
                boolean loadingValue;
                if (viewModelLoading != null) {
                    loadingValue = viewModelLoading.get();
                } else {
                    loadingValue = false;
                }
                if (loading != 0) {
                    dirtyFlags |= loadingValue ? 512L : 256L;
                }
                if (loadingValue) {
                    contentVisibility = View.VISIBLE;
                }
            } else {
                // When the loading bits are clear this 0 is never written, because the container's
                // visibility is set under the same 208 mask.
                contentVisibility = 0;
            }
            // 224 is 128 + 64 + 32; the notice text goes to the summary view. Example: if only the
            // notice text changed, dirtyFlags is 32, so only this block and the summary write
            // below run.
            if ((dirtyFlags & 224L) != 0) {
                ObservableField<String> viewModelNoticeText;
                if (viewModel != null) {
                    viewModelNoticeText = viewModel.getNoticeText();
                } else {
                    viewModelNoticeText = null;
                }
                updateRegistration(5, viewModelNoticeText);
                if (viewModelNoticeText != null) {
                    noticeText = viewModelNoticeText.get();
                } else {
                    noticeText = null;
                }
            } else {
                noticeText = null;
            }
        } else {
            noticeText = null;
            buttonVisibility = 0;
            subtitle = null;
            contentVisibility = 0;
            versionText = null;
            topPadding = 0;
        }
        // Each write checks the same mask its value was read under, so a view is touched only when
        // its source changed, the model changed or a full rebind was asked for.
        if ((dirtyFlags & 200L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, versionText);
        }
        if ((dirtyFlags & 194L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if ((dirtyFlags & 193L) != 0) {
            this.actionButton.setVisibility(buttonVisibility);
        }
        // Only bit 128 attaches the listener, so a new model alone does not reattach it; the click
        // path reads the model field at click time anyway.
        if ((dirtyFlags & 128L) != 0) {
            this.actionButton.setOnClickListener(this.buttonClickListener);
        }
        if ((dirtyFlags & 224L) != 0) {
            TextViewBindingAdapter.setText(this.summaryText, noticeText);
        }
        if ((dirtyFlags & 208L) != 0) {
            this.contentContainer.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 196L) != 0) {
            // Applies the padding as the toolbar's top margin through the BindingAdapters helper.
            BindingAdapters.setTopMargin(toolbar, topPadding);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int callbackArg_0, View callbackArg_1) {
        // Reads the model field at click time, so a click after setViewModel reaches the newest
        // model; with no model the click does nothing. Both arguments are ignored.
        AboutViewModel ViewModel3 = viewModel;
        boolean viewModelNotNull = ViewModel3 != null;
        if (viewModelNotNull) {
            ViewModel3.openContactUs();
        }
    }

    /**
     * Accepts only the viewModel id; a non-null value of another type fails the cast. Any other id
     * returns false, meaning the variable is not part of this layout.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.belritra.keyboardwedge.ui.about.AboutViewModel) variable);
            return true;
        }
        return false;
    }
}
