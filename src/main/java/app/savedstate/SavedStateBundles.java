package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * Saved state that carries extra {@link Bundle}s, keyed by String, in addition to the
 * state of its parent class.
 */

public class SavedStateBundles extends AbsSavedState {

    /**
     * The additional bundles stored by this SavedStateBundles object, keyed by String.
     */
    public final SimpleArrayMap<String, Bundle> bundles;

    public SavedStateBundles(Parcelable superState) {
        super(superState);
        bundles = new SimpleArrayMap<>();
    }

    /**
     * Internal constructor used when creating this object from a Parcel.
     * See {@link #CREATOR CREATOR}.
     *
     * @param in       The Parcel that references the serialized data. It must contain:
     *                 1. The state written by the parent class.
     *                 2. The number of elements in array-map this contains.
     *                 3. Two arrays with each entry containing a key and matching value,
     *                 one of which is of type String[] and the other of type Bundle[].
     * @param loader   The ClassLoader passed on to the parent class.
     */
    private SavedStateBundles(Parcel in, ClassLoader loader) {
        // Parent state comes first because writeToParcel writes it first. The rest must follow in
        // the same order: count, keys, values.
        super(in, loader);

        // Get the number of elements.
        final int size = in.readInt();

        // Read the key array.
        final String[] keys = new String[size];
        // The array must already have the written length, which is why the count is read before
        // allocating.
        in.readStringArray(keys);

        // Read the value array.
        final Bundle[] values = new Bundle[size];
        in.readTypedArray(values, Bundle.CREATOR);

        // Recreate the map.
        bundles = new SimpleArrayMap<>(size);
        // keys[i] pairs with values[i] because both arrays were written from the same index. A
        // count of 0 yields an empty map.
        for (int i = 0; i < size; i++) {
            bundles.put(keys[i], values[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        final int size = bundles.size();

        // Write number of elements.
        out.writeInt(size);

        // Dump the keys and values from the element map into two lists.
        final String[] keys = new String[size];
        final Bundle[] values = new Bundle[size];

        // Keys and values are taken at the same index so the two arrays stay aligned for the
        // reading constructor.
        for (int i = 0; i < size; i++) {
            keys[i] = bundles.keyAt(i);
            values[i] = bundles.valueAt(i);
        }

        // Write the lists into the parcel.
        out.writeStringArray(keys);
        out.writeTypedArray(values, 0);
    }

    /**
     * A factory used by the Android framework to create instances of SavedStateBundles.
     */
    public static final Parcelable.Creator<SavedStateBundles> CREATOR =
            new ClassLoaderCreator<SavedStateBundles>() {

                @Override
                public SavedStateBundles createFromParcel(Parcel in, ClassLoader loader) {
                    return new SavedStateBundles(in, loader);
                }

                @Override
                public SavedStateBundles createFromParcel(Parcel in) {
                    // With no loader given, null is passed on to the parent class.
                    return new SavedStateBundles(in, null);
                }

                @Override
                public SavedStateBundles[] newArray(int size) {
                    return new SavedStateBundles[size];
                }
    };


    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + bundles + "}";
    }
}
