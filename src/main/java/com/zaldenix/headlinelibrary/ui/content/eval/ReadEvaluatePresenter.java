/*
 * Loads a headline's sentences for read-aloud scoring and merges in scores saved in the local
 * database. It also runs the network calls for study records, credit, audio merging and
 * publishing. Each public method starts an RxJava Single on the IO scheduler and reports back to
 * the view only while it is attached. Failures are always logged, and for loading, merging and
 * publishing they also change the view state. Most requests keep their Disposable in a field and
 * dispose the previous one before starting again; detachView disposes all of these.
 */
package com.zaldenix.headlinelibrary.ui.content.eval;

import android.text.TextUtils;
import android.util.Pair;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.SendMergeAudioResult;
import com.zaldenix.imooclib.data.model.StudyGain;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.headlinelibrary.data.model.UserEvaluateResult;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.headlinelibrary.manager.evaluate.ResultParser;
import com.zaldenix.headlinelibrary.ui.content.DetailLoadHelper;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class ReadEvaluatePresenter extends BasePresenter<ReadEvaluateMvpView> {
  private final DataManager mDataManager;
  private final HLDBManager mDBManager;
  private final DetailLoadHelper mDetailHelper;

  /**
   * Each tracked request kind has its own Disposable, so starting one kind does not cancel
   * another.
   */
  private Disposable mDisposable;
  private Disposable mCreditDisposable;
  private Disposable mMergeDisposable;
  private Disposable mPublishDisposable;
  private Disposable mTitleDisposable;

  public ReadEvaluatePresenter() {
    mDataManager = DataManager.getInstance();
    mDBManager = HLDBManager.getInstance();
    mDetailHelper = new DetailLoadHelper();
  }

  @Override
  public void detachView() {
    super.detachView();
    // Disposing the tracked streams stops their results from reaching a view that has gone.
    RxUtil.dispose(mDisposable, mCreditDisposable, mMergeDisposable, mPublishDisposable,
            mTitleDisposable);
  }

  public void fixHeadline(final Headline headline) {
    RxUtil.dispose(mTitleDisposable);
    // Lookup order is the local database first, then the network title call if the database query
    // fails, and finally the headline passed in if both fail, so a failed lookup still ends with
    // the given headline reported.
    mTitleDisposable = findHeadlineInDb(headline.type, headline.id)
            .onErrorResumeNext(mDataManager.getTitle(headline.type, headline.id))
            .onErrorReturnItem(headline)
            .compose(RxUtil.applySingleIoScheduler())
            .subscribe(new Consumer<Headline>() {
              @Override
              public void accept(Headline headline) throws Exception {
                if (isViewAttached())
                  getMvpView().onHeadlineFixed(headline);
              }
            }, e -> Timber.e(e));
  }

  /**
   * Emits the stored headline, or an error when no row matches; that error is what triggers the
   * network fallback in fixHeadline. The query runs at subscription time, not when the Single is
   * built.
   */
  private Single<Headline> findHeadlineInDb(final String type, final String id) {
    return Single.create(new SingleOnSubscribe<Headline>() {
      @Override
      public void subscribe(SingleEmitter<Headline> emitter) throws Exception {
        Headline headline = mDBManager.queryHeadline(id, type);
        if (headline != null) {
          RxUtil.invokeSuccess(emitter, headline);
        } else {
          RxUtil.invokeError(emitter, new Throwable(String.format("Headline{type=%s, id=%s} not " +
                  "found in DB", type, id)));
        }
      }
    });
  }

  /**
   * headline.id must parse as an integer. A parse or timing-format failure inside map reaches the
   * error consumer, which shows the error text. The subscription callback hides the contents and
   * error text and shows the waiting container until a result arrives.
   */
  public void getReadEvaluateItem(final Headline headline, final int userId,
                                  final String recordPath) {
    RxUtil.dispose(mDisposable);
    mDisposable = mDetailHelper.getDetail(headline.type, headline.id)
            .map(new Function<List<HeadlineDetail>, List<ReadEvaluateItem>>() {
              @Override
              public List<ReadEvaluateItem> apply(List<HeadlineDetail> details) throws Exception {
                return transformDetail(userId, Integer.parseInt(headline.id), headline.getPic(),
                        HeadlineType.getTopic(headline.type), details, recordPath);
              }
            })
            .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
              @Override
              public void accept(Disposable disposable) throws Exception {
                if (isViewAttached()) {
                  getMvpView().setContents(false);
                  getMvpView().setErrorText(false);
                  getMvpView().setWaitingContainer(true);
                }
              }
            }))
            .subscribe(new Consumer<List<ReadEvaluateItem>>() {
              @Override
              public void accept(List<ReadEvaluateItem> items) throws Exception {
                if (isViewAttached()) {
                  getMvpView().setWaitingContainer(false);
                  getMvpView().setContents(true);
                  getMvpView().onEvaluateItemsLoaded(items, headline);
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                Timber.e(throwable);
                if (isViewAttached()) {
                  getMvpView().setWaitingContainer(false);
                  getMvpView().setErrorText(true);
                }
              }
            });
  }

  /**
   * The result goes to onUploadStudyRecordSuccess; failures are only logged.
   */
  public void uploadStudyRecord(StudyRecord studyRecord, String deviceId, String appName) {
    mDataManager.uploadStudyRecord(studyRecord, deviceId, appName)
            .compose(RxUtil.applySingleIoScheduler())
            .subscribe(new Consumer<StudyGain>() {
              @Override
              public void accept(StudyGain studyGain) throws Exception {
                if (isViewAttached())
                  getMvpView().onUploadStudyRecordSuccess(studyGain);
              }
            }, e -> Timber.e(e));
  }

  /**
   * The view receives the pair's first and second values as uid and credit, in that order.
   */
  public void addCredit(final int uid, int credit, final int type) {
    RxUtil.dispose(mCreditDisposable);
    mCreditDisposable = mDataManager.addCredit(uid, credit, type)
            .compose(RxUtil.applySingleIoScheduler())
            .subscribe(new Consumer<Pair<Integer, Integer>>() {
              @Override
              public void accept(Pair<Integer, Integer> pair) throws Exception {
                if (isViewAttached()) {
                  getMvpView().onShareCreditAdded(pair.first, pair.second);
                }
              }
            }, e -> Timber.e(e));
  }

  /**
   * The merge dialog is shown on subscription and hidden on either outcome. On success, and only
   * while the view is attached, the returned value is stored in meta.mergeUrl and put into a share
   * URL built from CommonVars.domain before onMergeSucceed.
   */
  public void serverMerge(String picUrl, String title, final String voaid, final MergeAudioMeta meta) {
    RxUtil.dispose(mMergeDisposable);
    mMergeDisposable = mDataManager.composeAudio(picUrl, title, voaid)
            .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
              @Override
              public void accept(Disposable disposable) throws Exception {
                if (isViewAttached())
                  getMvpView().setMergeDialog(true);
              }
            }))
            .subscribe(new Consumer<String>() {
              @Override
              public void accept(String result) throws Exception {
                if (isViewAttached()) {
                  getMvpView().setMergeDialog(false);
                  meta.mergeUrl = result;
                  String url = String.format("http://userspeech.%s/voa/%s", CommonVars.domain,
                          result);
                  getMvpView().onMergeSucceed(url, meta);
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                Timber.e(throwable);
                if (isViewAttached()) {
                  getMvpView().setMergeDialog(false);
                  getMvpView().onMergeFail();
                }
              }
            });
  }

  private List<ReadEvaluateItem> transformDetail(int uid, int voaid, String imgUrl, String type,
                                                 List<HeadlineDetail> details, String recordPath) {
    // Saved results are keyed as paraID + "-" + indexID; for example, paraID "2" and indexID "5"
    // give "2-5".
    HashMap<String, UserEvaluateResult> result = mDBManager.findEvaluateResult(uid, type, voaid);
    List<ReadEvaluateItem> items = new ArrayList<>();
    for (int index = 0; index < details.size(); index++) {
      ReadEvaluateItem item = new ReadEvaluateItem();
      HeadlineDetail detail = details.get(index);
      item.type = type;
      // order is one-based, so the first detail becomes item 1.
      item.order = index + 1;
      item.voaid = voaid;
      item.sentence = detail.sentence;
      item.sentenceCN = detail.sentenceCn;
      item.paraID = detail.paraId;
      item.indexID = detail.idIndex;
      // timing is multiplied by 1000, so "3.25" becomes 3250. A start of exactly 0 is raised to
      // 0.1, giving 100, so no item starts at zero.
      double start = Double.parseDouble(detail.timing);
      if (start == 0) {
        start = 0.1;
      }
      item.startTime = (long) (start * 1000);
      item.picUrl = imgUrl;
      item.recordDir = recordPath;
      // The end time comes from endTiming when it is present and non-zero. Otherwise it comes from
      // the next detail's timing; for example, a next timing of "7.8" gives 7800. The last detail
      // with no end timing gets -233.
      double end = 0;
      if (!TextUtils.isEmpty(detail.endTiming)) {
        end = Double.parseDouble(detail.endTiming);
      }
      if (end != 0) {
        item.endTime = (long) (end * 1000);
      } else if (index < details.size() - 1) {
        end = Double.parseDouble(details.get(index + 1).timing);
        item.endTime = (long) (end * 1000);
      } else {
        item.endTime = -233;
      }
      UserEvaluateResult evaluateResult = result.get(item.paraID + "-" + item.indexID);
      // A saved result counts as invalid only when the MP3 or PCM file is missing and it also has
      // no url. Such a row is deleted and the item keeps no score. Otherwise the score, low-score
      // words, rvc and url are copied over, plus a coloured sentence when colorInfo is set.
      if (evaluateResult != null) {
        File mp3 = new File(item.getSavingMP3Path());
        File pcm = new File(item.getSavingPCMPath());
        if ((!mp3.exists() || !pcm.exists()) && TextUtils.isEmpty(evaluateResult.url)) {
          // evaluate result records are invalid
          Timber.i("evaluate result invalid! uid: %s voaId: %s paraId: %s idIndex: %s", uid,
                  voaid, item.paraID, item.indexID);
          // paraID and indexID are parsed back to integers here, so non-numeric values throw and
          // fail the whole load.
          mDBManager.deleteEvaluateResult(uid, type, voaid,
                  Integer.parseInt(item.paraID), Integer.parseInt(item.indexID));
        } else {
          Timber.i("evaluate result valid! uid: %s voaId: %s paraId: %s idIndex: %s", uid, voaid,
                  item.paraID, item.indexID);
          item.readScore = evaluateResult.score;
          item.lowScoreWords = evaluateResult.lowScoreWords;
          if (evaluateResult.colorInfo != null) {
            item.readResult = ResultParser.makeSpannable(item.sentence, evaluateResult.colorInfo);
          }
          item.rvc = evaluateResult.rvc;
          item.url = evaluateResult.url;
        }
      }
      items.add(item);
    }
    return items;
  }

  /**
   * meta.mergeUrl is the value serverMerge stored on success. The server reply's id, credit and
   * path are combined with the meta fields, username and type into a MergeAudioResponse. On
   * subscription the publish button is disabled and the dialog shown. On failure the button is
   * re-enabled and a toast shown; on success only the dialog is hidden.
   */
  public void publishMergeAudio(final MergeAudioMeta meta, final int uid, final String username,
                                final String type) {
    RxUtil.dispose(mPublishDisposable);
    mPublishDisposable = mDataManager.sendMergeAudio(uid, username, meta.mergeUrl, meta.voaId,
            meta.score, type)
            .map(new Function<SendMergeAudioResult, MergeAudioResponse>() {
              @Override
              public MergeAudioResponse apply(SendMergeAudioResult result) throws Exception {
                MergeAudioResponse response = new MergeAudioResponse();
                response.id = result.id;
                response.credit = result.credit;
                response.type = type;
                response.path = result.path;
                response.voaId = meta.voaId;
                response.imgUrl = meta.imgUrl;
                response.title = meta.title;
                response.titleCn = meta.titleCn;
                response.description = meta.description;
                response.username = username;
                response.mergeUrl = meta.mergeUrl;
                response.type = type;
                return response;
              }
            })
            .compose(RxUtil.applySingleIoSchedulerWith(new Consumer<Disposable>() {
              @Override
              public void accept(Disposable disposable) throws Exception {
                if (isViewAttached()) {
                  getMvpView().setPublishEnable(false);
                  getMvpView().setPublishDialog(true);
                }
              }
            }))
            .subscribe(new Consumer<MergeAudioResponse>() {
              @Override
              public void accept(MergeAudioResponse audioResponse) throws Exception {
                if (isViewAttached()) {
                  getMvpView().setPublishDialog(false);
                  getMvpView().onPublishCompleted(audioResponse.id, audioResponse.path, meta.isAllDone, audioResponse);
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                Timber.e(throwable);
                if (isViewAttached()) {
                  getMvpView().setPublishDialog(false);
                  getMvpView().setPublishEnable(true);
                  getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_publish_failed));
                }
              }
            });
  }
}
