/*
 * Relays a message to its owner: the "asset" entry of the message's link map goes with the stored
 * target to owner.loadAsset, and the message value itself is ignored.
 */
package unnamed;

import java.util.Map;

final class AssetLoadCallback implements AssetCallback<Object> {
    private final ListenableFutures owner;

    private final AssetTarget target;

    AssetLoadCallback(ListenableFutures owner, AssetTarget target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onMessage(Object value, Map<String, String> dynamicDataLinks) {
        String asset = dynamicDataLinks.get("asset");

        this.owner.loadAsset(this.target, asset);
    }
}
