// Stand-in for the ad SDK's state permutation step.
package unnamed;

public interface Permutation {
    void permute(byte[] input, byte[] output);
}
