// Stand-in for the ad SDK's third ad listener kind.
package unnamed;

public class TertiaryAdListener {
}
