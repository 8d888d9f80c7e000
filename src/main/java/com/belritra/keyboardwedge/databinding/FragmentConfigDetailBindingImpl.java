/*
 * Binds a ConfigDetailViewModel to the config detail screen: the app bar's height, the scroll
 * view's and toolbar's top margins, and three texts taken from the current Config. The model's
 * Config field, top padding and content width sit in slots 0, 1 and 3. Slots 2, 4 and 5 hold text
 * fields read from inside that Config, so they are re-registered each time the Config is re-read.
 * A slot change sets its bit, setViewModel sets bit 64 and invalidateAll sets bit 128;
 * executeBindings clears the bits and refreshes only the views whose masks match.
 */
package com.belritra.keyboardwedge.databinding;

import com.belritra.keyboardwedge.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.belritra.KeyboardWedge.R;
import com.belritra.configs.Config;
import com.belritra.keyboardwedge.ui.configs.detail.ConfigDetailViewModel;
import com.belritra.utils.databinding.BindingAdapters;

public class FragmentConfigDetailBindingImpl extends FragmentConfigDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The recycler view has an id but no expression; it is array index 7 and goes to the
        // superclass.
        sViewsWithIds.put(R.id.node_path_recycler_view, 7);
    }
    // views
    @NonNull
    private final RelativeLayout pathContainer;
    @NonNull
    private final TextView pathText;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView valueText;
    // bit set of bindings that still have to be re-evaluated
    private long dirtyFlags = -1L;
    /**
     * Maps 8 views (indices 0 to 7) under root into the array the private constructor reads.
     */
    public FragmentConfigDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentConfigDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable slots, matching cases 0 to 5 of onFieldChange; indices
        // 1, 4, 7 and 2 become appBar, scrollView, recyclerView and toolbar.
        super(bindingComponent, root, 6
                , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                , (android.widget.ScrollView) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (androidx.appcompat.widget.Toolbar) bindings[2]
        );
        this.appBar.setTag(null);
        this.scrollView.setTag(null);
        this.pathContainer = (RelativeLayout) bindings[0];
        this.pathContainer.setTag(null);
        this.pathText = (TextView) bindings[3];
        this.pathText.setTag(null);
        this.nameText = (TextView) bindings[5];
        this.nameText.setTag(null);
        this.valueText = (TextView) bindings[6];
        this.valueText.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Bit 128 makes the first pass evaluate everything.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots as registered in executeBindings: 0 the Config field, 1 top padding, 2 package
        // pattern text, 3 content width, 4 the Config's name, 5 its description. Each bit is 1
        // shifted left by the slot number, so slot 4 sets 16.
        switch (localFieldId) {
            case 0 :
                return onChangeConfig((ObservableField<Config>) object, fieldId);
            case 1 :
                return onChangeCount((ObservableInt) object, fieldId);
            case 2 :
                return onChangeName((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeCountHeight((ObservableInt) object, fieldId);
            case 4 :
                return onChangePath((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeValue((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-value change (field id 0) marks the bit and returns true so the base class
     * schedules a rebind; other ids are ignored.
     */
    private boolean onChangeConfig(ObservableField<Config> ConfigFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCount(ObservableInt CountFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeName(ObservableField<String> NameFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCountHeight(ObservableInt CountHeightFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePath(ObservableField<String> PathFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeValue(ObservableField<String> ValueFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 64 is in every mask below, so a new or null model makes every value be fetched and
     * re-registered; property id 1 is then notified.
     */
    @Override
    public void setViewModel(@Nullable ConfigDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 64L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the bits under the lock, so changes that arrive during the pass are
        // kept for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ConfigDetailViewModel ViewModel = viewModel;
        String configName;
        String configPath;
        String configValue;
        int topPadding;
        int appBarHeight;
        if ((dirtyFlags & 255L) != 0) {
            // 245 is 128 + 64 + 32 + 16 + 4 + 1: the Config is re-read when the model, the Config
            // itself or any of its three text fields changed. Example: a description change sets
            // only 32, so the Config is fetched again but only the 225 block re-reads its text.
            if ((dirtyFlags & 245L) != 0) {
                ObservableField<Config> configObservable;
                if (ViewModel != null) {
                    configObservable = ViewModel.getConfigObservable();
                } else {
                    configObservable = null;
                }
                updateRegistration(0, configObservable);
                Config config;
                if (configObservable != null) {
                    config = configObservable.get();
                } else {
                    config = null;
                }
                // 197 is 128 + 64 + 4 + 1; the package pattern text goes to the value view. A new
                // Config (bit 1) matches all three text masks, so each field is re-registered on
                // the new Config.
                if ((dirtyFlags & 197L) != 0) {
                    ObservableField<String> valueField;
                    if (config != null) {
                        valueField = config.getPackagePatternText();
                    } else {
                        valueField = null;
                    }
                    updateRegistration(2, valueField);
                    if (valueField != null) {
                        configValue = valueField.get();
                    } else {
                        configValue = null;
                    }
                } else {
                    configValue = null;
                }
                // 209 is 128 + 64 + 16 + 1; the Config's name is shown in the path view.
                if ((dirtyFlags & 209L) != 0) {
                    ObservableField<String> pathField;
                    if (config != null) {
                        pathField = config.getName();
                    } else {
                        pathField = null;
                    }
                    updateRegistration(4, pathField);
                    if (pathField != null) {
                        configPath = pathField.get();
                    } else {
                        configPath = null;
                    }
                } else {
                    configPath = null;
                }
                // 225 is 128 + 64 + 32 + 1; the description is shown in the name view. A null
                // Config gives null for all three texts.
                if ((dirtyFlags & 225L) != 0) {
                    ObservableField<String> nameField;
                    if (config != null) {
                        nameField = config.getDescription();
                    } else {
                        nameField = null;
                    }
                    updateRegistration(5, nameField);
                    if (nameField != null) {
                        configName = nameField.get();
                    } else {
                        configName = null;
                    }
                } else {
                    configName = null;
                }
            } else {
                configPath = null;
                configName = null;
                configValue = null;
            }
            // 194 is 128 + 64 + 2; top padding, 0 when missing, becomes the toolbar's top margin.
            if ((dirtyFlags & 194L) != 0) {
                ObservableInt viewModelTopPadding;
                if (ViewModel != null) {
                    viewModelTopPadding = ViewModel.getTopPadding();
                } else {
                    viewModelTopPadding = null;
                }
                updateRegistration(1, viewModelTopPadding);
                if (viewModelTopPadding != null) {
                    topPadding = viewModelTopPadding.get();
                } else {
                    topPadding = 0;
                }
            } else {
                topPadding = 0;
            }
            // 200 is 128 + 64 + 8; the content width value, 0 when missing, is applied below as
            // both the app bar's height and the scroll view's top margin.
            if ((dirtyFlags & 200L) != 0) {
                ObservableInt viewModelAppBarHeight;
                if (ViewModel != null) {
                    viewModelAppBarHeight = ViewModel.getContentWidth();
                } else {
                    viewModelAppBarHeight = null;
                }
                updateRegistration(3, viewModelAppBarHeight);
                if (viewModelAppBarHeight != null) {
                    appBarHeight = viewModelAppBarHeight.get();
                } else {
                    appBarHeight = 0;
                }
            } else {
                appBarHeight = 0;
            }
        } else {
            // Defaults for a pass with no bits set; none of them is written, because each write
            // below is guarded by its own mask.
            appBarHeight = 0;
            configPath = null;
            configName = null;
            topPadding = 0;
            configValue = null;
        }
        // The same value sets the app bar's height and the scroll view's top margin, so both
        // always change together.
        if ((dirtyFlags & 200L) != 0) {
            BindingAdapters.setViewHeight(this.appBar, appBarHeight);
            BindingAdapters.setTopMargin(this.scrollView, appBarHeight);
        }
        // Each text write uses the same mask as its read, so a change in one field leaves the
        // other two views untouched.
        if ((dirtyFlags & 209L) != 0) {
            TextViewBindingAdapter.setText(this.pathText, configPath);
        }
        if ((dirtyFlags & 225L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, configName);
        }
        if ((dirtyFlags & 197L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, configValue);
        }
        if ((dirtyFlags & 194L) != 0) {
            BindingAdapters.setTopMargin(this.toolbar, topPadding);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel id is taken; others return false.
        if (BR.viewModel == variableId) {
            setViewModel((com.belritra.keyboardwedge.ui.configs.detail.ConfigDetailViewModel) variable);
            return true;
        }
        return false;
    }
}
