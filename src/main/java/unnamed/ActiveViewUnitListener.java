/*
 * Callback interface that hands an ad unit to whoever implements onActiveViewUnit.
 */
package unnamed;

public abstract interface ActiveViewUnitListener
{
  public abstract void onActiveViewUnit(AdUnit adUnit);
}
