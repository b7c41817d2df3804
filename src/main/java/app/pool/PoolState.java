package app.pool;

/**
 * The recycled flag of a pooled object (Pools.Poolable): set when it goes back to its pool,
 * cleared when it is handed out again.
 */
public final class PoolState {
    private volatile boolean recycled;

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }
}
