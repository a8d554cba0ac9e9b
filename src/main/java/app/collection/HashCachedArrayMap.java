package app.collection;

/**
 * An {@link androidx.collection.ArrayMap} that caches the value of {@link #hashCode()} in
 * {@link #cachedHash}. Every mutating call clears the cached hash code.
 */
public final class HashCachedArrayMap extends androidx.collection.ArrayMap {

    /** Supports implementation of caching hash codes */
    private int cachedHash;

    @Override
    public void clear() {
        // Cleared before delegating, so the cache is already invalid even if the superclass call
        // throws.
        cachedHash = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // Zero also means "not computed". A map whose real hash is 0, such as an empty one,
        // recomputes it on every call.
        if (cachedHash == 0) {
            cachedHash = super.hashCode();
        }
        return cachedHash;
    }

    @Override
    public void putAll(final androidx.collection.SimpleArrayMap map) {
        cachedHash = 0;
        super.putAll(map);
    }

    @Override
    public Object removeAt(final int index) {
        cachedHash = 0;
        return super.removeAt(index);
    }

    @Override
    public Object setValueAt(final int index, final Object value) {
        cachedHash = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public Object put(final Object key, final Object value) {
        cachedHash = 0;
        return super.put(key, value);
    }
}
