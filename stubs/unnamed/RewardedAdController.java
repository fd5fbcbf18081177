// Stand-in for the ad SDK's rewarded ad controller.
package unnamed;

public class RewardedAdController {
    public static void access$1300(RewardedAdController controller, int reason) {
    }

    public void processRequest(AdRequestInfo info) {
    }
}
