// Stand-in for the ad SDK's ad manager factory.
package unnamed;

public interface AdManagerFactory {
    AdManager createAdManager(String adUnitId);
}
