/*
 * A Runnable that wraps a single AdRequest in an AdRequestInfo and passes it to the controller's
 * processRequest when run.
 */
package unnamed;

final class AdRequestDispatch implements Runnable {
    private final RewardedAdController dispatcher;
    private final AdRequest request;
    
    AdRequestDispatch(final RewardedAdController dispatcher, final AdRequest request) {
        this.dispatcher = dispatcher;
        this.request = request;
    }
    
    @Override
    public final void run() {
        // Only the request is set; the seven other AdRequestInfo arguments are null.
        this.dispatcher.processRequest(new AdRequestInfo(this.request, null, null, null, null, null, null, null));
    }
}
