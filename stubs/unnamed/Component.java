// Stand-in for the ad SDK's marker annotation Component.
package unnamed;

public @interface Component {
}
