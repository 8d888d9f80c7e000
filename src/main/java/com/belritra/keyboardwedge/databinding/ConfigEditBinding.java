/*
 * Keeps a configuration-editing screen in step with a ConfigEditViewModel in both directions.
 * executeBindings reads the view model's observables and the Config they lead to, then pushes
 * their values into switches, text fields, spinners, visibilities and margins. The
 * InverseBindingListener fields write user edits back into those same observables, and the handler
 * objects send checks, spinner selections and the button click to view-model methods. A bitmask of
 * dirty flags, guarded by the instance lock, is set by every change callback and read and cleared
 * by executeBindings, so only views whose sources changed are rewritten.
 */
package com.belritra.keyboardwedge.databinding;

import com.belritra.keyboardwedge.BR;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableLong;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AbsSpinnerBindingAdapter;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belritra.configs.BarcodeScannerSettings;
import com.belritra.configs.Config;
import com.belritra.configs.ScanReference;
import com.belritra.configs.SeparatorSettings;
import com.belritra.configs.SettingsMap;
import com.belritra.configs.providers.InputSettings;
import com.belritra.configs.serialization.BarcodeRule;
import com.belritra.keyboardwedge.listeners.CheckedChangeHandler;
import com.belritra.keyboardwedge.listeners.CheckedChangeHandler.CheckedChangeCallback;
import com.belritra.keyboardwedge.listeners.ClickHandler;
import com.belritra.keyboardwedge.listeners.ClickHandler.ClickCallback;
import com.belritra.keyboardwedge.listeners.ItemSelectedHandler;
import com.belritra.keyboardwedge.listeners.ItemSelectedHandler.ItemSelectedCallback;
import com.belritra.keyboardwedge.ui.configs.edit.ConfigEditViewModel;
import com.belritra.utils.databinding.BindingAdapters;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Concrete binding for the layout: holds every bound view, registers up to 18 observables by local
 * id, and is the callback target for its own checked-change, item-selected and click handlers,
 * which report back with the numeric id each was built with.
 */
public class ConfigEditBinding extends FragmentConfigEditBinding implements CheckedChangeCallback, ItemSelectedCallback, ClickCallback {

    /**
     * No included layouts, so mapBindings looks only at this layout's own tagged views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding-array slots for views found by id rather than by binding tag; the
     * toolbar lands in slot 23 and the symbology list in slot 24, and both are handed to the
     * superclass constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.belritra.KeyboardWedge.R.id.toolbar, 23);
        sViewsWithIds.put(com.belritra.KeyboardWedge.R.id.recyclerSymbologies, 24);
    }

    // views
    @NonNull
    private final CoordinatorLayout coordinatorLayout;
    @NonNull
    private final AppBarLayout appBarLayout;
    @NonNull
    private final SwitchCompat firstSwitch;
    @NonNull
    private final TextInputLayout firstInputLayout;
    @NonNull
    private final TextInputEditText firstEditText;
    @NonNull
    private final SwitchCompat secondSwitch;
    @NonNull
    private final SwitchCompat thirdSwitch;
    @NonNull
    private final TextInputEditText secondEditText;
    @NonNull
    private final SwitchCompat fourthSwitch;
    @NonNull
    private final TextInputEditText thirdEditText;
    @NonNull
    private final TextInputEditText fourthEditText;
    @NonNull
    private final Spinner firstSpinner;
    @NonNull
    private final NestedScrollView scrollView;
    @NonNull
    private final TextInputEditText fifthEditText;
    @NonNull
    private final TextInputEditText sixthEditText;
    @NonNull
    private final Button actionButton;
    @NonNull
    private final SwitchCompat fifthSwitch;
    @NonNull
    private final TextInputEditText seventhEditText;
    @NonNull
    private final Spinner secondSpinner;
    @NonNull
    private final Spinner thirdSpinner;
    @NonNull
    private final SwitchCompat eighthSwitch;
    @NonNull
    private final SwitchCompat ninthSwitch;
    @NonNull
    private final SwitchCompat tenthSwitch;
    // listeners
    @Nullable
    private final CompoundButton.OnCheckedChangeListener compoundCheckedListener;
    /**
     * Each listener field below is built once in the constructor and attached in the
     * full-invalidation pass; this one goes on thirdSpinner and, through id 2, forwards the chosen
     * position to setSuffixLength.
     */
    @Nullable
    private final AdapterViewBindingAdapter.OnItemSelected spinnerItemListener;
    /**
     * Attached to secondSpinner; id 1 sends the selected position to setPrefixLength.
     */
    @Nullable
    private final AdapterViewBindingAdapter.OnItemSelected firstSpinnerItemListener;
    /**
     * Attached to firstSpinner, whose entries are the KeyPress names; id 5 sends the selected
     * position to setSymbologyPosition.
     */
    @Nullable
    private final AdapterViewBindingAdapter.OnItemSelected thirdSpinnerItemListener;
    /**
     * Click listener for actionButton; onItemClick ignores its id 6 and calls navigateBack
     * whenever a view model is set.
     */
    @Nullable
    private final View.OnClickListener buttonClickListener;
    /**
     * Checked listener for fourthSwitch; id 4 sends the new state to setAutoSend.
     */
    @Nullable
    private final CompoundButton.OnCheckedChangeListener compoundCheckedListener2;
    /**
     * Created lazily in executeBindings the first time a view model is present, then kept and
     * pointed at each later view model.
     */
    @Nullable
    private ConfigEditTextWatcher textWatcher;
    /**
     * Inverse side of firstSwitch: when the user toggles it, writes the checked state into the
     * enabled flag of the config's continuous-scanning settings. Each step of the chain (view
     * model, config field, config, settings, flag) is null-checked, so an edit made while any of
     * them is missing is dropped without error.
     */
    @Nullable
    private InverseBindingListener autoFocusListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data
            boolean autofocusEnabled = firstSwitch.isChecked();
            // Notify ViewModel
            ConfigEditViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<Config> config = viewModel.getConfig();
                if (config != null) {
                    Config val = config.get();
                    if (val != null) {
                        SeparatorSettings separators = val.getContinuousScanning();
                        if (separators != null) {
                            ObservableBoolean enabled = separators.getEnabled();
                            if (enabled != null) {
                                enabled.set(autofocusEnabled);
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Copies firstEditText's text into the continuous-scanning separator field, registered as id
     * 13; the write sets bit 0x2000 and rebinds firstEditText, and TextViewBindingAdapter.setText
     * leaves a view alone when its text is unchanged, so the round trip does not loop.
     */
    @Nullable
    private InverseBindingListener scannerNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data
            String name = TextViewBindingAdapter.getTextString(firstEditText);
            // Notify ViewModel
            ConfigEditViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<Config> config = viewModel.getConfig();
                if (config != null) {
                    Config val = config.get();
                    if (val != null) {
                        SeparatorSettings separators = val.getContinuousScanning();
                        if (separators != null) {
                            ObservableField<String> scannerName = separators.getSeparator();
                            if (scannerName != null) {
                                scannerName.set(name);
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Writes secondSwitch's state into the scanner settings' torch-enabled flag, which is
     * registered as id 5 (bit 0x20) and bound back to the same switch.
     */
    @Nullable
    private InverseBindingListener laserSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data
            boolean laserScanner = secondSwitch.isChecked();
            // Notify ViewModel
            ConfigEditViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<Config> config = viewModel.getConfig();
                if (config != null) {
                    Config val = config.get();
                    if (val != null) {
                        BarcodeScannerSettings scannerSettings = val.getBarcodeScanner();
                        if (scannerSettings != null) {
                            ObservableBoolean laserScannerFlag = scannerSettings.getTorchEnabled();
                            if (laserScannerFlag != null) {
                                laserScannerFlag.set(laserScanner);
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Writes thirdSwitch's state into the scanner settings' torch-button flag, registered as id 4
     * (bit 0x10).
     */
    @Nullable
    private InverseBindingListener settingsSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data
            boolean allowSettings = thirdSwitch.isChecked();
            // Notify ViewModel
            ConfigEditViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<Config> config = viewModel.getConfig();
                if (config != null) {
                    Config val = config.get();
                    if (val != null) {
                        BarcodeScannerSettings scannerSettings = val.getBarcodeScanner();
                        if (scannerSettings != null) {
                            ObservableBoolean allowSettingsFlag = scannerSettings.getTorchButton();
                            if (allowSettingsFlag != null) {
                                allowSettingsFlag.set(allowSettings);
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Writes thirdEditText's text as the head of the selected symbology's ReferenceBuilder.
     * setHead is called on the builder, not on an observable field, so the prefix and suffix texts
     * are refreshed from it only when the selected-symbology field itself reports a change (bit
     * 0x200).
     */
    @Nullable
    private InverseBindingListener keyPrefixListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data
            String prefix = TextViewBindingAdapter.getTextString(thirdEditText);
            // Notify ViewModel
            ConfigEditViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<ScanReference.ReferenceBuilder> reference = viewModel.getSelectedSymbology();
                if (reference != null) {
                    ScanReference.ReferenceBuilder val = reference.get();
                    if (val != null) {
                        val.setHead(prefix);
                    }
                }
            }
        }
    };
    /**
     * Same path as the prefix listener, but for fourthEditText and the builder's tail.
     */
    @Nullable
    private InverseBindingListener keySuffixListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data
            String suffix = TextViewBindingAdapter.getTextString(fourthEditText);
            // Notify ViewModel
            ConfigEditViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<ScanReference.ReferenceBuilder> reference = viewModel.getSelectedSymbology();
                if (reference != null) {
                    ScanReference.ReferenceBuilder val = reference.get();
                    if (val != null) {
                        val.setTail(suffix);
                    }
                }
            }
        }
    };
    /**
     * Turns fifthEditText's text into the keyboard initial delay. The current value, read through
     * a second getKeyboard call, is parse's fallback: with a stored 250, typing "300" stores 300,
     * while "12a" fails to parse and 250 is stored again.
     */
    @Nullable
    private InverseBindingListener delayFirstListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data
            String delay = TextViewBindingAdapter.getTextString(fifthEditText);
            // Notify ViewModel
            ConfigEditViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<Config> config = viewModel.getConfig();
                if (config != null) {
                    Config val = config.get();
                    if (val != null) {
                        InputSettings settings = val.getKeyboard();
                        if (settings != null) {
                            ObservableLong observable = settings.getInitialDelay();
                            if (observable != null) {
                                InputSettings settings2 = val.getKeyboard();
                                if (settings2 != null) {
                                    ObservableLong defaultLong = settings2.getInitialDelay();
                                    if (defaultLong != null) {
                                        // falls back to the current value when the text is no number
                                        observable.set(ViewDataBinding.parse(delay, defaultLong.get()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Same as delayFirstListener for sixthEditText and the per-key delay; an empty field also
     * fails to parse and keeps the old value.
     */
    @Nullable
    private InverseBindingListener delaySecondListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data
            String delay = TextViewBindingAdapter.getTextString(sixthEditText);
            // Notify ViewModel
            ConfigEditViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<Config> config = viewModel.getConfig();
                if (config != null) {
                    Config val = config.get();
                    if (val != null) {
                        InputSettings settings = val.getKeyboard();
                        if (settings != null) {
                            ObservableLong observable = settings.getKeyDelay();
                            if (observable != null) {
                                InputSettings settings2 = val.getKeyboard();
                                if (settings2 != null) {
                                    ObservableLong defaultLong = settings2.getKeyDelay();
                                    if (defaultLong != null) {
                                        observable.set(ViewDataBinding.parse(delay, defaultLong.get()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Writes fifthSwitch's state into the config's enabled state, registered as id 15 (bit
     * 0x8000).
     */
    @Nullable
    private InverseBindingListener enableSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data
            boolean enabled = fifthSwitch.isChecked();
            // Notify ViewModel
            ConfigEditViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<Config> config = viewModel.getConfig();
                if (config != null) {
                    Config val = config.get();
                    if (val != null) {
                        ObservableBoolean observable = val.getEnabledState();
                        if (observable != null) {
                            observable.set(enabled);
                        }
                    }
                }
            }
        }
    };
    /**
     * Writes seventhEditText's text into the config's name field, which is registered as id 14
     * (bit 0x4000) and bound back to the same view.
     */
    @Nullable
    private InverseBindingListener suffixTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data
            String name = TextViewBindingAdapter.getTextString(seventhEditText);
            // Notify ViewModel
            ConfigEditViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<Config> config = viewModel.getConfig();
                if (config != null) {
                    Config val = config.get();
                    if (val != null) {
                        ObservableField<String> nameField = val.getName();
                        if (nameField != null) {
                            nameField.set(name);
                        }
                    }
                }
            }
        }
    };
    /**
     * Writes tenthSwitch's state into the scanner settings' beep flag, registered as id 16 (bit
     * 0x10000).
     */
    @Nullable
    private InverseBindingListener cameraSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data
            boolean cameraSwitch = tenthSwitch.isChecked();
            // Notify ViewModel
            ConfigEditViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<Config> config = viewModel.getConfig();
                if (config != null) {
                    Config val = config.get();
                    if (val != null) {
                        BarcodeScannerSettings scannerSettings = val.getBarcodeScanner();
                        if (scannerSettings != null) {
                            ObservableBoolean cameraSwitchFlag = scannerSettings.getBeepEnabled();
                            if (cameraSwitchFlag != null) {
                                cameraSwitchFlag.set(cameraSwitch);
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Writes ninthSwitch's state into the scanner settings' vibrate flag, registered as id 8 (bit
     * 0x100).
     */
    @Nullable
    private InverseBindingListener visibilitySwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data
            boolean hasVisibility = ninthSwitch.isChecked();
            // Notify ViewModel
            ConfigEditViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<Config> config = viewModel.getConfig();
                if (config != null) {
                    Config val = config.get();
                    if (val != null) {
                        BarcodeScannerSettings scannerSettings = val.getBarcodeScanner();
                        if (scannerSettings != null) {
                            ObservableBoolean cameraSwitchVisibility = scannerSettings.getVibrateEnabled();
                            if (cameraSwitchVisibility != null) {
                                cameraSwitchVisibility.set(hasVisibility);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Pending-change mask. Bits 0x1 through 0x20000 stand for local observable ids 0 to 17 (bit =
     * 1 << id), 0x40000 for a new view model and 0x80000 for a full invalidation. Starts at -1 but
     * is replaced by 0x80000 when the constructor calls invalidateAll; outside its initializer it
     * is read and written only under the instance lock.
     */
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks the root view and fills a 25-slot array with the tagged views and the two
     * id-mapped views; the private constructor then picks them out by slot.
     */
    public ConfigEditBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    /**
     * Casts each array slot to its view type; slot numbers must match the layout's binding tags
     * and sViewsWithIds, since a wrong slot throws ClassCastException or NullPointerException
     * here.
     */
    private ConfigEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 18 reserves registration slots for local observable ids 0 through 17, used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 18
                , (RecyclerView) bindings[24]
                , (Toolbar) bindings[23]
        );
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // Clearing the tag drops the binding tag mapBindings used to find the view; the same is
        // done for every bound view.
        this.coordinatorLayout.setTag(null);
        this.appBarLayout = (AppBarLayout) bindings[1];
        this.appBarLayout.setTag(null);
        this.firstSwitch = (SwitchCompat) bindings[10];
        this.firstSwitch.setTag(null);
        this.firstInputLayout = (TextInputLayout) bindings[11];
        this.firstInputLayout.setTag(null);
        this.firstEditText = (TextInputEditText) bindings[12];
        this.firstEditText.setTag(null);
        this.secondSwitch = (SwitchCompat) bindings[13];
        this.secondSwitch.setTag(null);
        this.thirdSwitch = (SwitchCompat) bindings[14];
        this.thirdSwitch.setTag(null);
        this.secondEditText = (TextInputEditText) bindings[15];
        this.secondEditText.setTag(null);
        this.fourthSwitch = (SwitchCompat) bindings[16];
        this.fourthSwitch.setTag(null);
        this.thirdEditText = (TextInputEditText) bindings[17];
        this.thirdEditText.setTag(null);
        this.fourthEditText = (TextInputEditText) bindings[18];
        this.fourthEditText.setTag(null);
        this.firstSpinner = (Spinner) bindings[19];
        this.firstSpinner.setTag(null);
        this.scrollView = (NestedScrollView) bindings[2];
        this.scrollView.setTag(null);
        this.fifthEditText = (TextInputEditText) bindings[20];
        this.fifthEditText.setTag(null);
        this.sixthEditText = (TextInputEditText) bindings[21];
        this.sixthEditText.setTag(null);
        this.actionButton = (Button) bindings[22];
        this.actionButton.setTag(null);
        this.fifthSwitch = (SwitchCompat) bindings[3];
        this.fifthSwitch.setTag(null);
        this.seventhEditText = (TextInputEditText) bindings[4];
        this.seventhEditText.setTag(null);
        this.secondSpinner = (Spinner) bindings[5];
        this.secondSpinner.setTag(null);
        this.thirdSpinner = (Spinner) bindings[6];
        this.thirdSpinner.setTag(null);
        this.eighthSwitch = (SwitchCompat) bindings[7];
        this.eighthSwitch.setTag(null);
        this.ninthSwitch = (SwitchCompat) bindings[8];
        this.ninthSwitch.setTag(null);
        this.tenthSwitch = (SwitchCompat) bindings[9];
        this.tenthSwitch.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        this.compoundCheckedListener = new CheckedChangeHandler(this, 3);
        this.spinnerItemListener = new ItemSelectedHandler(this, 2);
        this.firstSpinnerItemListener = new ItemSelectedHandler(this, 1);
        this.thirdSpinnerItemListener = new ItemSelectedHandler(this, 5);
        this.buttonClickListener = new ClickHandler(this, 6);
        this.compoundCheckedListener2 = new CheckedChangeHandler(this, 4);
        // Schedules the first full pass, in which listeners and spinner entries are attached along
        // with all values.
        invalidateAll();
    }

    /**
     * Each change callback keeps one rule: a whole-object change (fieldId 0) sets the bit for the
     * local id the observable was registered under and returns true so a rebind is requested; any
     * other property id is ignored. Here id 0, the scanner GUI style, sets 0x1.
     */
    private boolean onGuiStyleChanged(ObservableField<BarcodeScannerSettings.GuiStyle> value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Keyboard initial delay, registered as id 1, bit 0x2.
     */
    private boolean onDelayValueChanged(ObservableLong value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Continuous-scanning enabled flag, registered as id 11, bit 0x800.
     */
    private boolean onCameraSwitchFlagChanged(ObservableBoolean value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Selected symbology builder field, registered as id 9, bit 0x200; prefix and suffix texts are
     * refreshed from it.
     */
    private boolean onCameraSwitchVisibilityChanged(ObservableField<ScanReference.ReferenceBuilder> value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Replaces the view model and sets 0x40000, which every view-model-dependent mask in
     * executeBindings includes, so all observables are re-read and re-registered against the new
     * model. With null, every registration is updated to a null source and views receive default
     * values.
     */
    @Override
    public void setViewModel(@Nullable ConfigEditViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x40000L;
        }
        // Notifies property observers of the binding, then schedules executeBindings, which is
        // where the new model is actually read.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * True while any bit is set, which includes the time between construction and the first
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Assigns rather than ORs, so earlier bits are replaced by 0x80000; that is enough because
     * every apply mask in executeBindings contains 0x80000, and the listener block checks only
     * that bit.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x80000;
        }
        requestRebind();
    }

    /**
     * Keyboard per-key delay, registered as id 3, bit 0x8.
     */
    private boolean onSettingsLongChanged(ObservableLong value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Scanner vibrate flag, registered as id 8, bit 0x100.
     */
    private boolean onEnableFlagChanged(ObservableBoolean value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Scanner beep flag, registered as id 16, bit 0x10000.
     */
    private boolean onLaserFlagChanged(ObservableBoolean value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Config name field, registered as id 14, bit 0x4000.
     */
    private boolean onKeyPrefixChanged(ObservableField<String> value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Config enabled state, registered as id 15, bit 0x8000.
     */
    private boolean onAutoFocusFlagChanged(ObservableBoolean value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Scanner torch-enabled flag, registered as id 5, bit 0x20.
     */
    private boolean onSwitchFlagChanged(ObservableBoolean value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Camera-button visibility field, registered as id 17, bit 0x20000.
     */
    private boolean onKeyPressChanged(ObservableField<BarcodeScannerSettings.CameraSwitchVisibility> value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Scanner torch-button flag, registered as id 4, bit 0x10.
     */
    private boolean onDelayFlagChanged(ObservableBoolean value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * View model position, registered as id 6, bit 0x40; it becomes the scroll view's bottom
     * padding.
     */
    private boolean onFirstIndexChanged(ObservableInt value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Continuous-scanning separator field, registered as id 13, bit 0x2000.
     */
    private boolean onSuffixTextChanged(ObservableField<String> value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the local id the observable was registered under in executeBindings; the casts
     * hold because each id is only ever registered with one observable type. Unknown ids return
     * false, so no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onGuiStyleChanged((ObservableField<BarcodeScannerSettings.GuiStyle>) object, fieldId);
            case 1:
                return onDelayValueChanged((ObservableLong) object, fieldId);
            case 2:
                return onEnabledChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onSettingsLongChanged((ObservableLong) object, fieldId);
            case 4:
                return onDelayFlagChanged((ObservableBoolean) object, fieldId);
            case 5:
                return onSwitchFlagChanged((ObservableBoolean) object, fieldId);
            case 6:
                return onFirstIndexChanged((ObservableInt) object, fieldId);
            case 7:
                return onSpinnerIndexChanged((ObservableInt) object, fieldId);
            case 8:
                return onEnableFlagChanged((ObservableBoolean) object, fieldId);
            case 9:
                return onCameraSwitchVisibilityChanged((ObservableField<ScanReference.ReferenceBuilder>) object, fieldId);
            case 10:
                return onConfigChanged((ObservableField<Config>) object, fieldId);
            case 11:
                return onCameraSwitchFlagChanged((ObservableBoolean) object, fieldId);
            case 12:
                return onKeyPressChangedFlag((ObservableField<Config.KeyPress>) object, fieldId);
            case 13:
                return onSuffixTextChanged((ObservableField<String>) object, fieldId);
            case 14:
                return onKeyPrefixChanged((ObservableField<String>) object, fieldId);
            case 15:
                return onAutoFocusFlagChanged((ObservableBoolean) object, fieldId);
            case 16:
                return onLaserFlagChanged((ObservableBoolean) object, fieldId);
            case 17:
                return onKeyPressChanged((ObservableField<BarcodeScannerSettings.CameraSwitchVisibility>) object, fieldId);
        }
        return false;
    }

    /**
     * Append-key-press field, registered as id 12, bit 0x1000.
     */
    private boolean onKeyPressChangedFlag(ObservableField<Config.KeyPress> value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in two phases: first it reads only the sources whose bits are set,
     * re-registering each observable it passes, then it pushes values into views under the same
     * masks. Each mask is a source's own bit plus the bits of every parent it is reached through,
     * plus 0xc0000. Example: a change only to the initial delay leaves 0x2; 0x2 & 0xffd3f fetches
     * the config, 0xc040a and 0xc0402 match, and only fifthEditText's text is set.
     */
    @Override
    protected void executeBindings() {
        long oldDirtyFlags;
        // Snapshot and clear under the lock; a change reported while this pass runs sets fresh
        // bits and gets its own pass instead of being lost.
        synchronized (this) {
            oldDirtyFlags = dirtyFlags;
            dirtyFlags = 0L;
        }
        ConfigEditViewModel viewModel = mViewModel;
        // These defaults (0, false, null) reach a view only when that view's mask matched, and in
        // that case they were recomputed, so a default in a view means its source was null; an int
        // 0 visibility equals View.VISIBLE.
        int actionButtonVisibility = 0;
        String patternText = null;
        boolean separatorEnabled = false;
        String separatorText = null;
        int separatorLayoutVisibility = 0;
        ConfigEditTextWatcher patternWatcher = null;
        String nameText = null;
        boolean enableKeyboardSwitch = false;
        boolean aimAndScanChecked = false;
        String configSuffix = null;
        String configPrefix = null;
        boolean laserChecked = false;
        int optionSwitchVisibility = 0;
        int keyPressIndex = 0;
        boolean settingsAllowedChecked = false;
        boolean optionChecked = false;
        boolean visibilityChecked = false;
        boolean cameraSwitchChecked = false;
        int cameraVisibilityIndex = 0;
        int scrollOffset = 0;
        String firstDelayText = null;
        String secondDelayText = null;
        ArrayAdapter<String> spinnerAdapter = null;
        int topMargin = 0;
        int guiStyleIndex = 0;

        // 0xfffff covers all 20 tracked bits; with none set, nothing is read and no apply block
        // matches either.
        if ((oldDirtyFlags & 0xfffffL) != 0L) {
            // Position and symbology count hang directly off the view model, so their masks hold
            // only their own bit plus 0xc0000.
            if ((oldDirtyFlags & 0xc0040L) != 0L) {
                // bind observables
                ObservableInt scrollOffsetField = viewModel != null ? viewModel.getPosition() : null;
                updateRegistration(6, scrollOffsetField);
                scrollOffset = scrollOffsetField != null ? scrollOffsetField.get() : 0;
            }
            // The symbology count read here is passed to BindingAdapters.setTopMargin for the app
            // bar.
            if ((oldDirtyFlags & 0xc0080L) != 0L) {
                // bind observables
                ObservableInt topMarginField = viewModel != null ? viewModel.getSymbologyCount() : null;
                updateRegistration(7, topMarginField);
                topMargin = topMarginField != null ? topMarginField.get() : 0;
            }
            // Prefix and suffix come from the selected ReferenceBuilder; with no builder both stay
            // null and the two texts are cleared.
            if ((oldDirtyFlags & 0xc0200L) != 0L) {
                // bind observables
                ObservableField<ScanReference.ReferenceBuilder> reference = viewModel != null ? viewModel.getSelectedSymbology() : null;
                updateRegistration(9, reference);
                ScanReference.ReferenceBuilder builder = reference != null ? reference.get() : null;
                if (builder != null) {
                    configSuffix = builder.getTail();
                    configPrefix = builder.getHead();
                }
            }
            // 0xffd3f is every bit except 6, 7 and 9, that is, every source reached through the
            // config. The config field is registered as id 10, so replacing the Config sets 0x400,
            // which is in every nested mask below, making all child observables re-read and
            // re-registered against the new object.
            if ((oldDirtyFlags & 0xffd3fL) != 0L) {
                // bind observables
                ObservableField<Config> configField = viewModel != null ? viewModel.getConfig() : null;
                updateRegistration(10, configField);
                Config config = configField != null ? configField.get() : null;
                // Savable state, scan specs and matrix-scan setting come from plain getters, not
                // observables, so they refresh only on 0x400 or 0xc0000.
                long configDirty = oldDirtyFlags & 0xc0400L;
                if (configDirty != 0L) {
                    boolean actionVisible;
                    List<BarcodeRule> rules;
                    if (config != null) {
                        actionVisible = config.isSavable();
                        rules = config.getScanSpecs();
                    } else {
                        rules = null;
                        actionVisible = false;
                    }
                    if (configDirty != 0L) {
                        oldDirtyFlags |= actionVisible ? 0x2000000L : 0x1000000L;
                    }
                    actionButtonVisibility = actionVisible ? View.VISIBLE : View.GONE;
                    // getFromList yields null for a null or empty list, so with no rules the
                    // pattern text is null; otherwise the first rule's validation Pattern is shown
                    // as its source string, e.g. a rule validated by [0-9]+ shows "[0-9]+".
                    BarcodeRule firstRule = rules != null ? ViewDataBinding.getFromList(rules, 0) : null;
                    Pattern pattern = firstRule != null ? firstRule.getValidation() : null;
                    patternText = pattern != null ? pattern.toString() : null;
                }
                if ((oldDirtyFlags & 0xc0404L) != 0L) {
                    // bind observables
                    ObservableBoolean aimAndScan = config != null ? config.getAimAndScan() : null;
                    // Aim-and-scan flag, id 2, sets eighthSwitch's checked state; toggles of that
                    // switch go out through handler id 3 to setAppendEnter.
                    updateRegistration(2, aimAndScan);
                    aimAndScanChecked = aimAndScan != null ? aimAndScan.get() : false;
                }
                if ((oldDirtyFlags & 0xc1400L) != 0L) {
                    // bind observables
                    ObservableField<Config.KeyPress> keyPressField = config != null ? config.getAppendKeyPress() : null;
                    updateRegistration(12, keyPressField);
                    Config.KeyPress keyPress = keyPressField != null ? keyPressField.get() : null;
                    // The spinner position is the enum ordinal; a null key press selects position
                    // 0.
                    keyPressIndex = keyPress != null ? keyPress.ordinal() : 0;
                }
                // 0xf0531 gathers the bits of everything read through getBarcodeScanner (GUI
                // style, torch button, torch enabled, vibrate, beep, camera button) plus the
                // config bit and the two global bits.
                if ((oldDirtyFlags & 0xf0531L) != 0L) {
                    BarcodeScannerSettings scannerSettings = config != null ? config.getBarcodeScanner() : null;
                    long guiStyleDirty = oldDirtyFlags & 0xc0401L;
                    if (guiStyleDirty != 0L) {
                        // bind observables
                        ObservableField<BarcodeScannerSettings.GuiStyle> guiStyleField = scannerSettings != null ? scannerSettings.getGuiStyle() : null;
                        updateRegistration(0, guiStyleField);
                        BarcodeScannerSettings.GuiStyle guiStyle = guiStyleField != null ? guiStyleField.get() : null;
                        guiStyleIndex = guiStyle != null ? guiStyle.ordinal() : 0;
                        // Only the LASER style hides fourthSwitch; every other style, and a null
                        // style, leaves it visible. A null style also gives index 0 for
                        // secondSpinner.
                        boolean guiStyleLaser = guiStyle == BarcodeScannerSettings.GuiStyle.LASER;
                        if (guiStyleDirty != 0L) {
                            oldDirtyFlags |= guiStyleLaser ? 0x200000L : 0x100000L;
                        }
                        optionSwitchVisibility = guiStyleLaser ? View.GONE : View.VISIBLE;
                    }
                    if ((oldDirtyFlags & 0xc0410L) != 0L) {
                        // bind observables
                        ObservableBoolean allowSettings = scannerSettings != null ? scannerSettings.getTorchButton() : null;
                        updateRegistration(4, allowSettings);
                        settingsAllowedChecked = allowSettings != null ? allowSettings.get() : false;
                    }
                    if ((oldDirtyFlags & 0xc0420L) != 0L) {
                        // bind observables
                        ObservableBoolean laserScanner = scannerSettings != null ? scannerSettings.getTorchEnabled() : null;
                        updateRegistration(5, laserScanner);
                        laserChecked = laserScanner != null ? laserScanner.get() : false;
                    }
                    if ((oldDirtyFlags & 0xc0500L) != 0L) {
                        // bind observables
                        ObservableBoolean hasVisibility = scannerSettings != null ? scannerSettings.getVibrateEnabled() : null;
                        updateRegistration(8, hasVisibility);
                        visibilityChecked = hasVisibility != null ? hasVisibility.get() : false;
                    }
                    // Matrix-scan state is read, not observed, so fourthSwitch reflects it as of
                    // the last config or view-model change.
                    if ((oldDirtyFlags & 0xc0400L) != 0L) {
                        SettingsMap settingsMap = scannerSettings != null ? scannerSettings.getRecognitionSettings() : null;
                        optionChecked = settingsMap != null ? settingsMap.isMatrixScanEnabled() : false;
                    }
                    if ((oldDirtyFlags & 0xd0400L) != 0L) {
                        // bind observables
                        ObservableBoolean cameraSwitch = scannerSettings != null ? scannerSettings.getBeepEnabled() : null;
                        updateRegistration(16, cameraSwitch);
                        cameraSwitchChecked = cameraSwitch != null ? cameraSwitch.get() : false;
                    }
                    if ((oldDirtyFlags & 0xe0400L) != 0L) {
                        // bind observables
                        ObservableField<BarcodeScannerSettings.CameraSwitchVisibility> cameraVisibilityField = scannerSettings != null ? scannerSettings.getCameraButton() : null;
                        updateRegistration(17, cameraVisibilityField);
                        BarcodeScannerSettings.CameraSwitchVisibility cameraVisibility = cameraVisibilityField != null ? cameraVisibilityField.get() : null;
                        cameraVisibilityIndex = cameraVisibility != null ? cameraVisibility.ordinal() : 0;
                    }
                }
                // Both delays come from getKeyboard; 0xc040a is their two bits plus the config bit
                // and the global bits.
                if ((oldDirtyFlags & 0xc040aL) != 0L) {
                    InputSettings inputSettings = config != null ? config.getKeyboard() : null;
                    if ((oldDirtyFlags & 0xc0402L) != 0L) {
                        // bind observables
                        ObservableLong firstDelay = inputSettings != null ? inputSettings.getInitialDelay() : null;
                        updateRegistration(1, firstDelay);
                        long firstDelayValue = firstDelay != null ? firstDelay.get() : 0L;
                        // Concatenation turns the long into text, so a delay of 250 shows "250"
                        // and a missing observable shows "0".
                        firstDelayText = "" + firstDelayValue;
                    }
                    if ((oldDirtyFlags & 0xc0408L) != 0L) {
                        // bind observables
                        ObservableLong secondDelay = inputSettings != null ? inputSettings.getKeyDelay() : null;
                        updateRegistration(3, secondDelay);
                        secondDelayText = "" + (secondDelay != null ? secondDelay.get() : 0L);
                    }
                }
                if ((oldDirtyFlags & 0xc4400L) != 0L) {
                    // bind observables
                    ObservableField<String> nameField = config != null ? config.getName() : null;
                    updateRegistration(14, nameField);
                    nameText = nameField != null ? nameField.get() : null;
                }
                if ((oldDirtyFlags & 0xc2c00L) != 0L) {
                    SeparatorSettings separators = config != null ? config.getContinuousScanning() : null;
                    // The enabled flag drives both firstSwitch's checked state and
                    // firstInputLayout's visibility: false gives GONE, so the separator field is
                    // hidden while continuous scanning is off.
                    long separatorDirty = oldDirtyFlags & 0xc0c00L;
                    if (separatorDirty != 0L) {
                        // bind observables
                        ObservableBoolean enabled = separators != null ? separators.getEnabled() : null;
                        updateRegistration(11, enabled);
                        separatorEnabled = enabled != null ? enabled.get() : false;
                        if (separatorDirty != 0L) {
                            oldDirtyFlags |= separatorEnabled ? 0x800000L : 0x400000L;
                        }
                        separatorLayoutVisibility = !separatorEnabled ? View.GONE : View.VISIBLE;
                    }
                    if ((oldDirtyFlags & 0xc2400L) != 0L) {
                        // bind observables
                        ObservableField<String> separator = separators != null ? separators.getSeparator() : null;
                        updateRegistration(13, separator);
                        separatorText = separator != null ? separator.get() : null;
                    }
                }
                if ((oldDirtyFlags & 0xc8400L) != 0L) {
                    // bind observables
                    ObservableBoolean enabledField = config != null ? config.getEnabledState() : null;
                    updateRegistration(15, enabledField);
                    enableKeyboardSwitch = enabledField != null ? enabledField.get() : false;
                }
            }
            // With a null model patternWatcher stays null and secondEditText is bound with no
            // after-text watcher.
            if ((oldDirtyFlags & 0xc0000L) != 0L && viewModel != null) {
                // the watcher is created once and reused for every view model
                ConfigEditTextWatcher watcher = this.textWatcher;
                if (watcher == null) {
                    watcher = new ConfigEditTextWatcher();
                    this.textWatcher = watcher;
                }
                patternWatcher = watcher.withViewModel(viewModel);
            }
            // secondSpinner's adapter comes from the view model and is fetched under the GUI-style
            // mask, so setSelectedItemPosition can install it before selecting.
            if ((oldDirtyFlags & 0xc0401L) != 0L && viewModel != null) {
                spinnerAdapter = viewModel.getSpinnerAdapter();
            }
        }
        // batch finished
        if ((oldDirtyFlags & 0xc0080L) != 0L) {
            BindingAdapters.setTopMargin(this.appBarLayout, topMargin);
        }
        // On the first pass firstSwitch's checked state is set here, before its inverse listener
        // is attached below, so that set does not report back into the model.
        if ((oldDirtyFlags & 0xc0c00L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.firstSwitch, separatorEnabled);
            this.firstInputLayout.setVisibility(separatorLayoutVisibility);
        }
        // Only the full pass attaches listeners and spinner entries; a later setViewModel keeps
        // them, since they read mViewModel when events arrive.
        if ((oldDirtyFlags & 0x80000L) != 0L) {
            CompoundButtonBindingAdapter.setListeners(this.firstSwitch, null, autoFocusListener);
            TextViewBindingAdapter.setTextWatcher(this.firstEditText, null, null, null, scannerNameListener);
            CompoundButtonBindingAdapter.setListeners(this.secondSwitch, null, laserSwitchListener);
            CompoundButtonBindingAdapter.setListeners(this.thirdSwitch, null, settingsSwitchListener);
            CompoundButtonBindingAdapter.setListeners(this.fourthSwitch, compoundCheckedListener2, null);
            TextViewBindingAdapter.setTextWatcher(this.thirdEditText, null, null, null, keyPrefixListener);
            TextViewBindingAdapter.setTextWatcher(this.fourthEditText, null, null, null, keySuffixListener);
            // Spinner entries are fixed enum name lists set once; firstSpinner's and
            // thirdSpinner's selections below are ordinals into these lists.
            AbsSpinnerBindingAdapter.setEntries(this.firstSpinner, Config.KeyPress.entriesAsStrings());
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.firstSpinner, thirdSpinnerItemListener, null, null);
            TextViewBindingAdapter.setTextWatcher(this.fifthEditText, null, null, null, delayFirstListener);
            TextViewBindingAdapter.setTextWatcher(this.sixthEditText, null, null, null, delaySecondListener);
            this.actionButton.setOnClickListener(buttonClickListener);
            CompoundButtonBindingAdapter.setListeners(this.fifthSwitch, null, enableSwitchListener);
            TextViewBindingAdapter.setTextWatcher(this.seventhEditText, null, null, null, suffixTextListener);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.secondSpinner, firstSpinnerItemListener, null, null);
            AbsSpinnerBindingAdapter.setEntries(this.thirdSpinner, BarcodeScannerSettings.CameraSwitchVisibility.entriesAsStrings());
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.thirdSpinner, spinnerItemListener, null, null);
            CompoundButtonBindingAdapter.setListeners(this.eighthSwitch, compoundCheckedListener, null);
            CompoundButtonBindingAdapter.setListeners(this.ninthSwitch, null, visibilitySwitchListener);
            CompoundButtonBindingAdapter.setListeners(this.tenthSwitch, null, cameraSwitchListener);
        }
        if ((oldDirtyFlags & 0xc2400L) != 0L) {
            TextViewBindingAdapter.setText(this.firstEditText, separatorText);
        }
        if ((oldDirtyFlags & 0xc0420L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.secondSwitch, laserChecked);
        }
        if ((oldDirtyFlags & 0xc0410L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.thirdSwitch, settingsAllowedChecked);
        }
        // Pattern text, fourthSwitch's checked state and the button's visibility all depend only
        // on the config object; the button shows only when the config reports itself savable.
        if ((oldDirtyFlags & 0xc0400L) != 0L) {
            TextViewBindingAdapter.setText(this.secondEditText, patternText);
            CompoundButtonBindingAdapter.setChecked(this.fourthSwitch, optionChecked);
            this.actionButton.setVisibility(actionButtonVisibility);
        }
        // Replaces secondEditText's after-text watcher whenever the view model changes; pattern
        // edits reach the model only through this watcher, as this field has no inverse listener.
        if ((oldDirtyFlags & 0xc0000L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.secondEditText, null, null, patternWatcher, null);
        }
        // GUI style drives both fourthSwitch's visibility and secondSpinner's selection, together
        // with the adapter fetched under the same mask.
        if ((oldDirtyFlags & 0xc0401L) != 0L) {
            this.fourthSwitch.setVisibility(optionSwitchVisibility);
            AdapterViewBindingAdapter.setSelectedItemPosition(this.secondSpinner, guiStyleIndex, spinnerAdapter);
        }
        if ((oldDirtyFlags & 0xc0200L) != 0L) {
            TextViewBindingAdapter.setText(this.thirdEditText, configPrefix);
            TextViewBindingAdapter.setText(this.fourthEditText, configSuffix);
        }
        if ((oldDirtyFlags & 0xc1400L) != 0L) {
            AdapterViewBindingAdapter.setSelectedItemPosition(this.firstSpinner, keyPressIndex);
        }
        // The view model's position becomes the scroll view's bottom padding in pixels.
        if ((oldDirtyFlags & 0xc0040L) != 0L) {
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.scrollView, scrollOffset);
        }
        if ((oldDirtyFlags & 0xc0402L) != 0L) {
            TextViewBindingAdapter.setText(this.fifthEditText, firstDelayText);
        }
        if ((oldDirtyFlags & 0xc0408L) != 0L) {
            TextViewBindingAdapter.setText(this.sixthEditText, secondDelayText);
        }
        if ((oldDirtyFlags & 0xc8400L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.fifthSwitch, enableKeyboardSwitch);
        }
        if ((oldDirtyFlags & 0xc4400L) != 0L) {
            TextViewBindingAdapter.setText(this.seventhEditText, nameText);
        }
        if ((oldDirtyFlags & 0xe0400L) != 0L) {
            AdapterViewBindingAdapter.setSelectedItemPosition(this.thirdSpinner, cameraVisibilityIndex);
        }
        if ((oldDirtyFlags & 0xc0404L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.eighthSwitch, aimAndScanChecked);
        }
        if ((oldDirtyFlags & 0xc0500L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.ninthSwitch, visibilityChecked);
        }
        if ((oldDirtyFlags & 0xd0400L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.tenthSwitch, cameraSwitchChecked);
        }
    }

    private boolean onEnabledChanged(ObservableBoolean value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onSpinnerIndexChanged(ObservableInt value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onConfigChanged(ObservableField<Config> value, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onItemChecked(int id, CompoundButton view, boolean checked) {
        boolean viewModelNull = false;
        ConfigEditViewModel viewModel = mViewModel;
        // Validate that ViewModel exists
        switch (id) {
            case 3: {
                viewModelNull = viewModel != null;
                if (viewModelNull) {
                    viewModel.setAppendEnter(checked);
                }
                break;
            }
            case 4: {
                viewModelNull = viewModel != null;
                if (viewModelNull) {
                    viewModel.setAutoSend(checked);
                }
                break;
            }
        }
    }

    @Override
    public final void onSelected(int id, AdapterView view, View internalView, int position, long value) {
        boolean viewModelNull = false;
        ConfigEditViewModel viewModel = mViewModel;
        // Validate that ViewModel exists
        switch (id) {
            case 1: {
                viewModelNull = viewModel != null;
                if (viewModelNull) {
                    viewModel.setPrefixLength(position);
                }
                break;
            }
            case 2: {
                viewModelNull = viewModel != null;
                if (viewModelNull) {
                    viewModel.setSuffixLength(position);
                }
                break;
            }
            case 5: {
                viewModelNull = viewModel != null;
                if (viewModelNull) {
                    viewModel.setSymbologyPosition(position);
                }
                break;
            }
        }
    }

    /**
     * Only actionButton uses this callback, so the id is not checked.
     */
    @Override
    public final void onItemClick(int id, View view) {
        ConfigEditViewModel viewModel = mViewModel;
        // Validate that ViewModel exists
        boolean viewModelNull = viewModel != null;
        if (viewModelNull) {
            viewModel.navigateBack();
        }
    }

    /**
     * Adapter from the after-text callback to onPatternChanged; executeBindings keeps one instance
     * per binding and points it at each new view model.
     */
    public static class ConfigEditTextWatcher implements TextViewBindingAdapter.AfterTextChanged {

        private ConfigEditViewModel viewModel;

        /**
         * Returns null for a null model so the result can go straight to setTextWatcher and attach
         * nothing.
         */
        public ConfigEditTextWatcher withViewModel(ConfigEditViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null ? null : this);
        }

        /**
         * Expects withViewModel to have been given a non-null model first; executeBindings calls
         * it only in that case.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            viewModel.onPatternChanged(editable);
        }
    }

    /**
     * Only the viewModel variable id is accepted, and the value is cast to ConfigEditViewModel;
     * any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.belritra.keyboardwedge.ui.configs.edit.ConfigEditViewModel) variable);
            return true;
        }
        return false;
    }
}
