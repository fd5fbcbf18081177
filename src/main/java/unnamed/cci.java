/*
 * Implements cgt by passing the int argument to cch.eM and returning the cgs it gives.
 */
package unnamed;

final class cci implements cgt {
    @Override
    public final cgs eF(final int i) {
        return cch.eM(i);
    }
}
