// Stand-in for protobuf-lite's Internal.EnumLite (obfuscated).
package unnamed;

public interface cgs {
}
