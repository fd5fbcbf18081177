/*
 * A single boolean query whose meaning each implementer decides.
 */
package unnamed;

public interface AdDisplayCheck {
    boolean isDisplayable();
}
