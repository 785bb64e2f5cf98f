// Stand-in for the ad SDK's splash-ad listener.
package fda.jkl.iew.st;

public interface SpotDialogListener {
    void onShowSuccess();

    void onShowFailed();

    void onSpotClosed();

    void onSpotClick(boolean isWebPath);
}
