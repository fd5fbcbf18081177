// Stand-in for the ad SDK's precache request.
package unnamed;

public class PrecacheRequest {
}
