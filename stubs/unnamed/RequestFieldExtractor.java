// Stand-in for the ad SDK's request field extractor.
package unnamed;

public final class RequestFieldExtractor {
    public static Object[] extractFields(String fields, AdRequestParams params, String adUnitId, int type, Object extra) {
        return new Object[0];
    }
}
