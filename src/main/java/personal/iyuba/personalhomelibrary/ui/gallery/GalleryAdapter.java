/*
 * Feeds a pager of zoomable images, one GroupShareBean per page, and passes user gestures back to
 * the host screen through ActionDelegate. Binding loads the bean's image with a loading
 * placeholder and reports beans with a non-zero feedId to the delegate. A tap asks the delegate to
 * close the screen. A long press opens a confirm dialog whose positive button asks the delegate
 * for write permission. The host then calls onWritePermissionGranted on that same holder to save
 * the bound image.
 */
package personal.iyuba.personalhomelibrary.ui.gallery;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.data.model.GroupShareBean;
import personal.iyuba.personalhomelibrary.utils.SavePhotoUtil;
import personal.iyuba.presonalhomelibrary.R;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.Holder> {

  private final ActionDelegate mDelegate;
  /**
   * Starts as an empty list so the pager shows nothing before setData. setData keeps the caller's
   * list itself.
   */
  private List<GroupShareBean> mData;

  public GalleryAdapter(ActionDelegate delegate) {
    mDelegate = delegate;
    mData = new ArrayList<>();
  }

  public void setData(@NonNull List<GroupShareBean> data) {
    mData = data;
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public GalleryAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new Holder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_image_gallery, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull GalleryAdapter.Holder holder, int position) {
    GroupShareBean bean = mData.get(position);
    holder.setItem(bean);
    // A feedId of 0 means there is no linked feed. Otherwise the delegate is told on every bind,
    // so a page that is bound again is reported again.
    if (bean.feedId != 0) {
      mDelegate.shareRecord(bean.feedId);
    }
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  /**
   * An inner class rather than a static one, so its listeners can reach the adapter's delegate.
   */
  class Holder extends RecyclerView.ViewHolder {
    PhotoView photoView;
    /**
     * The bean last bound here. A save uses whatever this holder shows at the moment permission
     * comes back.
     */
    GroupShareBean bean;

    public Holder(@NonNull View itemView) {
      super(itemView);
      photoView = itemView.findViewById(R.id.photo_view);
      photoView.setOnClickListener(this::clickPhoto);
      photoView.setOnLongClickListener(this::longClickPhoto);
    }

    public void setItem(GroupShareBean bean) {
      this.bean = bean;
      // Placeholder and error use the same drawable, so a failed load looks the same as a load
      // still in progress.
      Glide.with(itemView.getContext())
          .load(bean.image)
          .placeholder(R.drawable.personal_loading)
          .error(R.drawable.personal_loading)
          .dontAnimate()
          .into(photoView);
    }

    private void clickPhoto(View view) {
      mDelegate.finishActivity();
    }

    private boolean longClickPhoto(View view) {
      AlertDialog alertDialog = new AlertDialog.Builder(itemView.getContext())
          .setTitle(R.string.tips_personal)
          .setMessage(R.string.tips_save_photo_personal)
          .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              // The holder itself is passed so that the save, which may come after a permission
              // prompt, targets this page.
              mDelegate.requestWrite(Holder.this);
            }
          }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          })
          .create();
      alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
      alertDialog.show();
      // Returning false marks the long press as not consumed, so the view's normal touch handling
      // continues after it.
      return false;
    }

    public void onWritePermissionGranted() {
      SavePhotoUtil.saveImage(itemView.getContext(), bean.image);
    }
  }

  /**
   * Implemented by the host activity. For the save to happen, requestWrite has to end by calling
   * onWritePermissionGranted on the holder it was given.
   */
  public interface ActionDelegate {
    void requestWrite(Holder holder);

    void shareRecord(int feedId);

    void finishActivity();
  }
}
