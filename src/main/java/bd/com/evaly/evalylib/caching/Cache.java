/*
 * Abstract base for the preference-backed caches, declaring one expire hook that subclasses must
 * implement.
 */
package bd.com.evaly.evalylib.caching;

public abstract class Cache {

    abstract protected void expire();

}
