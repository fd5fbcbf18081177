/*
 * A Runnable that, when run, calls the controller's static access$1300 helper with the value 1 on
 * the controller it was given.
 */
package unnamed;

final class AdLoadTrigger implements Runnable {
    private final RewardedAdController dispatcher;
    
    AdLoadTrigger(final RewardedAdController dispatcher) {
        this.dispatcher = dispatcher;
    }
    
    @Override
    public final void run() {
        RewardedAdController.access$1300(this.dispatcher, 1);
    }
}
