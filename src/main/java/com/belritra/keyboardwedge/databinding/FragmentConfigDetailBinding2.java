/*
 * Binds the config detail screen's views to a ConfigDetailViewModel in both directions:
 * executeBindings reads the view model's config and layout observables and pushes them into the
 * views, while two InverseBindingListeners push edits from the two EditTexts back into the config.
 * Each observed value is registered in a numbered local slot through updateRegistration. When one
 * changes, onFieldChange maps the slot to a bit in mDirtyFlags and the base class schedules
 * executeBindings, which re-reads and re-applies only the values whose bits are set. setViewModel
 * and invalidateAll set bits the same way, and every access to mDirtyFlags is synchronized on the
 * binding.
 */
package com.belritra.keyboardwedge.databinding;

import com.belritra.keyboardwedge.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.belritra.KeyboardWedge.R;
import com.belritra.configs.Config;
import com.belritra.keyboardwedge.ui.configs.detail.ConfigDetailViewModel;
import com.belritra.utils.databinding.BindingAdapters;

public class FragmentConfigDetailBinding2 extends FragmentConfigDetailEditableBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the recycler view's id to binding index 7, so that view is found by id while indices 0
     * to 6 come from tagged views.
     */
    private static final SparseIntArray sViewsWithIds;

    private final RelativeLayout rootLayout;
    /**
     * Index 3, shows and edits the config's name field.
     */
    private final EditText pathEdit;
    /**
     * Index 5, shows and edits the config's description field.
     */
    private final EditText nameEdit;
    /**
     * Index 6, shows the config's package pattern and has no inverse listener.
     */
    private final TextView titleText;
    // Writes the edited text back into the config's name
    private InverseBindingListener pathCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text, then walks view model, config observable, config and name
            // field in turn, dropping the edit silently if any link is null.
            String inPath = TextViewBindingAdapter.getTextString(pathEdit);
            ConfigDetailViewModel viewModel =
                    FragmentConfigDetailBinding2.this.viewModel;
            if ((viewModel != null)) {
                ObservableField<Config> viewModelConfigObservable =
                        viewModel.getConfigObservable();
                if ((viewModelConfigObservable != null)) {
                    Config viewModelConfig = viewModelConfigObservable.get();
                    if ((viewModelConfig != null)) {
                        ObservableField<String> viewModelConfigName =
                                viewModelConfig.getName();
                        if ((viewModelConfigName != null)) {
                            viewModelConfigName.set(inPath);
                        }
                    }
                }
            }
        }
    };
    // Writes the edited text back into the config's description
    private InverseBindingListener nameCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same null-guarded walk as pathCallback, but it ends at the description field instead
            // of the name.
            String inName = TextViewBindingAdapter.getTextString(nameEdit);
            ConfigDetailViewModel viewModel =
                    FragmentConfigDetailBinding2.this.viewModel;
            if ((viewModel != null)) {
                ObservableField<Config> viewModelConfigObservable =
                        viewModel.getConfigObservable();
                if ((viewModelConfigObservable != null)) {
                    Config viewModelConfig = viewModelConfigObservable.get();
                    if ((viewModelConfig != null)) {
                        ObservableField<String> viewModelConfigDescription =
                                viewModelConfig.getDescription();
                        if ((viewModelConfigDescription != null)) {
                            viewModelConfigDescription.set(inName);
                        }
                    }
                }
            }
        }
    };
    /**
     * Pending-change bits: 0x1 config observable, 0x2 top padding, 0x4 package pattern, 0x8
     * content width, 0x10 name, 0x20 description, 0x40 view model, 0x80 full rebind. The -1 start
     * value is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.node_path_recycler_view,
                7);
    }

    /**
     * mapBindings walks the inflated tree and fills an array of 8 views, indices 0 to 7, which the
     * private constructor casts into fields.
     */
    public FragmentConfigDetailBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentConfigDetailBinding2(DataBindingComponent bindingComponent,
                                         View root,
                                         Object[] bindings) {
        // The 6 is the number of local observable slots, matching ids 0 to 5 in onFieldChange;
        // indices 1, 4, 7 and 2 become the base class's app bar, scroll view, recycler view and
        // toolbar.
        super(bindingComponent, root, 6,
                (AppBarLayout) bindings[1],
                (NestedScrollView) bindings[4],
                (RecyclerView) bindings[7],
                (Toolbar) bindings[2]);
        // Clearing each tag removes the marker mapBindings used to locate that view.
        appBar.setTag(null);
        scrollView.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        pathEdit = (EditText) bindings[3];
        pathEdit.setTag(null);
        nameEdit = (EditText) bindings[5];
        nameEdit.setTag(null);
        titleText = (TextView) bindings[6];
        titleText.setTag(null);
        toolbar.setTag(null);

        setRootTag(root);
        // Replaces the all-ones initial flags with the full-rebind bit and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 marks a full rebind, which also attaches the text watchers
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True whenever any bit is waiting, including a full rebind that has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setViewModel(ConfigDetailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x40 is part of every read mask, so a new view model makes the next pass re-read all
            // observables and re-register every slot.
            mDirtyFlags |= 0x40L;
        }
        // Notifies property id 1 to anyone observing this binding, then schedules a pass.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object,
                                    int fieldId) {
        // The local field id is the slot number given to updateRegistration: 0 config observable,
        // 1 top padding, 2 package pattern, 3 content width, 4 name, 5 description. Slot n sets
        // dirty bit 1 << n, and an unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeConfigObservable((ObservableField<Config>) object, fieldId);
            case 1:
                return onChangeVisibilityFlag((ObservableInt) object, fieldId);
            case 2:
                return onChangePathObservable((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeEnabledFlag((ObservableInt) object, fieldId);
            case 4:
                return onChangeTitleObservable((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeNameObservable((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeConfigObservable(ObservableField<Config> ConfigObservable,
                                             int fieldId) {
        // Only fieldId 0, the whole-value notification an observable sends from set, marks the
        // value dirty; returning false tells the caller nothing needs rebinding.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot 0 holds the config observable itself, so its bit re-reads all three config
            // fields, since the config object may have been replaced.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onChangeVisibilityFlag(ObservableInt VisibilityFlag, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot 1 holds the top-padding ObservableInt, which drives the toolbar's top margin.
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    private boolean onChangePathObservable(ObservableField<String> PathObservable,
                                           int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot 2 holds the package-pattern field shown in titleText.
            mDirtyFlags |= 0x4L;
        }
        return true;
    }

    private boolean onChangeEnabledFlag(ObservableInt EnabledFlag, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot 3 holds the content-width ObservableInt, which feeds the app bar height and the
            // scroll view margin.
            mDirtyFlags |= 0x8L;
        }
        return true;
    }

    private boolean onChangeTitleObservable(ObservableField<String> TitleObservable,
                                            int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot 4 holds the config's name field, which feeds pathEdit.
            mDirtyFlags |= 0x10L;
        }
        return true;
    }

    private boolean onChangeNameObservable(ObservableField<String> NameObservable,
                                           int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot 5 holds the config's description field, which feeds nameEdit.
            mDirtyFlags |= 0x20L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a change that arrives mid-pass
            // sets fresh bits and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConfigDetailViewModel viewModel = this.viewModel;
        String packagePatternText;
        String nameText;
        String descriptionText;
        int bindContentWidth;
        int contentWidth;
        // 0xff covers every bit. Each mask below combines 0x80 and 0x40 with the bits one view
        // depends on; for example, 0xd1 is full rebind, view model, name and config.
        if ((dirtyFlags & 0xffL) != 0) {
            // 0xf5 is every bit except the two layout ints, so the config is fetched only when
            // something config-related changed.
            if ((dirtyFlags & 0xf5L) != 0) {
                ObservableField<Config> viewModelConfigObservable = null;
                if ((viewModel != null)) {
                    viewModelConfigObservable = viewModel.getConfigObservable();
                }
                // Re-registering slot 0 moves the listener to the current config observable, or
                // removes it when null, so a replaced observable stops notifying this binding.
                updateRegistration(0, viewModelConfigObservable);
                Config viewModelConfig = null;
                if (viewModelConfigObservable != null) {
                    viewModelConfig = viewModelConfigObservable.get();
                }
                // Example: after the name field sets a new value, only 0x10 is set. 0x10 & 0xc5 is
                // 0, so the package pattern is skipped here, while 0x10 & 0xd1 is 0x10, so only
                // the name is re-read and only pathEdit is updated below.
                if ((dirtyFlags & 0xc5L) != 0) {
                    ObservableField<String> packagePatternObservable = null;
                    if (viewModelConfig != null) {
                        packagePatternObservable = viewModelConfig.getPackagePatternText();
                    }
                    updateRegistration(2, packagePatternObservable);
                    if (packagePatternObservable != null) {
                        packagePatternText = packagePatternObservable.get();
                    } else {
                        packagePatternText = null;
                    }
                } else {
                    packagePatternText = null;
                }
                if ((dirtyFlags & 0xd1L) != 0) {
                    ObservableField<String> configObservableName = null;
                    if (viewModelConfig != null) {
                        configObservableName = viewModelConfig.getName();
                    }
                    updateRegistration(4, configObservableName);
                    if (configObservableName != null) {
                        nameText = configObservableName.get();
                    } else {
                        nameText = null;
                    }
                } else {
                    nameText = null;
                }
                if ((dirtyFlags & 0xe1L) != 0) {
                    ObservableField<String> configObservableDescription = null;
                    if (viewModelConfig != null) {
                        configObservableDescription = viewModelConfig.getDescription();
                    }
                    updateRegistration(5, configObservableDescription);
                    if (configObservableDescription != null) {
                        descriptionText = configObservableDescription.get();
                    } else {
                        descriptionText = null;
                    }
                } else {
                    descriptionText = null;
                }
            } else {
                descriptionText = null;
                packagePatternText = null;
                nameText = null;
            }
            // The top padding and content width come from the view model directly, not from the
            // config, so they sit outside the config branch and read as 0 when their observable is
            // null.
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableInt viewModelBindContentWidth = null;
                if ((viewModel != null)) {
                    viewModelBindContentWidth = viewModel.getTopPadding();
                }
                updateRegistration(1, viewModelBindContentWidth);
                if (viewModelBindContentWidth != null) {
                    bindContentWidth = viewModelBindContentWidth.get();
                } else {
                    bindContentWidth = 0;
                }
            } else {
                bindContentWidth = 0;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                ObservableInt viewModelContentWidth = null;
                if ((viewModel != null)) {
                    viewModelContentWidth = viewModel.getContentWidth();
                }
                updateRegistration(3, viewModelContentWidth);
                if (viewModelContentWidth != null) {
                    contentWidth = viewModelContentWidth.get();
                } else {
                    contentWidth = 0;
                }
            } else {
                contentWidth = 0;
            }
        } else {
            // Nothing is dirty, so these defaults only satisfy definite assignment; every apply
            // block below needs a bit inside 0xff.
            descriptionText = null;
            packagePatternText = null;
            nameText = null;
            contentWidth = 0;
            bindContentWidth = 0;
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // The same content width sets both the app bar height and the scroll view's top
            // margin.
            BindingAdapters.setViewHeight(appBar, contentWidth);
            BindingAdapters.setTopMargin(scrollView, contentWidth);
        }
        if ((dirtyFlags & 0xd1L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the text already matches, so an
            // edit echoed back through pathCallback and the name field does not rewrite pathEdit.
            TextViewBindingAdapter.setText(pathEdit, nameText);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Only the full-rebind pass attaches the watchers, which run pathCallback and
            // nameCallback when the text changes.
            TextViewBindingAdapter.setTextWatcher(pathEdit, null, null, null, pathCallback);
            TextViewBindingAdapter.setTextWatcher(nameEdit, null, null, null, nameCallback);
        }
        if ((dirtyFlags & 0xe1L) != 0) {
            TextViewBindingAdapter.setText(nameEdit, descriptionText);
        }
        if ((dirtyFlags & 0xc5L) != 0) {
            TextViewBindingAdapter.setText(titleText, packagePatternText);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // The top-padding value becomes the toolbar's top margin.
            BindingAdapters.setTopMargin(toolbar, bindContentWidth);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.viewModel is accepted; returning false for any other id tells the caller the
        // variable is unknown here.
        if (BR.viewModel == variableId) {
            setViewModel((com.belritra.keyboardwedge.ui.configs.detail.ConfigDetailViewModel) variable);
            return true;
        }
        return false;
    }
}
