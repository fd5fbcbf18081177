// Stand-in for the ad SDK's marker annotation InternalApi.
package unnamed;

public @interface InternalApi {
}
