/*
 * Equality key for pools, built from the request fields named by a flag. Two requests that agree
 * on those fields give equal keys with equal hashes.
 */
package unnamed;

import java.util.Arrays;

@InternalApi
final class InterstitialAdPoolKey {
    private final Object[] mParams;

    /**
     * The field list is read once here, so later flag changes do not alter an existing key.
     */
    InterstitialAdPoolKey(AdRequestParams adRequestParams, String str, int i) {
        String str2 = FlagConfig.reader().get(Flags.poolKeyFields);
        this.mParams = RequestFieldExtractor.extractFields(str2, adRequestParams, str, i, null);
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof InterstitialAdPoolKey)) {
            return false;
        }
        return Arrays.equals(this.mParams, ((InterstitialAdPoolKey) obj).mParams);
    }

    public final int hashCode() {
        return Arrays.hashCode(this.mParams);
    }

    public final String toString() {
        String arrays = Arrays.toString(this.mParams);
        // The extra 24 only pre-sizes the builder for the fixed text around the array.
        return new StringBuilder(String.valueOf(arrays).length() + 24).append("[InterstitialAdPoolKey ").append(arrays).append("]").toString();
    }
}
