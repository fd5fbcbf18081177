// Stand-in for the ad SDK's mediation settings.
package unnamed;

public class MediationSettings {
}
