// Stand-in for the ad SDK's web view creation context.
package unnamed;

public class CreationContext {
}
