// Stand-in for a protobuf-lite message (obfuscated) with its enum.
package unnamed;

public class cce {
    public static final class b {
        public static cgs eL(int number) {
            return null;
        }
    }
}
