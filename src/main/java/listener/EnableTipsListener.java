/*
 * A host callback with no arguments; the host decides which tip to show.
 */
package listener;

/**
 * Told when a control is touched while the equalizer is off, so the host can explain why.
 */
public interface EnableTipsListener {

    void showTips();
}
