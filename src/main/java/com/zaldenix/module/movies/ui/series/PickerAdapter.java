/*
 * Lists a series' episodes as numbered tiles and ties each tile to a download task in the
 * DLManager, looked up by the episode's download tag. The delegate supplies the count and the
 * episode at each position. On bind, a holder looks up the task and shows an icon for its state.
 * On tap, it either creates a task or acts on the existing one according to its state. While a
 * task is live, a DListener set on it updates the icon of the holder that made it, but only if
 * that holder still shows the same episode.
 */
package com.zaldenix.module.movies.ui.series;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.dlex.interfaces.SimpleDListener;
import com.zaldenix.module.movies.Constant;
import com.zaldenix.module.movies.R;
import com.zaldenix.module.movies.data.model.EpisodeInfo;

import java.io.File;

public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerHolder> {


    /**
     * Sole source of the item count and of the episode at each position; the adapter keeps no copy
     * of the episodes.
     */
    private final EpisodeDelegate mDelegate;
    /**
     * Shared download manager, queried by tag on every bind and tap, and handed new or resumed
     * tasks.
     */
    private final DLManager mDLManager;

    public PickerAdapter(EpisodeDelegate delegate, DLManager dlManager) {
        mDelegate = delegate;
        mDLManager = dlManager;
    }

    @NonNull
    @Override
    public PickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PickerHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.imovies_item_episode_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PickerAdapter.PickerHolder holder, int position) {
        // The position is passed on only to render the 1-based order number.
        holder.setItem(mDelegate.getEpisodeItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mDelegate.getEpisodeCount();
    }

    class PickerHolder extends RecyclerView.ViewHolder {
        TextView mOrderTv;
        ImageView mStateIv;

        /**
         * Episode currently bound; click() and the listeners read it, and it changes whenever the
         * holder is recycled for another row.
         */
        private EpisodeInfo item;

        public PickerHolder(View itemView) {
            super(itemView);
            mOrderTv = itemView.findViewById(R.id.text_order);
            mStateIv = itemView.findViewById(R.id.image_state);
            // Taps are caught on the inner container view, not on the whole item view.
            itemView.findViewById(R.id.relative_container).setOnClickListener(this::click);
        }

        public void setItem(EpisodeInfo item, int position) {
            this.item = item;
            // Position 0 is shown as "1", position 1 as "2", and so on.
            mOrderTv.setText(String.valueOf(position + 1));

            DLTaskInfo dlTaskInfo = mDLManager.getDLTaskInfo(item.getDownloadTag());
            // With no task for this tag the state icon is hidden; setting GONE here also clears an
            // icon left over from the recycled row.
            if (dlTaskInfo == null) {
                mStateIv.setVisibility(View.GONE);
                return;
            }
            mStateIv.setVisibility(View.VISIBLE);
            //下载状态: -1 错误, 0 等待, 1 已添加, 2 连接中, 3 下载中, 4 暂停, 5 完成
            switch (dlTaskInfo.state) {
                case -1:
                    mStateIv.setImageResource(R.drawable.imovies_download_bs);
                    break;
                case 0:
                case 1:
                case 2:
                case 3: {
                    //已绑定，界面显示
                    mStateIv.setImageResource(R.drawable.imovies_download_bs);
                    // In the waiting, added, connecting and downloading states, a new listener
                    // bound to this holder is set on the task, so later start and finish events
                    // update the icon now on screen.
                    dlTaskInfo.setDListener(new DListener(item));
                    break;
                }
                case 4:
                    mStateIv.setImageResource(R.drawable.imovies_download_bs);
                    break;
                case 5:
                    //下载完成
                    mStateIv.setImageResource(R.drawable.imovies_download_finish);
                    break;
                default:
                    break;
            }
        }

        /**
         * The task is looked up again at tap time, so the action follows the manager's current
         * state rather than the state seen at bind.
         */
        void click(View view) {
            //检查是否存在任务，不存在新建
            DLTaskInfo dlTaskInfo = mDLManager.getDLTaskInfo(item.getDownloadTag());
            if (dlTaskInfo == null) {
                //没有任务，新建
                DLTaskInfo info = new DLTaskInfo();
                info.filePath = Constant.FILE_PATH;
                // The file name joins series id, episode id and type; for example seriesId 12, id
                // 3 and type 1 give 12_3_1.mp4, so each episode variant gets its own file under
                // Constant.FILE_PATH.
                info.fileName = item.seriesId + "_" + item.id + "_" + item.type+".mp4";
                info.category = "imovie_episode_video";
                // This tag is the key that getDLTaskInfo uses to find the task on later binds and
                // taps.
                info.tag = item.getDownloadTag();

                // The URL is built from the series and episode ids; the chunk size set below is 25
                // × 1024 × 1024 = 26,214,400 bytes.
                info.initalizeUrl(Util.buildServerURL(item.seriesId, item.id));
                // 设置块大小
                info.setChunkSize(25 * 1024 * 1024);
                info.setDListener(new DListener(item));
                // The listener is set before the task is handed to the manager, so events from the
                // first run can reach this holder.
                mDLManager.addDownloadTask(info);
                showMessage("已加入下载任务!");
            } else {
                //有任务，判断是否可以恢复
                switch (dlTaskInfo.state) {
                    case -1:
                        //重新下载
                        showMessage("当前下载出错，已恢复下载!");
                        //rebinding
                        dlTaskInfo.setDListener(new DListener(item));
                        // An errored task is re-added as the same object with a new listener, so
                        // it keeps its tag, path and URL instead of being replaced by a new task.
                        mDLManager.addDownloadTask(dlTaskInfo);
                        break;
                    // The queued states (0, 1) and the active states (2, 3) only show a message
                    // and leave the task unchanged.
                    case 0:
                    case 1:
                        showMessage("正在排队中！");
                        break;
                    case 2:
                    case 3: {
                        showMessage("正在下载!");
                        break;
                    }
                    case 4:
                        showMessage("当前任务暂停中，已恢复下载!");
                        //rebinding
                        dlTaskInfo.setDListener(new DListener(item));
                        // A paused task is resumed the same way as an errored one: a new listener
                        // is set, then the task is re-added to the manager.
                        mDLManager.addDownloadTask(dlTaskInfo);
                        break;
                    case 5:
                        showMessage("下载已完成!");
                        break;
                    default:
                        break;
                }
            }

        }

        private void showMessage(String message) {
            Toast.makeText(itemView.getContext(), message, Toast.LENGTH_SHORT).show();
        }

        /**
         * One listener is made per episode and keeps that episode, so each event can be checked
         * against whatever the recycled holder shows now.
         */
        class DListener extends SimpleDListener {
            private EpisodeInfo mEpisode;

            DListener(EpisodeInfo episode) {
                mEpisode = episode;
            }

            @Override
            public void onStart(String fileName, String realUrl, int fileLength) {
                // This is an identity check: if the holder has since been rebound to another
                // episode, the icon is left alone.
                if (mEpisode == item) {
                    mStateIv.setImageResource(R.drawable.imovies_download_bs);
                }
            }

            @Override
            public void onFinish(File file) {
                // The toast appears whether or not the holder still shows this episode; only the
                // icon update depends on a match.
                showMessage("下载完成!");
                if (mEpisode == item) {
                    mStateIv.setImageResource(R.drawable.imovies_download_finish);
                }
            }

        }

    }

}
