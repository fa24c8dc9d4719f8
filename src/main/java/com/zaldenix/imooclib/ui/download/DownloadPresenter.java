/*
 * Loads downloaded course packs and deletes their download tasks, reporting back through
 * DownloadMvpView. load collects tasks of three categories from DLManager, groups them by the pack
 * id parsed from each task tag, looks up each pack's stored data once and delivers the list to the
 * view. delete cancels every task of the chosen packs and shows a toast on success or failure.
 * Each operation keeps its own Disposable, which is replaced on each new call and disposed when
 * the view detaches.
 */
package com.zaldenix.imooclib.ui.download;

import android.util.SparseArray;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.Course;
import com.zaldenix.imooclib.data.model.CoursePackDataBean;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DownloadPresenter extends BasePresenter<DownloadMvpView> {
    /**
     * 加载和删除的异步任务，在detachView时释放。
     */
    private Disposable mLoadDisposable, mDeleteDisposable;
    private final DLManager mDLManager = DLManager.getInstance();
    private final IMoocDBManager mDBManager = IMoocDBManager.getInstance();

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mLoadDisposable, mDeleteDisposable);
    }

    /**
     * 载入所有的下载数据并处理
     */
    public void load() {
        // Disposing the previous load first means only the latest request can deliver packs to the
        // view.
        RxUtil.dispose(mLoadDisposable);
        // Exceptions thrown inside loadData reach the error consumer through Single.create and are
        // only logged, so the view gets no list in that case.
        mLoadDisposable = loadData()
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<DownloadedPack>>() {
                    @Override
                    public void accept(List<DownloadedPack> packs) throws Exception {
                        // The result can arrive after the view has detached, and is dropped then.
                        if (isViewAttached()) {
                            getMvpView().onPacksLoaded(packs);
                        }
                    }
                }, e -> Timber.e(e));
    }

    /**
     * 读取已完成的下载任务，并按课包分组
     */
    private Single<List<DownloadedPack>> loadData() {
        return Single.create(new SingleOnSubscribe<List<DownloadedPack>>() {
            @Override
            public void subscribe(SingleEmitter<List<DownloadedPack>> emitter) throws Exception {
                List<DLTaskInfo> downloadedTask = new ArrayList<>();
                // All three queries use the same state value 5, so only tasks in that one state
                // are merged.
                List<DLTaskInfo> pptTasks = mDLManager.getDLTaskInfosByCategoryAndState(
                        "imooc_course_ppt", 5);
                List<DLTaskInfo> videoTasks = mDLManager.getDLTaskInfosByCategoryAndState(
                        "imooc_course_video", 5);
                List<DLTaskInfo> textTasks = mDLManager.getDLTaskInfosByCategoryAndState(
                        "imooc_course_text", 5);

                downloadedTask.addAll(pptTasks);
                downloadedTask.addAll(videoTasks);
                downloadedTask.addAll(textTasks);

                //将某一个课包的下载任务的数据整合到一个单独的实体中，然后传递给view
                final SparseArray<DownloadedPack> packMap = new SparseArray<>();
                for (DLTaskInfo taskInfo : downloadedTask) {
                    // Tasks whose tags give the same pack id end up in one DownloadedPack,
                    // whatever their category.
                    final int packId = (Integer) Course.getIdFromDownloadTag(taskInfo.tag).first;
                    DownloadedPack pack = packMap.get(packId);
                    // The database lookup runs only for the first task of each pack. For example,
                    // tasks for packs 7 (ppt), 3 (video) and 7 (text) give two lookups and two
                    // packs: pack 3 with one task and pack 7 with two. They are listed as 3 then 7
                    // because SparseArray keeps its keys sorted.
                    if (pack == null) {
                        CoursePackDataBean packData = mDBManager.findPackDataByPickId(String.valueOf(packId));
                        pack = new DownloadedPack(packData);
                        pack.tasks.add(taskInfo);
                        packMap.put(packId, pack);
                    } else {
                        pack.tasks.add(taskInfo);
                    }
                }
                final List<DownloadedPack> packs = new ArrayList<>(packMap.size());
                //按课包id从小到大的顺序
                for (int i = 0; i < packMap.size(); i++) {
                    final DownloadedPack pack = packMap.get(packMap.keyAt(i));
                    packs.add(pack);
                }

                emitter.onSuccess(packs);
            }
        });
    }

    /**
     * 批量删除选中课包的下载任务
     */
    public void delete(List<DownloadedPack> packs) {
        // A new delete disposes the previous subscription, so only the latest delete reports to
        // the view.
        RxUtil.dispose(mDeleteDisposable);
        mDeleteDisposable = deleteTasks(packs)
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewAttached()) {
                            getMvpView().showToast("删除成功!");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Timber.e(e);
                        if (isViewAttached()) {
                            getMvpView().showToast("删除时出现问题，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * 删除下载任务
     */
    private Completable deleteTasks(List<DownloadedPack> selected) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // Cancels tasks pack by pack in selection order. An exception from cancelTask
                // stops the loop and goes to the error consumer, leaving the later tasks
                // uncancelled.
                for (DownloadedPack pack : selected) {
                    for (DLTaskInfo task : pack.tasks) {
                        mDLManager.cancelTask(task);
                    }
                }
                emitter.onComplete();
            }
        });
    }

}
