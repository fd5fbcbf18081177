// Stand-in for the ad SDK's ad request parameters.
package unnamed;

public class AdRequestParams {
}
