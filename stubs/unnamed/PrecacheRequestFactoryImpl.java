// Stand-in for the ad SDK's precache request factory: opens nothing.
package unnamed;

public class PrecacheRequestFactoryImpl implements PrecacheRequestFactory {
    @Override
    public StreamCache open(PrecacheRequest request, int fileLength, String url, PrecacheOptions options) {
        return null;
    }
}
