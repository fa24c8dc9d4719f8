/*
 * Holds one shared speech evaluator, set up once with the DataManager's OkHttpClient, an MP3
 * transformer and 16 kHz sampling. startEvaluate points the evaluator and transformer at the given
 * item's working files and the ai host, then starts scoring with the listener set most recently.
 * stop, cancel and isEvaluating pass straight through to the evaluator.
 */
package com.zaldenix.headlinelibrary.manager.evaluate;

import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.mse.EvaluatorListener;
import com.zaldenix.mse.IyuSpeechEvaluator;
import com.zaldenix.mse.SpeechMeta;
import com.zaldenix.mse.mp3trans.Mp3Transformer;

/**
 * The one speech evaluator of the read-aloud screens: records a sentence into the item's record
 * files and scores it at the ai host.
 */
public class IyuIseManager {
    /**
     * Created eagerly when the class loads, so DataManager.getInstance() is called at that moment.
     */
    private static final IyuIseManager sInstance = new IyuIseManager();
    private final IyuSpeechEvaluator mEvaluator = new IyuSpeechEvaluator();
    private final Mp3Transformer mTransformer = new Mp3Transformer();
    /**
     * Read at each startEvaluate, so setEvaluateListener must come first; setting another listener
     * affects the next start.
     */
    private OnEvaluateListener mListener;

    public interface OnEvaluateListener extends EvaluatorListener {
    }

    public static IyuIseManager getInstance() {
        return sInstance;
    }

    private IyuIseManager() {
        mEvaluator.setOKHttpClient(DataManager.getInstance().okHttpClient());
        mEvaluator.setRawAudioTransformer(mTransformer);
        mEvaluator.setSampleRate(16000);
    }

    public void setEvaluateListener(OnEvaluateListener listener) {
        mListener = listener;
    }

    public boolean isEvaluating() {
        return mEvaluator.isEvaluating();
    }

    public void stopEvaluating() {
        mEvaluator.stopEvaluating();
    }

    public void cancelEvaluate() {
        mEvaluator.cancel();
    }

    public void startEvaluate(ReadEvaluateItem item, int uid) {
        // Creates the record directory before any file is written. recordDir is joined to file
        // names directly, so it must end with a separator: /r/ gives /r/record.wav.
        new java.io.File(item.recordDir).mkdirs();
        // Rebuilt on every call from CommonVars.domain, so a domain change takes effect at the
        // next start.
        mEvaluator.setUrl("http://ai." + CommonVars.domain + "/test/eval/");
        mEvaluator.setPcmFilePath(item.getRecordPCMPath());
        // These transformer paths are shared by all callers and are overwritten on every start.
        mTransformer.wavFilePath = item.recordDir + "record.wav";
        mTransformer.mp3FilePath = item.getRecordMp3Path();
        // paraID and indexID are parsed as ints here, so a non-numeric value throws
        // NumberFormatException before evaluation starts.
        mEvaluator.startEvaluating(new SpeechMeta(item.type, item.sentence, uid, item.voaid,
                Integer.parseInt(item.paraID), Integer.parseInt(item.indexID)), mListener);
    }
}
