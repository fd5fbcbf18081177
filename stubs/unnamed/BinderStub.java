// Stand-in for the ad SDK's binder stub base: handles no transaction.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class BinderStub implements IInterface {
    public BinderStub(String descriptor) {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }
}
