// Stand-in for the ad SDK's ad environment.
package unnamed;

public class AdEnvironment {
}
