package app;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import app.state.ExtendableSavedState;
import app.transition.RevealEndListener;
import app.ui.widget.common.reveal.CircularRevealWidget;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {
    @Test
    public void savedStateComesBackThroughBothCreators() {
        Bundle parent = new Bundle();
        parent.putString("scroll", "top");
        ExtendableSavedState state = new ExtendableSavedState(parent);
        Bundle first = new Bundle();
        first.putInt("count", 3);
        state.states.put("zeta", first);
        state.states.put("alpha", new Bundle());
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);

        for (int overload = 0; overload < 2; overload++) {
            parcel.setDataPosition(0);
            ExtendableSavedState read = overload == 0 ? ExtendableSavedState.CREATOR.createFromParcel(parcel)
                    : ((Parcelable.ClassLoaderCreator<ExtendableSavedState>) ExtendableSavedState.CREATOR).createFromParcel(parcel, getClass().getClassLoader());
            assertEquals("top", ((Bundle) read.superState).getString("scroll"));
            assertEquals(2, read.states.size);
            assertEquals("zeta", read.states.keyAt(0));
            assertEquals(3, read.states.valueAt(0).getInt("count"));
            assertEquals("alpha", read.states.keyAt(1));
            assertEquals(0, read.states.valueAt(1).size());
        }
        parcel.recycle();
    }

    @Test
    public void revealEndOpensTheCircleFully() {
        CircularRevealWidget widget = new CircularRevealWidget() {
            RevealInfo info = new RevealInfo();

            @Override
            public RevealInfo getRevealInfo() {
                return info;
            }

            @Override
            public void setRevealInfo(RevealInfo revealInfo) {
                info = new RevealInfo();
                info.radius = revealInfo.radius;
            }
        };
        new RevealEndListener(null, widget).onAnimationEnd(null);
        assertEquals(Float.MAX_VALUE, widget.getRevealInfo().radius, 0f);
    }
}
