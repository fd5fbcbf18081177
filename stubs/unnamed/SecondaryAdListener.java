// Stand-in for the ad SDK's second ad listener kind.
package unnamed;

public class SecondaryAdListener {
}
