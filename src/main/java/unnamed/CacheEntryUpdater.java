/*
 * Adds a default cache entry to a map for one item, but only when that item's id has no entry yet,
 * and runs as a suspend lambda over the map. create copies the captured item, source, config and
 * sticky flag into a fresh instance and binds it to the map argument. invoke then runs that
 * instance straight away, and any existing entry is left as it is.
 */
package unnamed;

import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CacheEntryUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppConfigHolder $policy;
    public final ItemHolder $key;
    public final boolean $sticky;
    public final CacheSource $value;
    public Object map;

    public CacheEntryUpdater(ItemHolder itemHolder, CacheSource cacheSource, AppConfigHolder appConfigHolder, boolean sticky, Continuation continuation) {
        super(2, continuation);
        this.$key = itemHolder;
        this.$value = cacheSource;
        this.$policy = appConfigHolder;
        this.$sticky = sticky;
    }

    @Override
    public final Continuation create(Object state, Continuation continuation) {
        AppConfigHolder appConfigHolder = this.$policy;
        boolean sticky = this.$sticky;
        CacheEntryUpdater cacheEntryUpdater = new CacheEntryUpdater(this.$key, this.$value, appConfigHolder, sticky, continuation);
        cacheEntryUpdater.map = state;
        return cacheEntryUpdater;
    }

    @Override
    public final Object invoke(Object state, Object continuation) {
        return ((CacheEntryUpdater) create((Map) state, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Map map = (Map) this.map;
        ItemHolder itemHolder = this.$key;
        String id = itemHolder.id;
        // A key that is present but mapped to null also counts as missing, so its entry is
        // replaced.
        boolean missing = map.get(id) == null;
        boolean sticky = this.$sticky;
        if (missing) {
            long duration = itemHolder.settings.timing.durationMillis;
            // The first value is attempts times the duration; for example, 3 attempts of 2000 ms
            // give 6000. The two flags are always opposite, with the non-sticky flag passed first.
            map.put(id, new CacheEntry(this.$policy.retry.attempts * duration, !sticky, sticky));
        }
        return Unit.INSTANCE;
    }
}
