// Stand-in for the ad SDK's fourth ad listener kind.
package unnamed;

public class QuaternaryAdListener {
}
