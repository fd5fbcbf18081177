// Stand-in for the ad SDK's storage client.
package unnamed;

public class StorageClientImpl extends StorageClient {
}
