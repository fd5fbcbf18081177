// Stand-in for the ad SDK's marker annotation AdComponent.
package unnamed;

public @interface AdComponent {
}
