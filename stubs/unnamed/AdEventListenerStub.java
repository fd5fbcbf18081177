// Stand-in for the ad SDK's binder stub of IAdEventListener.
package unnamed;

public abstract class AdEventListenerStub implements IAdEventListener {
}
