/*
 * Delivers one event to the listeners held in a callback registry.
 */
package unnamed;

import android.os.RemoteException;

interface RemoteAdListener {
    void onEvent(CallbackRegistry callbackRegistry) throws RemoteException;
}
