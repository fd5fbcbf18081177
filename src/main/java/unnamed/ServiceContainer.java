/*
 * Bundles the network request factory, storage client, log writer and context helper into one
 * immutable holder whose public final fields callers read directly.
 */
package unnamed;

import android.content.Context;

@Component
public final class ServiceContainer {

    public final PrecacheRequestFactory network;
    public final StorageClient storage;
    public final LogWriter logger;
    public final ContextHelper contextHelper;

    private ServiceContainer(PrecacheRequestFactory precacheRequestFactory, StorageClient cache,
                             LogWriter logger, ContextHelper contextHelper) {
        this.network = precacheRequestFactory;
        this.storage = cache;
        this.logger = logger;
        this.contextHelper = contextHelper;
    }

    /**
     * Creates the service container.
     */
    public static ServiceContainer create(Context context) {
        // The private constructor leaves this factory as the way to build a container; each call
        // creates fresh default implementations, with the log writer wired to a new log sink.
        return new ServiceContainer(new PrecacheRequestFactoryImpl(),
                new StorageClientImpl(),
                new LogWriterImpl(new LogSink()),
                new ContextHelper(context));
    }
}
