// Stand-in for the ad SDK's sixth ad listener kind.
package unnamed;

public class SenaryAdListener {
}
