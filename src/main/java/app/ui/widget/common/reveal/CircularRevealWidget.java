package app.ui.widget.common.reveal;

/** A view that shows itself through a growing circle; RevealEndListener's caller hands it in. */
public interface CircularRevealWidget {
    RevealInfo getRevealInfo();

    void setRevealInfo(RevealInfo revealInfo);

    class RevealInfo {
        public float radius;
    }
}
