// Stand-in for the ad SDK's precache options.
package unnamed;

public class PrecacheOptions {
}
