// Stand-in for the ad SDK's extended remote response.
package unnamed;

public class ExtendedRemoteResponse extends RemoteResponse {
}
