// Stand-in for protobuf-lite's Internal.EnumLiteMap (obfuscated).
package unnamed;

public interface cgt {
    cgs eF(int number);
}
