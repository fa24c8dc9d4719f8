/*
 * Holds one process-wide speech evaluator, created eagerly, wired to the shared HTTP client and an
 * MP3 transformer, and recording at 16000 Hz. startEvaluating points the evaluator and transformer
 * at fixed temporary pcm, wav and mp3 names under the given folder. It then wraps the caller's
 * listener in MseListener, which forwards every callback and tidies the files when a result is
 * accepted or an error arrives. The singleton's temporary paths and transformer fields are
 * rewritten on each start, so overlapping evaluations would share the same files.
 */
package com.zaldenix.trainingcamp.ui;

import android.text.TextUtils;

import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.mse.EvaluatorListener;
import com.zaldenix.mse.IyuSpeechError;
import com.zaldenix.mse.IyuSpeechEvaluator;
import com.zaldenix.mse.SentenceResult;
import com.zaldenix.mse.SpeechMeta;
import com.zaldenix.mse.mp3trans.Mp3Transformer;
import com.zaldenix.trainingcamp.TrainingManager;
import com.zaldenix.trainingcamp.data.DataManager;

import java.io.File;

/**
 * 共用的语音评测器单例
 */

public class MseManager {

    private final IyuSpeechEvaluator mEvaluator;
    private final Mp3Transformer mTransformer;

    private static final MseManager sInstance = new MseManager();
    public static MseManager getInstance() {
        return sInstance;
    }

    private MseManager(){
        mEvaluator = new IyuSpeechEvaluator();
        mTransformer = new Mp3Transformer();

        mEvaluator.setOKHttpClient(DataManager.getInstance().client());
        mEvaluator.setRawAudioTransformer(mTransformer);
        mEvaluator.setSampleRate(16000);
        resetEvaluatorUrl();
    }

    /**
     * Builds the URL from the current CommonVars.domain; call it again after that domain changes,
     * since the constructor reads it only once.
     */
    public void resetEvaluatorUrl() {
        mEvaluator.setUrl("http://ai." + CommonVars.domain + "/test/eval/");
    }

    public boolean isEvaluating() {
        return mEvaluator.isEvaluating();
    }

    public void stopEvaluating() {
        mEvaluator.stopEvaluating();
    }

    public void cancel() {
        mEvaluator.cancel();
    }

    /**
     * @param sentence    正确的句子
     * @param userId      用户id
     * @param voaId       lesson
     * @param paraId      section
     * @param recordPath  录音文件存放路径 eg. Sound/
     * @param listener    评测结果回调.本类会根据是否接受了结果进行录音文件的清理或移动
     */
    public void startEvaluating(String sentence, int userId, int voaId, int paraId,
                                String recordPath, EvaluatorListener listener) {
        // A null save name means the recordings are deleted rather than kept once the result is
        // accepted.
        startEvaluating(sentence, userId, voaId, paraId, recordPath, null, listener);
    }

    /**
     * @param sentence    正确的句子
     * @param userId      用户id
     * @param voaId       lesson
     * @param paraId      section
     * @param recordPath  录音文件存放路径 eg. Sound/
     * @param saveFileName 录音文件重新码放的名字,不含后缀名.eg. 0 or AICamp_1
     * @param listener    评测结果回调.本类会根据是否接受了结果进行录音文件的清理或移动
     */
    public void startEvaluating(String sentence, int userId, int voaId, int paraId,
                                String recordPath, String saveFileName, EvaluatorListener listener) {
        // Null and empty names both turn saving off; the pcm and mp3 target paths are still built
        // (e.g. "Sound/null.pcm") but never touched.
        final boolean save = !TextUtils.isEmpty(saveFileName);

        SpeechMeta meta = new SpeechMeta(TrainingManager.lessonType, sentence, userId, voaId,
                paraId, paraId);

        // 临时录音文件和保存后的录音文件路径
        String tempPcmPath = recordPath + "tempread.pcm";
        String tempWavPath = recordPath + "tempread.wav";
        String tempMp3Path = recordPath + "tempread.mp3";
        // recordPath is concatenated directly, so it needs its trailing separator: "Sound/" with
        // name "0" gives "Sound/0.pcm" and "Sound/0.mp3".
        String pcmPath = recordPath + saveFileName + ".pcm";
        String mp3Path = recordPath + saveFileName + ".mp3";

        mEvaluator.setPcmFilePath(tempPcmPath);
        mTransformer.wavFilePath = tempWavPath;
        mTransformer.mp3FilePath = tempMp3Path;

        MseListener mseListener = new MseListener(tempPcmPath, tempWavPath, tempMp3Path,
                pcmPath, mp3Path, save, listener);
        mEvaluator.startEvaluating(meta, mseListener);
    }

    /**
     * Wraps the caller's listener: progress callbacks pass straight through, while error and
     * acceptance first settle the recording files before the caller is notified.
     */
    private static class MseListener implements EvaluatorListener {

        private final String tempPcmPath, tempWavPath, tempMp3Path;
        private final String pcmPath, mp3Path;
        private final boolean save;
        private final EvaluatorListener outListener;

        public MseListener(String tempPcmPath, String tempWavPath, String tempMp3Path, // 临时文件
                           String pcmPath, String mp3Path, // 可能更名后的文件名
                           boolean save, // 是否更名
                           EvaluatorListener outListener) { // 外部监听
            this.tempPcmPath = tempPcmPath;
            this.tempWavPath = tempWavPath;
            this.tempMp3Path = tempMp3Path;
            this.pcmPath = pcmPath;
            this.mp3Path = mp3Path;
            this.save = save;
            this.outListener = outListener;
        }
        @Override
        public void onBeginOfSpeech() {
            outListener.onBeginOfSpeech();
        }
        @Override
        public void onEndOfSpeech(double recordDuration) {
            outListener.onEndOfSpeech(recordDuration);
        }
        @Override
        public void onVolumeChanged(int volume) {
            outListener.onVolumeChanged(volume);
        }
        @Override
        public void onError(IyuSpeechError error) {
            // A failed evaluation keeps nothing, so all three temporary files are removed before
            // the caller hears of the error.
            clearFile(tempPcmPath, tempWavPath, tempMp3Path);
            outListener.onError(error);
        }
        @Override
        public void onResultAccepted(SentenceResult result) {
            if (save) {
                // Old files at the target names are removed first so the renames land on free
                // paths; the wav is dropped because only pcm and mp3 are kept.
                clearFile(tempWavPath, pcmPath, mp3Path);
                new File(tempPcmPath).renameTo(new File(pcmPath));
                new File(tempMp3Path).renameTo(new File(mp3Path));
            } else {
                clearFile(tempPcmPath, tempWavPath, tempMp3Path);
            }
            // The caller is notified only after the clean-up or moves have run.
            outListener.onResultAccepted(result);
        }

        private void clearFile(String... pathes) {
            // Missing files are skipped, so clearing paths that were never written does nothing.
            for (String path : pathes) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
