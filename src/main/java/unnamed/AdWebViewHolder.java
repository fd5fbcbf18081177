/*
 * Holds one AdWebView reference, set at construction and never exposed.
 */
package unnamed;

final class AdWebViewHolder {
    private final AdWebView adView;

    AdWebViewHolder(AdWebView adView) {
        this.adView = adView;
    }
}
