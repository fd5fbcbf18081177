// Stand-in for protobuf-lite's GeneratedMessageLite (obfuscated), its MethodToInvoke constants.
package unnamed;

public class cgp {
    public static final class e {
        public static final int bQD = 1, bQE = 2, bQF = 3, bQG = 4, bQH = 5, bQI = 6, bQJ = 7;

        public static int[] QR() {
            return new int[]{bQD, bQE, bQF, bQG, bQH, bQI, bQJ};
        }
    }
}
