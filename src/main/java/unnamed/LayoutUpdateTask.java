/*
 * Runnable that calls updateLayout on its given AdWebViewImpl each time it runs.
 */
package unnamed;

final class LayoutUpdateTask implements Runnable {
    private final AdWebViewImpl webView;

    LayoutUpdateTask(AdWebViewImpl webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        this.webView.updateLayout();
    }
}
