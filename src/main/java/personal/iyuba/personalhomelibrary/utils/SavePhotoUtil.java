package personal.iyuba.personalhomelibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SavePhotoUtil {
    /** Loads the image and puts it into the device's pictures. */
    public static void saveImage(Context context, String url) {
        Single.fromCallable(() -> {
            Bitmap bitmap = Glide.with(context).asBitmap().load(url).submit().get();
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "image", "");
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> ToastFactory.showShort(context, "图片已保存"),
                        e -> ToastFactory.showShort(context, "保存失败"));
    }
}
