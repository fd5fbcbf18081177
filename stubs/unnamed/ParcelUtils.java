// Stand-in for the ad SDK's parcel helpers.
package unnamed;

import android.os.IInterface;
import android.os.Parcel;

public final class ParcelUtils {
    public static void writeInterface(Parcel parcel, IInterface value) {
    }
}
