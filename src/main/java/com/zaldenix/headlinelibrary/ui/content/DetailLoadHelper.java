/*
 * Loads a headline's detail paragraphs local-first. getDetail reads them from HLDBManager and,
 * when that yields nothing or fails, falls back to getLatestDetail, which fetches them from
 * DataManager and writes the result back to the database so a later call finds them locally.
 */
package com.zaldenix.headlinelibrary.ui.content;

import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

public class DetailLoadHelper {
    private final DataManager mDataManager;
    private final HLDBManager mDBManager;

    public DetailLoadHelper() {
        mDataManager = DataManager.getInstance();
        mDBManager = HLDBManager.getInstance();
    }

    public Single<List<HeadlineDetail>> getDetail(String type, String id) {
        // getLatestDetail is called as soon as getDetail runs, but its Single is subscribed only
        // if the database Single errors.
        return findDetailInDB(type, id)
                .onErrorResumeNext(getLatestDetail(type, id));
    }

    private Single<List<HeadlineDetail>> findDetailInDB(String type, String id) {
        return Single.create(emitter -> {
            // findDetails takes id before type. An empty list becomes an error so the network path
            // is taken, and an exception thrown here ends the same way because Single.create
            // routes it to onError.
            List<HeadlineDetail> details = mDBManager.findDetails(id, type);
            if (details.size() > 0) {
                RxUtil.invokeSuccess(emitter, details);
            } else {
                RxUtil.invokeError(emitter, new Throwable("not found"));
            }
        });
    }

    public Single<List<HeadlineDetail>> getLatestDetail(String type, String id) {
        // The save runs before the list is emitted downstream, and an exception from it fails the
        // whole Single.
        return mDataManager.getDetails(type, id)
                .doOnSuccess(mDBManager::saveDetails);
    }
}
