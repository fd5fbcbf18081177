// Stand-in for the ad SDK's binder proxy base: transacts nothing.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
    public BinderProxy(IBinder remote, String descriptor) {
    }

    @Override
    public IBinder asBinder() {
        // Unlike IInterface's contract, gives null rather than the wrapped remote binder.
        return null;
    }

    protected Parcel obtainAndWriteInterfaceToken() {
        return null;
    }

    protected Parcel transactAndReadException(int code, Parcel data) {
        return null;
    }

    protected void transactAndReadExceptionReturnVoid(int code, Parcel data) throws RemoteException {
    }
}
