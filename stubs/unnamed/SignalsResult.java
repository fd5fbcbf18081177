// Stand-in for the ad SDK's signals result.
package unnamed;

public class SignalsResult {
}
