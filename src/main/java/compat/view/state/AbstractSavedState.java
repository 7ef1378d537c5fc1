package compat.view.state;

import android.os.Parcel;
import android.os.Parcelable;

/** A saved view state that holds its parent's state; a subclass writes that state first. */
public abstract class AbstractSavedState implements Parcelable {
    public final Parcelable superState;

    protected AbstractSavedState(Parcelable superState) {
        this.superState = superState;
    }

    protected AbstractSavedState(Parcel in, ClassLoader loader) {
        superState = in.readParcelable(loader);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
