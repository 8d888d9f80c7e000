/*
 * Binds one config list row to a ConfigViewModel and its selected Config, and sends clicks and
 * switch toggles back to that view model. Observables read from the view model and the config are
 * registered under local ids 0 to 12. When one of them changes, onFieldChange sets its bit in
 * mDirtyFlags and returns true so the base class schedules a rebind. executeBindings takes a
 * snapshot of the flags and clears them, recomputes only the values whose masks overlap the
 * snapshot, re-registers what it reads, and then writes those values to the views. Setting a view
 * model (bit 0x2000) or calling invalidateAll (bit 0x4000) marks every computed value as stale.
 */
package com.belritra.keyboardwedge.databinding;

import com.belritra.keyboardwedge.BR;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.belritra.KeyboardWedge.R;
import com.belritra.configs.Config;

/**
 * Each ClickHandler and CheckedChangeHandler created here reports back to this object with the
 * source id it was given, so one callback method serves several views.
 */
public class ConfigItemBinding extends ViewConfigBinding implements com.belritra.keyboardwedge.listeners.ClickHandler.ClickCallback, com.belritra.keyboardwedge.listeners.CheckedChangeHandler.CheckedChangeCallback {

    /**
     * The layout has no included layouts mapped, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the array built by mapBindings. The card, title bar and footer
     * bar are found by id into slots 9 to 11. They have no bound expression, so they are passed to
     * the parent constructor with no dirty bit or listener.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.card_view, 9);
        sViewsWithIds.put(R.id.title_bar, 10);
        sViewsWithIds.put(R.id.footer_bar, 11);
    }

    private final RelativeLayout rootLayout;
    /**
     * Bits 0x1 to 0x1000 mirror local observable ids 0 to 12, 0x2000 marks a new view model and
     * 0x4000 a full invalidation. Starting at -1 sets every bit, but the constructor's
     * invalidateAll replaces that with 0x4000. Bits from 0x8000 up are set only on the local copy
     * inside executeBindings, to record which branch a derived value took.
     */
    private long mDirtyFlags = -1L;
    /**
     * Slot 1. Its click listener reports source id 1, and its background is the ripple drawable
     * only while the config is editable and the switch state is on.
     */
    private final RelativeLayout rippleLayout;
    /**
     * Slot 5. Shows the selected config's origin label.
     */
    private final TextView summaryText;
    /**
     * Slot 6. Shown only for cloud-origin configs; its text and chip background follow
     * verifyEnabled.
     */
    private final TextView syncText;
    /**
     * Slot 7. Holds the version string and is hidden when that version is null or empty.
     */
    private final TextView footerText;
    /**
     * These three listeners are created once in the constructor and attached to views only on a
     * full invalidation, because they never change.
     */
    private final View.OnClickListener actionButtonClickListener;
    private final CompoundButton.OnCheckedChangeListener toggleCheckedChangeListener;
    private final View.OnClickListener itemClickListener;

    /**
     * Sets bit 0x2000, which every value mask in executeBindings includes, so every value is
     * recomputed and every observable is re-registered against the new model. The flag is set
     * under the same lock that executeBindings uses to take its snapshot.
     */
    @Override
    public void setViewModel(com.belritra.keyboardwedge.configlist.ConfigViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2000L;
        }
        // Notifies observers of this binding that property id 1 changed, then schedules the
        // rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Called when an observable registered through updateRegistration changes. localFieldId is the
     * slot given at registration, so each cast holds only while these case numbers match the types
     * registered under them. Unknown slots return false and leave the flags as they are.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onDescriptionChanged((androidx.databinding.ObservableField<String>) object, fieldId);
            case 1:
                return onNameChanged((androidx.databinding.ObservableField<String>) object, fieldId);
            case 2:
                return onPrimaryVisibilityChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 3:
                return onEnabledDefaultChanged((androidx.databinding.ObservableField<Config.EnabledDefault>) object, fieldId);
            case 4:
                return onSecondaryVisibilityChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 5:
                return onEnabledStateChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6:
                return onOriginChanged((androidx.databinding.ObservableField<Config.Origin>) object, fieldId);
            case 7:
                return onSelectedConfigChanged((androidx.databinding.ObservableField<Config>) object, fieldId);
            case 8:
                return onOriginLabelChanged((androidx.databinding.ObservableField<String>) object, fieldId);
            case 9:
                return onTargetUriChanged((androidx.databinding.ObservableField<String>) object, fieldId);
            case 10:
                return onVerifyEnabledChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11:
                return onVersionChanged((androidx.databinding.ObservableField<String>) object, fieldId);
            case 12:
                return onSwitchStateChanged((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Each handler sets only its own bit, and only for fieldId 0, which the data binding library
     * uses for a whole-value change. Returning true lets the base class schedule a rebind; any
     * other property id returns false and nothing is redrawn.
     */
    private boolean onDescriptionChanged(androidx.databinding.ObservableField<String> descriptionField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onNameChanged(androidx.databinding.ObservableField<String> nameField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x4 is the only low bit left out of mask 0x7ffb, so a primary visibility change skips
     * all selected config reads.
     */
    private boolean onPrimaryVisibilityChanged(androidx.databinding.ObservableInt primaryVisibilityField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onEnabledDefaultChanged(androidx.databinding.ObservableField<Config.EnabledDefault> enabledDefaultField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x10 shares mask 0x6290 with the target uri, because the action button's visibility
     * depends on both.
     */
    private boolean onSecondaryVisibilityChanged(androidx.databinding.ObservableInt secondaryVisibilityField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onEnabledStateChanged(androidx.databinding.ObservableBoolean enabledObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onOriginChanged(androidx.databinding.ObservableField<Config.Origin> originField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x80 is in the mask of every block that reads from the selected config, so swapping the
     * config re-registers all of its child observables.
     */
    private boolean onSelectedConfigChanged(androidx.databinding.ObservableField<Config> selectedConfigObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onOriginLabelChanged(androidx.databinding.ObservableField<String> originLabelObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onTargetUriChanged(androidx.databinding.ObservableField<String> targetUriObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onVerifyEnabledChanged(androidx.databinding.ObservableBoolean verifyEnabledObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onVersionChanged(androidx.databinding.ObservableField<String> versionObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x1000 belongs to mask 0x7080, so a switch change recomputes the editable flag and the
     * ripple background but none of the text fields.
     */
    private boolean onSwitchStateChanged(androidx.databinding.ObservableBoolean switchStateObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the view model graph into locals, registering each observable it touches, then writes
     * only the views whose mask overlaps the snapshot. One call therefore handles any mix of
     * pending changes.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken and the field cleared under the lock. A change that arrives while
        // the views are being written sets a fresh bit and triggers another pass instead of being
        // lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belritra.keyboardwedge.configlist.ConfigViewModel viewModel = this.viewModel;
        // A local keeps its default when its block is skipped. The view writes below use the same
        // masks, so a skipped default is never written over a view.
        int primaryVisibility = 0;
        boolean cloudOperationsEnabled = false;
        java.lang.String descriptionGet = null;
        java.lang.String nameGet = null;
        boolean toggleEnabled = false;
        boolean selectedConfigEnabledGet = false;
        int originVisibility = 0;
        java.lang.String selectedConfigOriginLabelGet = null;
        boolean targetUriEmpty = false;
        java.lang.String statusLabel = null;
        Drawable statusDrawable = null;
        java.lang.String selectedConfigVersionGet = null;
        boolean versionNull = false;

        // each bit of the dirty flags marks an observable or derived value that needs rebinding
        if ((dirtyFlags & 0x7fffL) != 0) {

            // Primary visibility depends only on the view model, not on the selected config. Its
            // mask is therefore just its own bit, the view model bit and the full-invalidate bit.
            if ((dirtyFlags & 0x6004L) != 0) {
                androidx.databinding.ObservableInt viewModelPrimaryVisibility = null;
                if (viewModel != null) {
                    // read viewModel.primaryVisibility
                    viewModelPrimaryVisibility = viewModel.getPrimaryVisibility();
                }
                // Registering under slot 2 routes later changes to onPrimaryVisibilityChanged. A
                // null observable here drops any listener left from an earlier model.
                updateRegistration(2, viewModelPrimaryVisibility);

                if (viewModelPrimaryVisibility != null) {
                    // read viewModel.primaryVisibility.get
                    primaryVisibility = viewModelPrimaryVisibility.get();
                }
            }
            // Mask 0x7ffb is every low bit except 0x4. Any change other than primary visibility
            // re-reads the selected config before the sub-blocks decide what else to recompute.
            if ((dirtyFlags & 0x7ffbL) != 0) {
                androidx.databinding.ObservableField<Config> selectedConfigObservable = null;
                Config selectedConfigGet = null;
                if (viewModel != null) {
                    // read viewModel.selectedConfig
                    selectedConfigObservable = viewModel.getSelectedConfig();
                }
                // Slot 7 keeps the selected config itself observed. With a null view model,
                // selectedConfigGet stays null and every sub-block falls back to its default.
                updateRegistration(7, selectedConfigObservable);
                if (selectedConfigObservable != null) {
                    selectedConfigGet = selectedConfigObservable.get();
                }

                // Editable is re-read whenever the config or the switch state changes. The branch
                // bit it sets decides below whether the switch state observable is read at all.
                if ((dirtyFlags & 0x7080L) != 0) {
                    if (selectedConfigGet != null) {
                        cloudOperationsEnabled = selectedConfigGet.getEditable();
                    }
                    // Example: an editable config sets 0x40000000, so the switch state is read and
                    // can turn the ripple on. A read-only config sets 0x20000000, and the ripple
                    // stays off without the switch state being read.
                    if (cloudOperationsEnabled) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }

                if ((dirtyFlags & 0x6081L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> selectedConfigDescriptionGetObservable = null;
                    if (selectedConfigGet != null) {
                        // read viewModel.selectedConfig.description
                        selectedConfigDescriptionGetObservable = selectedConfigGet.getDescription();
                    }
                    // Slot 0 is re-registered even when the config is null, so the old config's
                    // description stops driving this row.
                    updateRegistration(0, selectedConfigDescriptionGetObservable);
                    if (selectedConfigDescriptionGetObservable != null) {
                        // read viewModel.selectedConfig.description.get
                        descriptionGet = selectedConfigDescriptionGetObservable.get();
                    }
                }

                if ((dirtyFlags & 0x6082L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> selectedConfigNameGetObservable = null;
                    if (selectedConfigGet != null) {
                        // read viewModel.selectedConfig.name
                        selectedConfigNameGetObservable = selectedConfigGet.getName();
                    }
                    updateRegistration(1, selectedConfigNameGetObservable);
                    if (selectedConfigNameGetObservable != null) {
                        // read viewModel.selectedConfig.name.get
                        nameGet = selectedConfigNameGetObservable.get();
                    }
                }

                // An ALWAYS_ENABLED default disables the toggle. Any other value, a null value or
                // a missing config leaves it enabled, because null compares unequal to
                // ALWAYS_ENABLED.
                if ((dirtyFlags & 0x6088L) != 0) {
                    androidx.databinding.ObservableField<Config.EnabledDefault> selectedConfigEnabledDefaultGetObservable = null;
                    if (selectedConfigGet != null) {
                        // read viewModel.selectedConfig.enabledDefault
                        selectedConfigEnabledDefaultGetObservable = selectedConfigGet.getEnabledDefault();
                    }
                    updateRegistration(3, selectedConfigEnabledDefaultGetObservable);

                    // read viewModel.selectedConfig.enabledDefault != EnabledDefault.ALWAYS_ENABLED
                    toggleEnabled =
                            ((selectedConfigEnabledDefaultGetObservable != null)
                                    ? (selectedConfigEnabledDefaultGetObservable.get())
                            : (null)) != (Config.EnabledDefault.ALWAYS_ENABLED);
                }
                // The enabled state drives the switch's checked value; with no config it binds as
                // false.
                if ((dirtyFlags & 0x60a0L) != 0) {
                    androidx.databinding.ObservableBoolean selectedConfigEnabledObservable = null;
                    if (selectedConfigGet != null) {
                        // read viewModel.selectedConfig.enabled
                        selectedConfigEnabledObservable = selectedConfigGet.getEnabledState();
                    }
                    updateRegistration(5, selectedConfigEnabledObservable);

                    if (selectedConfigEnabledObservable != null) {
                        // read viewModel.selectedConfig.enabled.get()
                        selectedConfigEnabledGet = selectedConfigEnabledObservable.get();
                    }
                }

                // Origin decides syncText's visibility: CLOUD gives VISIBLE, and any other origin
                // or null gives GONE.
                if ((dirtyFlags & 0x60c0L) != 0) {
                    androidx.databinding.ObservableField<Config.Origin> selectedConfigOriginGetObservable = null;
                    if (selectedConfigGet != null) {
                        // read viewModel.selectedConfig.origin
                        selectedConfigOriginGetObservable = selectedConfigGet.getOrigin();
                    }
                    updateRegistration(6, selectedConfigOriginGetObservable);

                    // read viewModel.selectedConfig.origin.get() == com.belritra.configs.Config.Origin.CLOUD
                    boolean originCloud =
                            ((selectedConfigOriginGetObservable != null)
                                    ? (selectedConfigOriginGetObservable.get())
                            : (null)) == (Config.Origin.CLOUD);
                    if (originCloud) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }

                    // read viewModel.selectedConfig.origin.get() == com.belritra.configs.Config.Origin.CLOUD ? View.VISIBLE : View.GONE
                    originVisibility = originCloud ? View.VISIBLE : View.GONE;
                }

                if ((dirtyFlags & 0x6180L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> selectedConfigOriginLabelGetObservable = null;
                    if (selectedConfigGet != null) {
                        // read viewModel.selectedConfig.originLabel
                        selectedConfigOriginLabelGetObservable = selectedConfigGet.getOriginLabel();
                    }
                    updateRegistration(8, selectedConfigOriginLabelGetObservable);

                    if (selectedConfigOriginLabelGetObservable != null) {
                        // read viewModel.selectedConfig.originLabel.get()
                        selectedConfigOriginLabelGet = (selectedConfigOriginLabelGetObservable.get());
                    }
                }

                // Mask 0x6290 includes secondary visibility bit 0x10, so a change there also
                // re-enters this block. The block sets the 0x20000 bit again, which gates the
                // secondary visibility read below.
                if ((dirtyFlags & 0x6290L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> selectedConfigTargetUriGetObservable = null;
                    java.lang.String selectedConfigTargetUriGet = null;
                    if (selectedConfigGet != null) {
                        // read viewModel.selectedConfig.targetUri
                        selectedConfigTargetUriGetObservable = selectedConfigGet.getTargetUri();
                    }
                    updateRegistration(9, selectedConfigTargetUriGetObservable);

                    if (selectedConfigTargetUriGetObservable != null) {
                        // read viewModel.selectedConfig.targetUri.get()
                        selectedConfigTargetUriGet = (selectedConfigTargetUriGetObservable.get());
                    }

                    // read viewModel.selectedConfig.targetUri.get().isEmpty()
                    if (selectedConfigTargetUriGet != null) {
                        targetUriEmpty = selectedConfigTargetUriGet.isEmpty();
                    }
                    // A null target uri counts as not empty. Only an empty string takes the
                    // 0x40000 branch and hides the action button; a non-empty or null uri sets
                    // 0x20000 and defers to the view model's secondary visibility.
                    if (targetUriEmpty) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }

                if ((dirtyFlags & 0x6480L) != 0) {
                    androidx.databinding.ObservableBoolean selectedConfigVerifyEnabledGetObservable = null;
                    if (selectedConfigGet != null) {
                        // read viewModel.selectedConfig.verifyEnabled
                        selectedConfigVerifyEnabledGetObservable = selectedConfigGet.getVerifyEnabled();
                    }
                    updateRegistration(10, selectedConfigVerifyEnabledGetObservable);
                    // read viewModel.selectedConfig.verifyEnabled.get()
                    boolean selectedConfigVerifyEnabledGet = (selectedConfigVerifyEnabledGetObservable != null)
                            ? selectedConfigVerifyEnabledGetObservable.get()
                            : false;
                    // verifyEnabled true binds the synchronized label on the grey chip. False, or
                    // a missing observable, binds the not-synchronized label on the red chip. Both
                    // resources come from syncText's resources.
                    if (selectedConfigVerifyEnabledGet) {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x8000000L;
                    }

                    // read viewModel.selectedConfig.verifyEnabled.get() ? R.string.config_synchronized : R.string.config_not_synchronized
                    statusLabel = ((selectedConfigVerifyEnabledGet) ? (syncText.getResources().getString(R.string.config_synchronized)) : (syncText.getResources().getString(R.string.config_not_synchronized)));
                    // read viewModel.selectedConfig.verifyEnabled.get() ? R.drawable.chip_grey : R.drawable.chip_red
                    statusDrawable = selectedConfigVerifyEnabledGet ? (getDrawableFromResource(syncText, R.drawable.chip_grey)) : (getDrawableFromResource(syncText, R.drawable.chip_red));
                }

                // The version string is bound as the footer text. Its null check here and the
                // emptiness check below together decide the footer's visibility.
                if ((dirtyFlags & 0x6880L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> selectedConfigVersionGetObservable = null;
                    if (selectedConfigGet != null) {
                        // read viewModel.selectedConfig.version
                        selectedConfigVersionGetObservable = selectedConfigGet.getVersion();
                    }
                    updateRegistration(11, selectedConfigVersionGetObservable);
                    // read viewModel.selectedConfig.version.get()
                    selectedConfigVersionGet = (selectedConfigVersionGetObservable != null)
                            ? selectedConfigVersionGetObservable.get()
                            : null;

                    // read viewModel.selectedConfig.version.get() == null
                    versionNull = (selectedConfigVersionGet) == (null);
                    // Only a non-null version sets 0x800000, so the emptiness check below runs
                    // only when there is a string to test.
                    if (versionNull) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
            }
        }

        boolean versionEmpty = false;
        if ((dirtyFlags & 0x800000L) != 0) {
            if (selectedConfigVersionGet != null) {
                // read viewModel.selectedConfig.version.get().isEmpty()
                versionEmpty = selectedConfigVersionGet.isEmpty();
            }
        }

        int secondaryVisibility = 0;
        // Secondary visibility is read and registered in slot 4 only on the non-empty or null uri
        // branch. With an empty uri it is not read on this pass, and the button is hidden whatever
        // its value.
        if ((dirtyFlags & 0x20000L) != 0) {
            androidx.databinding.ObservableInt viewModelSecondaryVisibility = null;
            if (viewModel != null) {
                // read viewModel.secondaryVisibility
                viewModelSecondaryVisibility = viewModel.getSecondaryVisibility();
            }
            updateRegistration(4, viewModelSecondaryVisibility);

            if (viewModelSecondaryVisibility != null) {
                // read viewModel.secondaryVisibility.get
                secondaryVisibility = viewModelSecondaryVisibility.get();
            }
        }

        boolean viewModelSelectableGet = false;
        // The switch state is read only when the config is editable; otherwise
        // viewModelSelectableGet stays false.
        if ((dirtyFlags & 0x40000000L) != 0) {
            androidx.databinding.ObservableBoolean viewModelSwitchStateObservable = null;
            if (viewModel != null) {
                // read viewModel.selectable
                viewModelSwitchStateObservable = viewModel.getSwitchState();
            }
            updateRegistration(12, viewModelSwitchStateObservable);

            if (viewModelSwitchStateObservable != null) {
                // read viewModel.selectable.get
                viewModelSelectableGet = viewModelSwitchStateObservable.get();
            }
        }

        int actionButtonVisibility = 0;
        // Example: uri "" gives GONE. Uri "a" with a secondary visibility of INVISIBLE gives
        // INVISIBLE, and a null uri also passes the view model's value through.
        if ((dirtyFlags & 0x6290L) != 0) {
            // an empty target uri hides the button, otherwise the view model decides
            actionButtonVisibility = targetUriEmpty ? View.GONE : secondaryVisibility;
        }

        int footerVisibility = 0;
        // Example: a version of null or "" hides the footer; "2" shows it with that text.
        if ((dirtyFlags & 0x6880L) != 0) {
            boolean versionMissing = versionNull ? true : versionEmpty;
            if (versionMissing) {
                dirtyFlags |= 0x4000000L;
            } else {
                dirtyFlags |= 0x2000000L;
            }
            footerVisibility = versionMissing ? View.GONE : View.VISIBLE;
        }

        Drawable rippleBackground = null;
        // The ripple needs both flags. Editable true with switch state true gives the ripple
        // drawable; any other pair gives a null background, which clears the previous one.
        if ((dirtyFlags & 0x7080L) != 0) {
            boolean rippleShown = cloudOperationsEnabled ? viewModelSelectableGet : false;
            if (rippleShown) {
                dirtyFlags |= 0x400000L;
            } else {
                dirtyFlags |= 0x200000L;
            }
            rippleBackground = rippleShown ? getDrawableFromResource(rippleLayout, R.drawable.ripple) : null;
        }

        // From here on, each view is written under the same mask that computed its value, so views
        // whose inputs did not change keep their current state.
        if ((dirtyFlags & 0x6081L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, descriptionGet);
        }
        if ((dirtyFlags & 0x60a0L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggle, selectedConfigEnabledGet);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            this.toggle.setVisibility(primaryVisibility);
        }
        if ((dirtyFlags & 0x6088L) != 0) {
            this.toggle.setEnabled(toggleEnabled);
        }
        // Listeners are attached only on a full invalidation, which the constructor triggers,
        // because the handler objects are final and never need rebinding.
        if ((dirtyFlags & 0x4000L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.toggle, toggleCheckedChangeListener, null);
            this.rippleLayout.setOnClickListener(itemClickListener);
            this.actionButton.setOnClickListener(actionButtonClickListener);
        }
        if ((dirtyFlags & 0x7080L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(rippleLayout, rippleBackground);
        }
        if ((dirtyFlags & 0x6180L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(summaryText, selectedConfigOriginLabelGet);
        }
        if ((dirtyFlags & 0x6480L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(syncText, statusDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(syncText, statusLabel);
        }
        if ((dirtyFlags & 0x60c0L) != 0) {
            this.syncText.setVisibility(originVisibility);
        }
        if ((dirtyFlags & 0x6880L) != 0) {
            this.footerText.setVisibility(footerVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(footerText, selectedConfigVersionGet);
        }
        if ((dirtyFlags & 0x6290L) != 0) {
            this.actionButton.setVisibility(actionButtonVisibility);
        }
        if ((dirtyFlags & 0x6082L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(titleText, nameGet);
        }
    }

    /**
     * Any set bit counts as pending, including 0x4000 from invalidateAll or 0x2000 from a new view
     * model. Derived bits never reach the field.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns 0x4000 rather than OR-ing it in. Every value mask and the listener check include
     * that bit, so it covers whatever else was pending.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    /**
     * Source id 3 comes from the action button's handler and emits the uri; id 1 comes from the
     * row's ripple layout and reports the selection. Other ids, and clicks while no view model is
     * set, are ignored. The field is read when the event fires, so clicks always reach the current
     * model.
     */
    @Override
    public final void onItemClick(int sourceId, View view) {
        boolean viewModelNotNull_ = false;
        switch (sourceId) {
            case 3: {
                // viewModel != null
                viewModelNotNull_ = (viewModel) != (null);
                if (viewModelNotNull_) {
                    viewModel.emitUri();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelNotNull_ = (viewModel) != (null);
                if (viewModelNotNull_) {
                    viewModel.emitConfigSelected();
                }
                break;
            }
        }
    }

    /**
     * The source id is not checked, so any checked change from a handler bound to this object
     * reaches updateSwitch with the new state. Nothing happens while the view model is null.
     */
    @Override
    public final void onItemChecked(int sourceId, CompoundButton button, boolean isChecked) {
        boolean viewModelNotNull_ = false;
        // viewModel != null
        viewModelNotNull_ = (viewModel) != (null);
        if (viewModelNotNull_) {
            viewModel.updateSwitch(isChecked);
        }
    }

    /**
     * mapBindings walks the root view into a 12-slot array. Slots 9 to 11 are filled through the
     * ids in sViewsWithIds and the other slots through the binding layout's tags.
     */
    public ConfigItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 13 as the local field count, one slot for each observable id 0 to 12 used with
     * updateRegistration, and hands the parent the views it keeps.
     */
    private ConfigItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 13
                , (androidx.cardview.widget.CardView) bindings[9]
                , (android.widget.TextView) bindings[4]
                , (androidx.appcompat.widget.SwitchCompat) bindings[3]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.Button) bindings[8]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.TextView) bindings[2]
        );
        // Clears the tags that mapBindings used to find each view, once the views are held in
        // fields.
        this.descriptionText.setTag(null);
        this.toggle.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rippleLayout = (android.widget.RelativeLayout) bindings[1];
        this.rippleLayout.setTag(null);
        this.summaryText = (android.widget.TextView) bindings[5];
        this.summaryText.setTag(null);
        this.syncText = (android.widget.TextView) bindings[6];
        this.syncText.setTag(null);
        this.footerText = (android.widget.TextView) bindings[7];
        this.footerText.setTag(null);
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        actionButtonClickListener = new com.belritra.keyboardwedge.listeners.ClickHandler(this, 3);
        // Each handler carries the source id that onItemClick or onItemChecked receives: 3 for the
        // action button, 2 for the toggle, 1 for the row.
        toggleCheckedChangeListener = new com.belritra.keyboardwedge.listeners.CheckedChangeHandler(this, 2);
        itemClickListener = new com.belritra.keyboardwedge.listeners.ClickHandler(this, 1);
        // Schedules the first full binding, which also attaches the listeners created above, so
        // they must exist before this call.
        invalidateAll();
    }

    /**
     * Accepts only the view model id. Returning false for any other id tells the caller that this
     * layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.belritra.keyboardwedge.configlist.ConfigViewModel) variable);
            return true;
        }
        return false;
    }
}
