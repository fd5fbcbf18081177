// Stand-in for the ad SDK's orientation value.
package unnamed;

public class OrientationValue {
}
