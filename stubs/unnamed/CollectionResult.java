// Stand-in for the ad SDK's collection result.
package unnamed;

public class CollectionResult {
    public CollectionResult(Object... fields) {
    }
}
