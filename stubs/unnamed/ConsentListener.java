// Stand-in for the ad SDK's consent listener.
package unnamed;

public interface ConsentListener {
    void onConsentChanged(boolean consent);
}
