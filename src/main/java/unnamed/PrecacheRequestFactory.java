package unnamed;

/**
 * Creates a {@link StreamCache} for a precache request.
 */
public interface PrecacheRequestFactory {
    /**
     * Returns the StreamCache that serves the given precache request.
     */
    StreamCache open(PrecacheRequest request, int fileLength, String url, PrecacheOptions options);
}
