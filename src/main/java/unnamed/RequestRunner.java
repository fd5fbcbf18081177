/*
 * Runnable that passes the loader an AdRequestInfo built from the held request, with every other
 * argument null.
 */
package unnamed;

final class RequestRunner implements Runnable {
    private final AdLoader loader;
    private final AdRequest holder;

    RequestRunner(AdLoader loader, AdRequest holder) {
        this.loader = loader;
        this.holder = holder;
    }

    @Override
    public final void run() {
        loader.handleResult(new AdRequestInfo(holder, null, null, null, null, null, null, null));
    }
}
