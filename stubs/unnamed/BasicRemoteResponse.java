// Stand-in for the ad SDK's basic remote response.
package unnamed;

public class BasicRemoteResponse extends RemoteResponse {
}
