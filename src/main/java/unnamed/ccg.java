/*
 * Implements cgt by passing the int argument to cce.b.eL and returning the cgs it gives.
 */
package unnamed;

final class ccg implements cgt {
    @Override
    public final cgs eF(final int i) {
        return cce.b.eL(i);
    }
}
