/*
 * Shows one tab of a user's home: a video list when the type argument is "video", otherwise a
 * photo grid. Callers pack the arguments with buildArguments, and the fragment reads them from its
 * bundle when it builds its view. For videos it hosts a VideoListFragment as a child inside a
 * frame. For photos it builds a three-column RecyclerView, requests the photo list and fills
 * mPhotos on success. The pending photo request is disposed when the view is destroyed, so a late
 * reply cannot reach a dead grid.
 */
package personal.iyuba.personalhomelibrary.ui.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.module.toolbox.RxUtil;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import personal.iyuba.personalhomelibrary.data.DataManager;
import personal.iyuba.personalhomelibrary.data.model.AlbumPictureBean;
import personal.iyuba.personalhomelibrary.ui.gallery.GalleryHandlerActivity;

import personal.iyuba.personalhomelibrary.ui.video.list.VideoListFragment;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/** The video or photo tab of a home: the user's videos ("video") or photos ("images"). */
public class AlbumFragment extends Fragment {
    private static final String UID = "uid";
    private static final String TYPE = "type";
    private static final String USERNAME = "username";
    private static final String VIP = "vip";
    /**
     * Backs the grid adapter and is handed whole to the gallery pager; it lives as long as the
     * fragment, and each successful load replaces its content.
     */
    private final ArrayList<AlbumPictureBean> mPhotos = new ArrayList<>();
    /**
     * Only the photo branch sets this; it stays null for the video tab.
     */
    private Disposable mDisposable;

    public static Bundle buildArguments(int uid, String type, String username, boolean vip) {
        Bundle args = new Bundle();
        args.putInt(UID, uid);
        args.putString(TYPE, type);
        args.putString(USERNAME, username);
        args.putBoolean(VIP, vip);
        return args;
    }

    public static AlbumFragment newInstance(Bundle args) {
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any type other than "video", including a missing one, falls through to the photo grid.
        if (!"video".equals(requireArguments().getString(TYPE))) {
            return photos();
        }
        // The frame needs a fixed id so the child fragment manager can place the video list in it
        // and restore it there.
        FrameLayout layout = new FrameLayout(requireContext());
        layout.setId(R.id.personal_album_container);
        // After recreation the child manager restores the video list by itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(layout.getId(), VideoListFragment.newInstance("video", requireArguments().getInt(UID)))
                    .commit();
        }
        return layout;
    }

    /** The user's photos, three a row; a photo opens the pager over them. */
    private View photos() {
        RecyclerView grid = new RecyclerView(requireContext());
        grid.setId(R.id.recycler);
        grid.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        // Each cell is a square one third of the screen width, e.g. a 1080 px wide screen gives
        // 360 px cells, so three fill a row.
        int side = getResources().getDisplayMetrics().widthPixels / 3;
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(side, side));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Glide.with(holder.itemView).load(mPhotos.get(position).image)
                        .placeholder(R.drawable.personal_loading).into((ImageView) holder.itemView);
                // The position is read when the photo is clicked, not when it is bound, so the
                // pager opens on the photo's current index.
                holder.itemView.setOnClickListener(v -> startActivity(
                        GalleryHandlerActivity.getIntent(requireContext(), mPhotos, holder.getAdapterPosition())));
            }

            @Override
            public int getItemCount() {
                return mPhotos.size();
            }
        });
        // Each success clears the list before adding pair.first, so reloading replaces the photos
        // rather than duplicating them.
        mDisposable = DataManager.getInstance()
                .getAlbumPhotoList(requireArguments().getInt(UID), 1, 1, 60, 0, "")
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(pair -> {
                    mPhotos.clear();
                    mPhotos.addAll(pair.first);
                    grid.getAdapter().notifyDataSetChanged();
                }, e -> ToastFactory.showShort(requireContext(), "加载数据失败，请稍后再试!"));
        return grid;
    }

    @Override
    public void onDestroyView() {
        // Drops the request together with the view; a rebuilt view runs photos() again and issues
        // a fresh request.
        RxUtil.dispose(mDisposable);
        super.onDestroyView();
    }
}
