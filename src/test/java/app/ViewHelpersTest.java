/*
 * Robolectric tests for two view helpers: saved state parcelled through ExtendableSavedState's
 * creator, and the end of a circular reveal through RevealEndListener.
 */
package app;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import app.state.ExtendableSavedState;
import app.transition.RevealEndListener;
import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;
import java.lang.reflect.Proxy;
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
            // Both overloads read the same parcel, so it is rewound first; otherwise the second
            // read would start past the data.
            parcel.setDataPosition(0);
            ExtendableSavedState read = overload == 0 ? ExtendableSavedState.CREATOR.createFromParcel(parcel)
                    : ((Parcelable.ClassLoaderCreator<ExtendableSavedState>) ExtendableSavedState.CREATOR).createFromParcel(parcel, getClass().getClassLoader());
            assertEquals("top", ((Bundle) read.getSuperState()).getString("scroll"));
            assertEquals(2, read.states.size());
            for (int i = 0; i < 2; i++) {
                // Keys must come back in the order the written map holds them.
                assertEquals(state.states.keyAt(i), read.states.keyAt(i));
            }
            assertEquals(3, read.states.get("zeta").getInt("count"));
            // An empty Bundle has to survive as an entry of size 0, not be dropped.
            assertEquals(0, read.states.get("alpha").size());
        }
        parcel.recycle();
    }

    @Test
    public void revealEndOpensTheCircleFully() {
        // Like a real widget, it hands out and takes in copies of its reveal info.
        RevealInfo[] held = {new RevealInfo(1f, 2f, 3f)};
        // setRevealInfo stores a copy, and every other call returns a fresh copy, so the test sees
        // only what the listener set and never a shared object.
        CircularRevealWidget widget = (CircularRevealWidget) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CircularRevealWidget.class}, (proxy, method, args) -> method.getName().equals("setRevealInfo")
                        ? held[0] = new RevealInfo((RevealInfo) args[0]) : new RevealInfo(held[0]));
        // Null is passed for the first constructor argument and for the animator, so the test
        // passes only if the listener uses neither.
        new RevealEndListener(null, widget).onAnimationEnd(null);
        assertEquals(Float.MAX_VALUE, widget.getRevealInfo().radius, 0f);
    }
}
