/*
 * Builds bKz, a table sized by cgp.e.QR().length that maps each of seven cgp.e constants, used
 * minus one as the index, to the numbers 1 to 7. Any constant missing at run time throws
 * NoSuchFieldError, which is caught, and its slot stays 0.
 */
package unnamed;

final class ccd {

  static final int[] bKz = new int[cgp.e.QR().length];

  static {
      try {
          bKz[cgp.e.bQG - 1] = 1;
      } catch (final java.lang.NoSuchFieldError ignored) {}
      try {
          bKz[cgp.e.bQH - 1] = 2;
      } catch (final java.lang.NoSuchFieldError ignored) {}
      try {
          bKz[cgp.e.bQF - 1] = 3;
      } catch (final java.lang.NoSuchFieldError ignored) {}
      try {
          bKz[cgp.e.bQI - 1] = 4;
      } catch (final java.lang.NoSuchFieldError ignored) {}
      try {
          bKz[cgp.e.bQJ - 1] = 5;
      } catch (final java.lang.NoSuchFieldError ignored) {}
      try {
          bKz[cgp.e.bQD - 1] = 6;
      } catch (final java.lang.NoSuchFieldError ignored) {}
      try {
          bKz[cgp.e.bQE - 1] = 7;
      } catch (final java.lang.NoSuchFieldError ignored) {}
  }
}
