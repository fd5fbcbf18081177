// Stand-in for the ad SDK's marker annotation AdsComponent.
package unnamed;

public @interface AdsComponent {
}
