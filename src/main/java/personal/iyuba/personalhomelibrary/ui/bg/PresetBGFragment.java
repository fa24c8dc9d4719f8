/*
 * Lets the user set the home background, either from a preset or from a picture on the device. The
 * view is a vertical layout: a text row that starts the picture pick, above a list of preset
 * drawables. Picking a picture first passes a permission check through the dispatcher, then starts
 * a pick intent; onActivityResult turns the returned Uri into a file path. Every choice ends in
 * choose, which stores the BgInfo, posts it on PersonBus and closes the host activity.
 */
package personal.iyuba.personalhomelibrary.ui.bg;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import personal.iyuba.personalhomelibrary.helper.PersonalSPHelper;
import personal.iyuba.personalhomelibrary.ui.base.PersonBus;
import personal.iyuba.personalhomelibrary.utils.SelectPicUtils;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/** Background choice: a preset or a picture of the user's own; the choice is kept and shown at once. */
public class PresetBGFragment extends Fragment {
    /**
     * Matches the pick request to its result in onActivityResult.
     */
    static final int REQUEST_PICTURE = 1;
    /**
     * A preset is looked up here by the clicked row's adapter position, so the adapter must list
     * these drawables in this same order.
     */
    private static final int[] PRESETS = {R.drawable.personal_bg_preset_1, R.drawable.personal_bg_preset_2,
            R.drawable.personal_bg_preset_3};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView own = new TextView(requireContext());
        own.setId(R.id.tv_title);
        own.setText("选择本地图片");
        own.setPadding(32, 32, 32, 32);
        own.setOnClickListener(v -> {
            // Android 13 (API 33) split out media permissions, so that level takes a separate
            // entry in the permission dispatcher.
            if (Build.VERSION.SDK_INT >= 33) {
                PresetBGFragmentPermissionsDispatcher.requestGalleryImageWithPermissionCheck(this);
            } else {
                PresetBGFragmentPermissionsDispatcher.selectPictureWithPermissionCheck(this);
            }
        });
        root.addView(own);
        // The recycler is taken from an inflated layout and detached from its parent, because a
        // view that already has a parent cannot be added to root.
        RecyclerView presets = (RecyclerView) inflater.inflate(R.layout.personal_fragment_my_stuff, root, false)
                .findViewById(R.id.recycler);
        ((ViewGroup) presets.getParent()).removeView(presets);
        PreviewAdapter adapter = new PreviewAdapter();
        adapter.setData(PRESETS, "");
        presets.setAdapter(adapter);
        // Each row gets its click handler when it attaches to the window, so rows the recycler
        // rebinds are covered too.
        presets.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // E.g. a click on the second row stores type RESOURCE with the text of PRESETS[1],
                // the drawable id written as a decimal string.
                view.setOnClickListener(v -> choose(new PersonalSPHelper.BgInfo(PersonalSPHelper.BgInfo.RESOURCE,
                        String.valueOf(PRESETS[presets.getChildAdapterPosition(v)]))));
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
        root.addView(presets);
        return root;
    }

    /**
     * The choice is saved before the event is posted and the screen closes, so a subscriber that
     * reads the preferences sees the new value.
     */
    private void choose(PersonalSPHelper.BgInfo info) {
        PersonalSPHelper.getInstance().putMainBgInfo(info);
        PersonBus.BUS.post(new UpdateBGEvent(info));
        requireActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing Intent leaves the background
        // unchanged.
        if (requestCode == REQUEST_PICTURE && resultCode == Activity.RESULT_OK && data != null) {
            String path = SelectPicUtils.getPath(requireContext(), data.getData());
            // A Uri that SelectPicUtils cannot turn into a file path is ignored, since FILE
            // entries store a path.
            if (path != null) {
                choose(new PersonalSPHelper.BgInfo(PersonalSPHelper.BgInfo.FILE, path));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the outcome to the dispatcher, which then calls the granted or the denied method.
        PresetBGFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Package-private so the permission dispatcher in this package can call it.
     */
    void selectPicture() {
        startActivityForResult(SelectPicUtils.pickIntent("image/*"), REQUEST_PICTURE);
    }

    void requestGalleryImage() {
        selectPicture();
    }

    /**
     * Both denial routes end here and show the same toast.
     */
    void selectPictureDenied() {
        ToastFactory.showShort(requireContext(), "没有存储权限，无法选择图片");
    }

    void requestGalleryImageDenied() {
        selectPictureDenied();
    }
}
