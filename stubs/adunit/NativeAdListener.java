// Stand-in for the ad service's native-ad listener: told when the native-ad screen opens and closes.
package adunit;

public interface NativeAdListener {
    void onAdOpened();

    void onAdClosed();
}
