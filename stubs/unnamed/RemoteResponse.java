// Stand-in for the ad SDK's remote response.
package unnamed;

public class RemoteResponse {
    public Object getResult() {
        return null;
    }
}
