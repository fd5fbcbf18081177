// Stand-in for the ad SDK's remote request.
package unnamed;

public class RemoteRequest {
    public String getProtocol() {
        return null;
    }
}
