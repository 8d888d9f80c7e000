/*
 * Binds the symbology detail screen to SymbologyDetailViewModel in both directions. Forward: eight
 * observables from the view model are registered as local fields 0 to 7. A change in any of them
 * sets its dirty bit, and executeBindings re-reads only the groups whose bits are set before
 * pushing text, switch states, hints, card visibility, padding, margin and the toolbar title to
 * the views. Backward: two text watchers write the edited min and max texts into the current
 * settings object, and two checked-change handlers call into the view model through onItemChecked.
 * invalidateAll and setViewModel set bits that make every group refresh.
 */
package com.belritra.keyboardwedge.databinding;

import com.belritra.keyboardwedge.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belritra.KeyboardWedge.R;
import com.belritra.configs.BaseSymbologyDetailSettings;
import com.belritra.keyboardwedge.listeners.CheckedChangeHandler;
import com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail.SymbologyDetailViewModel;
import com.belritra.utils.databinding.BindingAdapters;

@SuppressWarnings("unchecked")
public class FragmentSymbologyDetailFieldsBinding extends FragmentSymbologyDetailBinding implements CheckedChangeHandler.CheckedChangeCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the views referenced by id to slots 13 to 17 of the array that mapBindings fills. The
     * constructor casts slots 0 to 12 to the other bound views, giving the 18 slots requested
     * below.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_active_symbol_count, 13);
        sViewsWithIds.put(R.id.txt_checksum, 14);
        sViewsWithIds.put(R.id.recyclerChecksums, 15);
        sViewsWithIds.put(R.id.txt_extensions, 16);
        sViewsWithIds.put(R.id.recyclerExtensions, 17);
    }

    // views
    private final CoordinatorLayout coordinatorLayout;


    private final AppBarLayout appBarLayout;

    private final TextInputEditText valueInput;

    private final CardView firstCard;

    private final CardView secondCard;

    private final NestedScrollView scrollView;

    private final SwitchCompat checksumSwitch;

    private final SwitchCompat enabledSwitch;

    private final CardView thirdCard;

    private final TextInputLayout minLengthLayout;

    private final TextInputEditText suffixInput;

    private final TextInputLayout maxLengthLayout;

    // listeners
    private final CompoundButton.OnCheckedChangeListener secondCheckedListener;

    /**
     * Reports to onItemChecked with source id 1 and is installed on checksumSwitch. The field
     * above reports with id 2 and is installed on enabledSwitch.
     */
    private final CompoundButton.OnCheckedChangeListener firstCheckedListener;

    // Inverse Binding Event Handlers
    private InverseBindingListener firstInputListener = new InverseBindingListener() {
        // Runs when valueInput's text changes and copies the text into the current settings'
        // minCountText. If the view model, its symbologyDetail field or the held settings is null,
        // the edit is dropped and nothing is stored.
        @Override
        public void onChange() {
            // Inverse of viewModel.symbologyDetail.get().minCountText

            String text = TextViewBindingAdapter.getTextString(valueInput);

            // Reads mViewModel at the time of the edit, so a view model set after the watcher was
            // installed still receives the write.
            SymbologyDetailViewModel viewModel = mViewModel;
            boolean viewModelSymbologyDetailGet = false;
            // viewModel.symbologyDetail
            ObservableField<BaseSymbologyDetailSettings> viewModelSymbologyDetail = null;
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSymbologyDetail = viewModel.getSymbologyDetail();

                viewModelSymbologyDetailGet = (viewModelSymbologyDetail) != (null);
                if (viewModelSymbologyDetailGet) {
                    // Takes the settings object the field holds at this moment, so the edit goes
                    // to whichever object is current.
                    BaseSymbologyDetailSettings symbologyDetail = viewModelSymbologyDetail.get();
                    if (symbologyDetail != null) {
                        symbologyDetail.setMinCountText(text);
                    }
                }
            }
        }
    };
    private InverseBindingListener secondInputListener = new InverseBindingListener() {
        // Follows the same path as the min-length watcher, but reads suffixInput and stores the
        // text as maxCountText.
        @Override
        public void onChange() {
            // Inverse of viewModel.symbologyDetail.get().maxCountText

            String text = TextViewBindingAdapter.getTextString(suffixInput);

            SymbologyDetailViewModel viewModel = mViewModel;
            boolean viewModelSymbologyDetailGet = false;
            // viewModel.symbologyDetail
            ObservableField<BaseSymbologyDetailSettings> viewModelSymbologyDetail = null;
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSymbologyDetail = viewModel.getSymbologyDetail();

                viewModelSymbologyDetailGet = (viewModelSymbologyDetail) != (null);
                if (viewModelSymbologyDetailGet) {
                    BaseSymbologyDetailSettings symbologyDetail = viewModelSymbologyDetail.get();
                    if (symbologyDetail != null) {
                        symbologyDetail.setMaxCountText(text);
                    }
                }
            }
        }
    };

    /**
     * Bit map: 0x1 extensionsVisible, 0x2 checksumEnabled, 0x4 checksumsVisible, 0x8
     * symbologyDetail, 0x10 switchesEnabled, 0x20 switchesVisible, 0x40 enabledSwitchVisible, 0x80
     * symbologyNameField, 0x100 view model replaced, 0x200 full invalidation. Starting at -1 keeps
     * hasPendingBindings true until the first pass.
     */
    private long dirtyFlags = -1;


    /**
     * Requests 18 slots so that mapBindings can fill indices 0 to 17, which the private
     * constructor then reads.
     */
    public FragmentSymbologyDetailFieldsBinding(DataBindingComponent factoryBindingComponent, View root) {
        this(factoryBindingComponent, root, ViewDataBinding.mapBindings(factoryBindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a change that lands mid-pass sets new bits
        // for the next pass instead of being cleared with these.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SymbologyDetailViewModel viewModel = mViewModel;
        int scrollState = 0;
        int secondCardVisibility = 0;
        int appBarState = 0;
        boolean active = false;
        String minCountText = null;
        String maxLengthHint = null;
        String minLengthHint = null;
        int firstCardVisibility = 0;
        int thirdCardVisibility = 0;
        int enabledSwitchVisibility = 0;
        boolean checksumEnabled = false;
        String maxCountText = null;
        String symbologyName = null;

        // 0x3ff is the union of all ten bits. Each group below adds its own bit to 0x300, so a new
        // view model or a full invalidation refreshes every group, while an observable change
        // refreshes only its own group. For example, flags of 0x8 match only the 0x308 group.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {
                ObservableInt viewModelScrollState = null;
                if (viewModel != null) {
                    viewModelScrollState = viewModel.getExtensionsVisible();
                }
                // Registers the current ObservableInt as local field 0 in place of the previous
                // one. With a null view model, null is registered, which drops the old listener,
                // and scrollState stays 0.
                updateRegistration(0, viewModelScrollState);
                if (viewModelScrollState != null) {
                    scrollState = viewModelScrollState.get();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                ObservableBoolean viewModelSecondCardVisible = null;
                if (viewModel != null) {
                    viewModelSecondCardVisible = viewModel.getChecksumEnabled();
                }
                updateRegistration(1, viewModelSecondCardVisible);
                boolean secondCardVisible = false;
                if (viewModelSecondCardVisible != null) {
                    secondCardVisible = viewModelSecondCardVisible.get();
                }
                dirtyFlags |= secondCardVisible ? 0x2000L : 0x1000L;
                // A false or missing flag gives View.GONE, so the card is removed from layout
                // rather than leaving an empty gap.
                secondCardVisibility = secondCardVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x304L) != 0) {
                ObservableInt viewModelAppBarState = null;
                if (viewModel != null) {
                    viewModelAppBarState = viewModel.getChecksumsVisible();
                }
                updateRegistration(2, viewModelAppBarState);
                if (viewModelAppBarState != null) {
                    appBarState = viewModelAppBarState.get();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                // Field 3 observes the ObservableField itself. Whenever it reports a change, all
                // six settings-driven values and both hints are re-read together from the object
                // it holds.
                ObservableField<BaseSymbologyDetailSettings> viewModelSymbologyDetail = null;
                if (viewModel != null) {
                    viewModelSymbologyDetail = viewModel.getSymbologyDetail();
                }
                updateRegistration(3, viewModelSymbologyDetail);
                BaseSymbologyDetailSettings symbologyDetail = null;
                if (viewModelSymbologyDetail != null) {
                    symbologyDetail = viewModelSymbologyDetail.get();
                }
                int maxCount = 0;
                int minCount = 0;
                if (symbologyDetail != null) {
                    maxCount = symbologyDetail.getMaxCount();
                    active = symbologyDetail.getEnabled();
                    minCount = symbologyDetail.getMinCount();
                    checksumEnabled = symbologyDetail.getColorInvertedEnabled();
                    maxCountText = symbologyDetail.getMaxCountText();
                    minCountText = symbologyDetail.getMinCountText();
                }
                // the hints are built even without settings, then with zero counts
                maxLengthHint = maxLengthLayout.getResources().getString(R.string.max_length, Integer.valueOf(maxCount));
                // The count is formatted into R.string.min_length; for example, a minCount of 4
                // yields that string with 4 substituted.
                minLengthHint = minLengthLayout.getResources().getString(R.string.min_length, Integer.valueOf(minCount));
            }
            if ((dirtyFlags & 0x310L) != 0) {
                ObservableBoolean viewModelThirdCardVisible = null;
                if (viewModel != null) {
                    viewModelThirdCardVisible = viewModel.getSwitchesEnabled();
                }
                updateRegistration(4, viewModelThirdCardVisible);
                boolean thirdCardVisible = false;
                if (viewModelThirdCardVisible != null) {
                    thirdCardVisible = viewModelThirdCardVisible.get();
                }
                dirtyFlags |= thirdCardVisible ? 0x20000L : 0x10000L;
                thirdCardVisibility = thirdCardVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x320L) != 0) {
                ObservableBoolean viewModelFirstCardVisible = null;
                if (viewModel != null) {
                    viewModelFirstCardVisible = viewModel.getSwitchesVisible();
                }
                updateRegistration(5, viewModelFirstCardVisible);
                boolean firstCardVisible = false;
                if (viewModelFirstCardVisible != null) {
                    firstCardVisible = viewModelFirstCardVisible.get();
                }
                dirtyFlags |= firstCardVisible ? 0x8000L : 0x4000L;
                firstCardVisibility = firstCardVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x340L) != 0) {
                ObservableBoolean viewModelEnabledSwitchVisible = null;
                if (viewModel != null) {
                    viewModelEnabledSwitchVisible = viewModel.getEnabledSwitchVisible();
                }
                updateRegistration(6, viewModelEnabledSwitchVisible);
                boolean enabledSwitchVisible = false;
                if (viewModelEnabledSwitchVisible != null) {
                    enabledSwitchVisible = viewModelEnabledSwitchVisible.get();
                }
                dirtyFlags |= enabledSwitchVisible ? 0x800L : 0x400L;
                // enabledSwitchVisibility starts at 0, which equals View.VISIBLE, so only the
                // hidden case needs an assignment.
                if (!enabledSwitchVisible) {
                    enabledSwitchVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {
                ObservableField<String> viewModelSymbologyName = null;
                if (viewModel != null) {
                    viewModelSymbologyName = viewModel.getSymbologyNameField();
                }
                updateRegistration(7, viewModelSymbologyName);
                if (viewModelSymbologyName != null) {
                    symbologyName = viewModelSymbologyName.get();
                }
            }
        }
        // In this second phase, each view is written under the same mask that read its value, so
        // defaults from groups that were not re-read are never pushed.
        if ((dirtyFlags & 0x304L) != 0) {
            // appBarState, read from getChecksumsVisible, is applied as the app bar's top margin
            // through the shared adapter.
            BindingAdapters.setTopMargin(this.appBarLayout, appBarState);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // TextViewBindingAdapter.setText skips the update when the text is unchanged, which
            // keeps the cursor in place and avoids re-firing the watchers while the user types.
            TextViewBindingAdapter.setText(this.valueInput, minCountText);
            CompoundButtonBindingAdapter.setChecked(this.checksumSwitch, checksumEnabled);
            CompoundButtonBindingAdapter.setChecked(this.enabledSwitch, active);
            this.minLengthLayout.setHint(minLengthHint);
            TextViewBindingAdapter.setText(this.suffixInput, maxCountText);
            this.maxLengthLayout.setHint(maxLengthHint);
        }
        // Only full invalidation sets 0x200, so listeners and watchers are installed after
        // construction and after any later invalidateAll, not on every pass.
        if ((dirtyFlags & 0x200L) != 0) {
            // Only the inverse listener is supplied. It is called as the text changes and drives
            // the write-back to minCountText.
            TextViewBindingAdapter.setTextWatcher(this.valueInput, null, null, null, firstInputListener);
            // No inverse listener is paired with the checked listener, so the checked state flows
            // back only through onItemChecked.
            CompoundButtonBindingAdapter.setListeners(this.checksumSwitch, firstCheckedListener, null);
            CompoundButtonBindingAdapter.setListeners(this.enabledSwitch, secondCheckedListener, null);
            TextViewBindingAdapter.setTextWatcher(this.suffixInput, null, null, null, secondInputListener);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            this.firstCard.setVisibility(firstCardVisibility);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            this.secondCard.setVisibility(secondCardVisibility);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // scrollState, read from getExtensionsVisible, is applied as the scroll view's bottom
            // padding.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.scrollView, scrollState);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            this.enabledSwitch.setVisibility(enabledSwitchVisibility);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            this.thirdCard.setVisibility(thirdCardVisibility);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            this.toolbar.setTitle(symbologyName);
        }
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x200 alone is enough: every group mask includes
            // it, so all values are re-read and the listeners are reinstalled.
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localizedFieldId, Object observable, int fieldId) {
        // Routes by the slot used in updateRegistration: 0 extensionsVisible, 1 checksumEnabled, 2
        // checksumsVisible, 3 symbologyDetail, 4 switchesEnabled, 5 switchesVisible, 6
        // enabledSwitchVisible, 7 symbologyNameField. An unknown slot returns false and schedules
        // nothing.
        switch (localizedFieldId) {
            case 0 :
                return onPrimaryCountChanged((ObservableInt) observable, fieldId);
            case 1 :
                return onFirstFlagChanged((ObservableBoolean) observable, fieldId);
            case 2 :
                return onSecondaryCountChanged((ObservableInt) observable, fieldId);
            case 3 :
                return onOptionsChanged((ObservableField<BaseSymbologyDetailSettings>) observable, fieldId);
            case 4 :
                return onThirdFlagChanged((ObservableBoolean) observable, fieldId);
            case 5 :
                return onFourthFlagChanged((ObservableBoolean) observable, fieldId);
            case 6 :
                return onSecondFlagChanged((ObservableBoolean) observable, fieldId);
            case 7 :
                return onTitleChanged((ObservableField<String>) observable, fieldId);
        }
        return false;
    }


    @Override
    public void setViewModel(SymbologyDetailViewModel viewModel) {
        super.mViewModel = viewModel;
        synchronized(this) {
            // Sets 0x100, which every group mask includes, so the next pass re-reads each
            // observable from the new model and moves all eight registrations to it. A null model
            // resets the views to their default values.
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings(){
        synchronized(this) {
            return dirtyFlags != 0;
        }

    }

    /**
     * Like each handler below, it marks its bit only for fieldId 0; other property ids return
     * false and cause no rebind. Returning true is what makes the runtime schedule the next pass.
     */
    private boolean onOptionsChanged(ObservableField<BaseSymbologyDetailSettings> observable, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    private boolean onTitleChanged(ObservableField<java.lang.String> observable, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
        }
        return false;
    }

    private boolean onFirstFlagChanged(ObservableBoolean observable, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onSecondFlagChanged(ObservableBoolean observable, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }

    private boolean onThirdFlagChanged(ObservableBoolean observable, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    private boolean onFourthFlagChanged(ObservableBoolean observable, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    private boolean onPrimaryCountChanged(ObservableInt observable, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onSecondaryCountChanged(ObservableInt observable, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    /**
     * Receives callbacks from the two CheckedChangeHandler instances. Source 1, on checksumSwitch,
     * calls setExtensionsEnabled; source 2, on enabledSwitch, calls setChecksumsEnabled. Any other
     * id, or a null view model, does nothing.
     */
    @Override
    public final void onItemChecked(int sourceId, CompoundButton button, boolean checked) {
        if (sourceId != 1) {
            if (sourceId == 2) {
                SymbologyDetailViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.setChecksumsEnabled(checked);
                }
            }
        } else {
            SymbologyDetailViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setExtensionsEnabled(checked);
            }
        }
    }

    private FragmentSymbologyDetailFieldsBinding(DataBindingComponent factoryBindingComponent,
            View root, Object[] allFields) {
        // Local field count 8 matches registration slots 0 to 7. The parent receives the recyclers
        // from slots 15 and 17 and the toolbar from slot 2.
        super(factoryBindingComponent, root, 8
                , (RecyclerView) allFields[15]
                , (RecyclerView) allFields[17]
                , (androidx.appcompat.widget.Toolbar) allFields[2]
                , (android.widget.TextView) allFields[13]
                , (android.widget.TextView) allFields[14]
                , (android.widget.TextView) allFields[16]
        );
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) allFields[0];
        this.coordinatorLayout = coordinatorLayout;
        // Clearing each view's tag removes the marker that mapBindings used to locate it.
        this.coordinatorLayout.setTag(null);
        AppBarLayout appBarLayout = (AppBarLayout) allFields[1];
        this.appBarLayout = appBarLayout;
        this.appBarLayout.setTag(null);
        TextInputEditText valueInput = (TextInputEditText) allFields[10];
        this.valueInput = valueInput;
        this.valueInput.setTag(null);
        CardView firstCard = (CardView) allFields[11];
        this.firstCard = firstCard;
        this.firstCard.setTag(null);
        CardView secondCard = (CardView) allFields[12];
        this.secondCard = secondCard;
        this.secondCard.setTag(null);
        NestedScrollView scrollView = (NestedScrollView) allFields[3];
        this.scrollView = scrollView;
        this.scrollView.setTag(null);
        SwitchCompat checksumSwitch = (SwitchCompat) allFields[4];
        this.checksumSwitch = checksumSwitch;
        this.checksumSwitch.setTag(null);
        SwitchCompat enabledSwitch = (SwitchCompat) allFields[5];
        this.enabledSwitch = enabledSwitch;
        this.enabledSwitch.setTag(null);
        CardView thirdCard = (CardView) allFields[6];
        this.thirdCard = thirdCard;
        this.thirdCard.setTag(null);
        TextInputLayout minLengthLayout = (TextInputLayout) allFields[7];
        this.minLengthLayout = minLengthLayout;
        this.minLengthLayout.setTag(null);
        TextInputEditText suffixInput = (TextInputEditText) allFields[8];
        this.suffixInput = suffixInput;
        this.suffixInput.setTag(null);
        TextInputLayout maxLengthLayout = (TextInputLayout) allFields[9];
        this.maxLengthLayout = maxLengthLayout;
        this.maxLengthLayout.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // The handlers are created after every view is assigned and before invalidateAll, so the
        // first pass, driven by 0x200, has them ready to install.
        this.secondCheckedListener = new CheckedChangeHandler(this, 2);
        this.firstCheckedListener = new CheckedChangeHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the view model variable is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail.SymbologyDetailViewModel) variable);
            return true;
        }
        return false;
    }
}
