// Stand-in for the ad SDK's web view client state.
package unnamed;

public class WebViewClientState {
}
