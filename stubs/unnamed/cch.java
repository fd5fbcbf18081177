// Stand-in for a protobuf-lite enum (obfuscated).
package unnamed;

public class cch {
    public static cgs eM(int number) {
        return null;
    }
}
