/*
 * Turns a list result into a CollectionResult that carries the query settings captured at
 * construction: name, price bounds, limit, paging and sort.
 */
package unnamed;

import java.util.List;

final class ListToCollectionMapper implements ValueFunction {
    private final String name;
    private final Integer minPriceCents;
    private final Integer maxPriceCents;
    private final int limit;
    private final int offset;
    private final int pageSize;
    private final int sortOrder;
    private final boolean ascending;

    ListToCollectionMapper(ListenableFutures listenableFutures, String name,
                           Integer minPriceCents, Integer maxPriceCents,
                           int limit, int offset, int pageSize,
                           int sortOrder, boolean ascending) {
        this.name = name;
        this.minPriceCents = minPriceCents;
        this.maxPriceCents = maxPriceCents;
        this.limit = limit;
        this.offset = offset;
        this.pageSize = pageSize;
        this.sortOrder = sortOrder;
        this.ascending = ascending;
    }

    @Override
    public final Object apply(Object input) {
        List dynamicDataList = (List) input;

        // Null and empty input both yield null, so a caller cannot tell the two apart from the
        // result.
        if (dynamicDataList == null) {
            return null;
        }

        if (dynamicDataList.isEmpty()) {
            return null;
        }

        // A non-positive limit is passed as null, and the offset moves forward by one page. For
        // example, offset 20 with pageSize 10 gives 30, and limit 0 gives null.
        return
                new CollectionResult(
                        this.name, dynamicDataList,
                        this.minPriceCents, this.maxPriceCents,
                        (this.limit > 0)? this.limit : null,
                        this.offset + this.pageSize,
                        this.sortOrder,
                        this.ascending
                );
    }
}
