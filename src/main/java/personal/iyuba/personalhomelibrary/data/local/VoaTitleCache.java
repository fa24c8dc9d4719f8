/*
 * Holds up to 20 Voa objects keyed by voaid in one process-wide LRU cache shared across screens;
 * putVoa fills it, and getVoa or getVoaAsSingle read from it.
 */
package personal.iyuba.personalhomelibrary.data.local;

import androidx.collection.LruCache;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import personal.iyuba.personalhomelibrary.data.model.Voa;

/**
 * Caches VoaTitle across several activities.
 *
 * <p>Can use voa to get the voa title.</p>
 */

public final class VoaTitleCache {
    /**
     * LruCache uses a default entry size of 1, so this is a count of entries; adding a 21st evicts
     * the least recently used one.
     */
    private static final int CACHE_SIZE = 20;

    private static final VoaTitleCache sInstance = new VoaTitleCache();

    /**
     * Returns the only instance of voa title cache.
     */
    public static VoaTitleCache getInstance() {
        return sInstance;
    }

    private final LruCache<Integer, Voa> mCache = new LruCache<>(CACHE_SIZE);

    private VoaTitleCache() {
    }

    public Single<Voa> getVoaAsSingle(int voaId) {
        return Single.create(new SingleOnSubscribe<Voa>() {
            @Override
            public void subscribe(SingleEmitter<Voa> emitter) throws Exception {
                // The lookup runs on each subscription rather than when the Single is built, so a
                // later putVoa is seen; a miss signals CacheMiss instead of a value.
                Voa voa = getVoa(voaId);

                if (voa == null) {
                    emitter.onError(new CacheMiss());
                } else {
                    emitter.onSuccess(voa);
                }
            }
        });
    }

    public Voa getVoa(int voaId) {
        return mCache.get(voaId);
    }

    /**
     * @param voa 需要加入缓存的voa.
     */
    public void putVoa(Voa voa) {
        mCache.put(voa.voaid, voa);
    }
}
