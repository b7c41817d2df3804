/*
 * Builds object pools on top of androidx SynchronizedPool and wraps each one in a ResetPool. The
 * wrapper makes a new instance through a Factory when the pool is empty and runs a Resetter on
 * every release. Poolable instances also have their recycled flag cleared on acquire and set on
 * release. createPool uses a resetter that does nothing, and createListPool clears each list on
 * release so that a reused list always starts empty.
 */
package app.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Pools {
    /**
     * One instance serves every element type through the unchecked cast in getNoOpResetter,
     * because reset never uses its argument.
     */
    private static final Resetter<Object> noOpResetter = new Resetter<Object>() {

        @Override
        public void reset(Object value) {
        }
    };

    private static <T extends Poolable> androidx.core.util.Pools.Pool<T> withNoOpResetter(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory) {
        return wrap(pool, factory, Pools.<T>getNoOpResetter());
    }

    private static <T> androidx.core.util.Pools.Pool<T> wrap(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new ResetPool<T>(pool, factory, resetter);
    }

    private static <T> Resetter<T> getNoOpResetter() {
        return (Resetter<T>) noOpResetter;
    }

    /**
     * size is the most instances the delegate keeps. A release beyond that returns false and drops
     * the instance, but the instance has still been flagged and reset. SynchronizedPool rejects a
     * size of zero or less with IllegalArgumentException.
     */
    public static <T extends Poolable> androidx.core.util.Pools.Pool<T> createPool(int size, Factory<T> factory) {
        return withNoOpResetter(new androidx.core.util.Pools.SynchronizedPool<T>(size), factory);
    }

    public static <T> androidx.core.util.Pools.Pool<List<T>> createDefaultListPool() {
        // A default capacity of 20 lists.
        return createListPool(20);
    }

    public static <T> androidx.core.util.Pools.Pool<List<T>> createListPool(int size) {
        return wrap(new androidx.core.util.Pools.SynchronizedPool<List<T>>(size), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<T>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> list) {
                // Clearing on release means a list acquired later comes back empty, while the
                // ArrayList keeps its grown backing array.
                list.clear();
            }
        });
    }

    private static final class ResetPool<T> implements androidx.core.util.Pools.Pool<T> {
        private final androidx.core.util.Pools.Pool<T> delegate;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        ResetPool(androidx.core.util.Pools.Pool<T> delegate, Factory<T> factory, Resetter<T> resetter) {
            this.delegate = delegate;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // A null from delegate.acquire() means nothing was pooled, and a fresh instance comes from
            // the factory.
            T result = delegate.acquire();

            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            // Only Poolable results have a state to mark, and other types pass through unchanged.
            // This covers pooled and newly made instances alike.
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().setRecycled(false );
            }

            return result;
        }

        @Override
        public boolean release(T instance) {
            // The flag is set and the resetter runs before the delegate is asked. The instance is
            // reset even when delegate.release returns false.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().setRecycled(true );
            }
            resetter.reset(instance);
            // SynchronizedPool.release throws IllegalStateException when the same instance is
            // already pooled, and by then the flag and the reset have already been applied.
            return delegate.release(instance);
        }
    }

    /**
     * Specifies an object that is reusable.
     */
    public interface Poolable {

        /**
         * ResetPool calls this on every acquire and release of a Poolable, so it must return a
         * non-null state.
         */
        PoolState getPoolState();
    }

    public interface Factory<T> {

        T create();
    }

    public interface Resetter<T> {

        void reset(T value);
    }
}
