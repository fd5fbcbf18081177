// Stand-in for the ad SDK's fifth ad listener kind.
package unnamed;

public class QuinaryAdListener {
}
