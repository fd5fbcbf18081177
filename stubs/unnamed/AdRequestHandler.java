// Stand-in for the ad SDK's ad request handler.
package unnamed;

public class AdRequestHandler {
}
