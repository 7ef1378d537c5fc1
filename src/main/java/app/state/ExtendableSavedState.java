/*
 * Carries a view's saved state through a Parcel along with any number of extra Bundles, each kept
 * under a String key in the public states map. writeToParcel writes the parent state, then the
 * entry count, then all keys as one array, then all Bundles as one typed array. The Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order, so the two sides
 * must change together.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
	/**
	 * Filled by callers before saving; with zero entries the count and two empty arrays are still
	 * written.
	 */
	public final SimpleArrayMap<String, Bundle> states;

	public ExtendableSavedState(Parcelable superState) {
		super(superState);
		states = new SimpleArrayMap<>();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(getSuperState(), flags);
		int size = states.size();
		dest.writeInt(size);

		String[] keys = new String[size];
		Bundle[] bundles = new Bundle[size];

		// Copying by index keeps key i paired with bundle i, which the reading constructor relies
		// on when it puts keys[i] with bundles[i].
		for (int i = 0; i < size; i++) {
			keys[i] = states.keyAt(i);
			bundles[i] = states.valueAt(i);
		}

		dest.writeStringArray(keys);
		dest.writeTypedArray(bundles, 0);
	}

	ExtendableSavedState(Parcel in, ClassLoader loader) {
		super(in, loader);
		int size = in.readInt();

		String[] keys = new String[size];
		in.readStringArray(keys);

		Bundle[] bundles = new Bundle[size];
		in.readTypedArray(bundles, Bundle.CREATOR);

		this.states = new SimpleArrayMap<>(size);
		for (int i = 0; i < size; i++) {
			this.states.put(keys[i], bundles[i]);
		}
	}

	public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
			new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
				@Override
				public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
					return new ExtendableSavedState(in, loader);
				}

				@Override
				public ExtendableSavedState createFromParcel(Parcel in) {
					return new ExtendableSavedState(in, null);
				}

				@Override
				public ExtendableSavedState[] newArray(int size) {
					return new ExtendableSavedState[size];
				}
			};

	@Override
	public String toString() {
		return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + states + "}";
	}

}
