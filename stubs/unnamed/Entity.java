// Stand-in for the ad SDK's parsed entity.
package unnamed;

public class Entity {
}
