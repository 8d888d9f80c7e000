/*
 * Binds the config overview screen to a ConfigOverviewContract. executeBindings reads four
 * observables from the contract (list dimensions, header dimensions, a subtitle string and an
 * empty-state flag) and turns them into a bottom padding, a top margin, visibilities and an image,
 * while a button click goes through a ClickHandler to the contract's reload. Each observable sits
 * in a numbered slot registered with updateRegistration, and onFieldChange maps a change in slot n
 * to dirty bit 1 << n. setContract adds 0x10 and invalidateAll sets 0x20, so each pass re-applies
 * only what changed, with mDirtyFlags always accessed under the binding's lock.
 */
package com.belritra.keyboardwedge.databinding;

import com.belritra.keyboardwedge.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.belritra.KeyboardWedge.R;
import com.belritra.keyboardwedge.listeners.ClickHandler;
import com.belritra.keyboardwedge.ui.configs.overview.ConfigOverviewContract;
import com.belritra.utils.databinding.BindingAdapters;

public class FragmentConfigOverviewBindingImpl extends FragmentConfigOverviewBinding
        implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bits: 0x1 list dimensions, 0x2 header dimensions, 0x4 subtitle, 0x8 empty-state flag, 0x10
     * contract, 0x20 full rebind. The -1 start value is replaced by invalidateAll in the
     * constructor.
     */
    private long mDirtyFlags = -1L;
    private final AppBarLayout mboundView1;
    private final ConstraintLayout mboundView3;
    private final Button mboundView6;
    /**
     * A ClickHandler with id 1 that calls back onItemClick; it is attached to the button only on a
     * full rebind.
     */
    private final View.OnClickListener mCallback1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The oem toolbar is found by id into binding index 9, and the other views are at 0 to 8.
        sViewsWithIds.put(R.id.oemToolbar, 9);
    }

    /**
     * Slot 1 holds the header-dimensions ObservableInt, which drives the app bar's top margin;
     * only whole-value notifications, fieldId 0, count.
     */
    private boolean onChangeItemCount(ObservableInt ItemCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * mapBindings fills 10 entries, indices 0 to 9.
     */
    public FragmentConfigOverviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public void setContract(ConfigOverviewContract Contract) {
        this.mContract = Contract;
        synchronized (this) {
            // 0x10 appears in every read mask, so a new contract makes the next pass re-read and
            // re-register all four observables.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is in every read mask and is the only bit that attaches the click listener.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    private FragmentConfigOverviewBindingImpl(DataBindingComponent bindingComponent, View root,
                                              Object[] bindings) {
        // The 4 local slots match onFieldChange's cases 0 to 3, and index 9, the oem toolbar, goes
        // to the base constructor.
        super(bindingComponent, root, 4,
                (CardView) bindings[5],
                (CoordinatorLayout) bindings[0],
                (ImageView) bindings[4],
                (Toolbar) bindings[9],
                (RecyclerView) bindings[8],
                (SwipeRefreshLayout) bindings[7],
                (Toolbar) bindings[2]);
        this.cardView.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.emptyImage.setTag(null);
        this.mboundView1 = (AppBarLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (Button) bindings[6];
        this.mboundView6.setTag(null);
        this.configRecyclerView.setTag(null);
        this.swipeRefresh.setTag(null);
        this.toolbar.setTag(null);

        setRootTag(root);
        // mCallback1 must exist before any pass, because the full-rebind pass attaches it to the
        // button.
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes arriving mid-pass set fresh bits for a
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConfigOverviewContract contract = mContract;
        int headerDimensions;
        String contractSubtitle;
        int subtitleLayoutVisibility;
        int cardVisibility;
        int listDimensions;
        int swipeRefreshVisibility;
        int toolbarVisibility;

        // 0x3f covers every bit that is ever stored. Each sub-mask pairs 0x20 and 0x10 with one
        // observable's bit; for example, 0x34 is for the subtitle.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                ObservableInt contractListDimensions = null;
                if ((contract != null)) {
                    contractListDimensions = contract.getListDimensions();
                }
                // Re-registering slot 0 follows the contract's current list-dimensions observable,
                // and a null one reads as 0.
                updateRegistration(0, contractListDimensions);
                if (contractListDimensions != null) {
                    listDimensions = contractListDimensions.get();
                } else {
                    listDimensions = 0;
                }
            } else {
                listDimensions = 0;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableInt contractHeaderDimensions = null;
                if ((contract != null)) {
                    contractHeaderDimensions = contract.getHeaderDimensions();
                }
                updateRegistration(1, contractHeaderDimensions);
                if (contractHeaderDimensions != null) {
                    headerDimensions = contractHeaderDimensions.get();
                } else {
                    headerDimensions = 0;
                }
            } else {
                headerDimensions = 0;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                ObservableField<String> contractTitleText = null;
                if ((contract != null)) {
                    contractTitleText = contract.getSubtitle();
                }
                updateRegistration(2, contractTitleText);
                if (contractTitleText != null) {
                    contractSubtitle = contractTitleText.get();
                } else {
                    contractSubtitle = null;
                }
                // A null subtitle leaves this false, so it is treated like a non-empty one: the
                // toolbar is hidden and the subtitle layout is shown.
                boolean contractSubtitleIsEmpty = false;
                if (contractSubtitle != null) {
                    contractSubtitleIsEmpty = contractSubtitle.isEmpty();
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    if (contractSubtitleIsEmpty) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                    }
                }
                // Example: an empty subtitle gives toolbar VISIBLE and subtitle layout GONE, and
                // any non-empty subtitle gives the reverse, so exactly one of the two shows.
                toolbarVisibility = contractSubtitleIsEmpty ? View.VISIBLE : View.GONE;
                subtitleLayoutVisibility = contractSubtitleIsEmpty ? View.GONE : View.VISIBLE;
            } else {
                contractSubtitle = null;
                subtitleLayoutVisibility = 0;
                toolbarVisibility = 0;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableBoolean contractLoadingState = null;
                if ((contract != null)) {
                    contractLoadingState = contract.getEmptyVisible();
                }
                updateRegistration(3, contractLoadingState);
                // A null empty-state observable reads as false, which shows the swipe-refresh
                // container and hides the card.
                boolean contractLoadingStateGet = false;
                if (contractLoadingState != null) {
                    contractLoadingStateGet = contractLoadingState.get();
                }
                if ((dirtyFlags & 0x38L) != 0) {
                    if (contractLoadingStateGet) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x1000L;
                    }
                }
                // True shows the card and hides the swipe-refresh container; false does the
                // opposite.
                cardVisibility = contractLoadingStateGet ? View.VISIBLE : View.GONE;
                swipeRefreshVisibility = contractLoadingStateGet ? View.GONE : View.VISIBLE;
            } else {
                swipeRefreshVisibility = 0;
                cardVisibility = 0;
            }
        } else {
            // Nothing is dirty, so these defaults only satisfy definite assignment; every apply
            // block below needs a bit inside 0x3f.
            contractSubtitle = null;
            swipeRefreshVisibility = 0;
            toolbarVisibility = 0;
            headerDimensions = 0;
            cardVisibility = 0;
            listDimensions = 0;
            subtitleLayoutVisibility = 0;
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.cardView.setVisibility(cardVisibility);
            this.swipeRefresh.setVisibility(swipeRefreshVisibility);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The subtitle string is also handed to setImageUri for the empty image.
            BindingAdapters.setImageUri(this.emptyImage,
                contractSubtitle);
            this.mboundView3.setVisibility(subtitleLayoutVisibility);
            this.toolbar.setVisibility(toolbarVisibility);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Header dimensions become the app bar's top margin.
            BindingAdapters.setTopMargin(this.mboundView1,
                headerDimensions);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // setContract alone does not re-attach the listener, which is fine because onItemClick
            // reads mContract at click time.
            this.mboundView6.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // List dimensions become the recycler view's bottom padding.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.configRecyclerView,
                listDimensions);
        }
    }

    @Override
    public final void onItemClick(int index, View callbackArg_0) {
        ConfigOverviewContract contract = mContract;

        if ((contract != null)) {
            contract.reload();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object,
                                    int fieldId) {
        // Slots: 0 list dimensions, 1 header dimensions, 2 subtitle, 3 empty-state flag. An
        // unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeEmptyCount((ObservableInt) object, fieldId);
            case 1:
                return onChangeItemCount((ObservableInt) object, fieldId);
            case 2:
                return onChangeTitleText((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeLoadingState((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Slot 0, list dimensions, sets bit 0x1, which refreshes the recycler view's bottom padding.
     */
    private boolean onChangeEmptyCount(ObservableInt EmptyCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2, the subtitle, sets bit 0x4, which refreshes the image, the toolbar and the
     * subtitle-layout visibility.
     */
    private boolean onChangeTitleText(ObservableField<String> TitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3, the empty-state flag, sets bit 0x8, which refreshes the card and swipe-refresh
     * visibility.
     */
    private boolean onChangeLoadingState(ObservableBoolean LoadingState,
                                         int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.contract is accepted, and any other id returns false.
        if (BR.contract == variableId) {
            setContract((com.belritra.keyboardwedge.ui.configs.overview.ConfigOverviewContract) variable);
            return true;
        }
        return false;
    }
}
