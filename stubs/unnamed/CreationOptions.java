// Stand-in for the ad SDK's web view creation options.
package unnamed;

public class CreationOptions {
}
