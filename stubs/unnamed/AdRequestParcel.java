// Stand-in for the ad SDK's request parcel.
package unnamed;

public class AdRequestParcel {
    public AdRequestParcel(Object... fields) {
    }
}
