/*
 * Callback for a tapped item, passing the item, of any type, and its position.
 */
package unnamed;

public interface ItemClickListener {
    <D> void onItemClick(D object, int position);
}
