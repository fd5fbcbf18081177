// Stand-in for the ad SDK's rewarded ad listener.
package unnamed;

public class RewardedAdListener {
}
