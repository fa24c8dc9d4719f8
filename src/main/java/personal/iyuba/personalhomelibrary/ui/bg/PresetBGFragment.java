package personal.iyuba.personalhomelibrary.ui.bg;

import androidx.fragment.app.Fragment;

import personal.iyuba.personalhomelibrary.utils.SelectPicUtils;
import personal.iyuba.personalhomelibrary.utils.ToastFactory;

/** Background choice: a preset or a picture of the user's own. */
public class PresetBGFragment extends Fragment {
    static final int REQUEST_PICTURE = 1;

    void selectPicture() {
        startActivityForResult(SelectPicUtils.pickIntent("image/*"), REQUEST_PICTURE);
    }

    void requestGalleryImage() {
        selectPicture();
    }

    void selectPictureDenied() {
        ToastFactory.showShort(requireContext(), "没有存储权限，无法选择图片");
    }

    void requestGalleryImageDenied() {
        selectPictureDenied();
    }
}
