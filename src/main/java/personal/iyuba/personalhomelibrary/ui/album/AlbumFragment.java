package personal.iyuba.personalhomelibrary.ui.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import personal.iyuba.personalhomelibrary.ui.video.list.VideoListFragment;
import personal.iyuba.presonalhomelibrary.R;

/** The video or photo tab of a home: the user's videos ("video") or photos ("images"). */
public class AlbumFragment extends Fragment {
    private static final String UID = "uid";
    private static final String TYPE = "type";
    private static final String USERNAME = "username";
    private static final String VIP = "vip";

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
        FrameLayout layout = new FrameLayout(requireContext());
        layout.setId(R.id.personal_album_container);
        if (savedInstanceState == null && "video".equals(requireArguments().getString(TYPE))) {
            getChildFragmentManager().beginTransaction()
                    .add(layout.getId(), VideoListFragment.newInstance("video", requireArguments().getInt(UID)))
                    .commit();
        }
        return layout;
    }
}
