// Stand-in for the ad SDK's lifecycle listener.
package unnamed;

public interface LifecycleListener {
    void onStart();

    void onStop();
}
