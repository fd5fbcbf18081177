/*
 * Wraps one listener and passes each event straight to it. Only the close event adds work: when
 * the interstitial pool is enabled, it first arranges a pool refill so a shown ad's slot is filled
 * again.
 */
package unnamed;

import android.os.RemoteException;

import java.util.Random;

final class ForwardingListener extends AdEventListenerStub {
    private final IAdEventListener delegate;

    ForwardingListener(IAdEventListener listener) {
        this.delegate = listener;
    }

    public final void onAdClicked() throws RemoteException {
        this.delegate.onAdClicked();
    }

    public final void onAdLeftApplication() throws RemoteException {
        this.delegate.onAdLeftApplication();
    }

    public final void onAdOpened() throws RemoteException {
        this.delegate.onAdOpened();
    }

    public final void onAdFailedToLoad(int i) throws RemoteException {
        this.delegate.onAdFailedToLoad(i);
    }

    public final void onAdLoaded() throws RemoteException {
        this.delegate.onAdLoaded();
    }

    public final void onAdImpression() throws RemoteException {
        this.delegate.onAdImpression();
    }

    /**
     * The refill is arranged before the delegate hears of the close. On the immediate path it runs
     * synchronously on this thread.
     */
    public final void onAdClosed() throws RemoteException {
        if (InterstitialPoolConfig.isEnabled()) {
            int intValue = FlagConfig.reader().get(Flags.refillDelay).intValue();
            int intValue2 = FlagConfig.reader().get(Flags.refillJitter).intValue();
            // Refill the pool after the base delay plus a random jitter, or at once if the delay is not set.
            if (intValue > 0 && intValue2 >= 0) {
                // nextInt(jitter + 1) returns 0 through jitter inclusive, and the +1 keeps the
                // bound positive when jitter is 0. For example, delay 1000 and jitter 500 posts
                // the refill 1000 to 1500 ms later.
                WebLauncher.mainHandler.postDelayed(PoolRefillRunnable.INSTANCE, ((long) intValue) + ((long) new Random().nextInt(intValue2 + 1)));
            } else {
                PixelSettings.getAdPoolManager().refillPool();
            }
        }
        this.delegate.onAdClosed();
    }
}
