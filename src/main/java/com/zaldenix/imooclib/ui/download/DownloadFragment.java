/*
 * Screen that lists downloaded course packs, with a pair of toolbar buttons that switch between
 * browse mode and delete mode. Only the delete button's visibility records the mode: when it is
 * gone, the adapter shows checkboxes and row taps select rows instead of opening ContentActivity.
 * The fragment creates a DownloadPresenter and attaches it once the view exists, then asks it to
 * load the packs. When a delete pass finishes, it removes the ticked packs from the list and
 * passes them to the presenter to cancel their download tasks.
 */
package com.zaldenix.imooclib.ui.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.ui.content.ContentActivity;

import java.util.List;

import timber.log.Timber;

public class DownloadFragment extends Fragment implements DownloadMvpView {
    Toolbar mToolbar;
    TextView mDeleteIv;
    TextView mAccomplishTv;
    RecyclerView mRecyclerView;

    private DownloadAdapter adapter;
    private IMoocDBManager mDBManager;

    DownloadPresenter mPresenter;

    public static DownloadFragment newInstance() {
        return new DownloadFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDBManager = IMoocDBManager.getInstance();
        mPresenter = new DownloadPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imooc_fragment_download, container, false);

        mToolbar = view.findViewById(R.id.toolbar);
        mDeleteIv = view.findViewById(R.id.image_delete);
        mAccomplishTv = view.findViewById(R.id.text_accomplish);
        mRecyclerView = view.findViewById(R.id.recycler);

        mDeleteIv.setOnClickListener(this::clickDelete);
        mAccomplishTv.setOnClickListener(this::clickAccomplish);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached before load below so that the loaded packs can be delivered to this view.
        mPresenter.attachView(this);

        mToolbar.setTitle(R.string.imooc_micro_class_download);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.imooc_download_divider));
        mRecyclerView.addItemDecoration(decoration);
        adapter = new DownloadAdapter(new DownloadAdapter.ActionDelegate() {
            @Override
            public void onItemClick(DownloadedPack pack) {
                // Opens the pack's content screen using the id from its stored course pack data.
                Intent intent = ContentActivity.buildIntent(getContext(), pack.coursePackDataBean.id);
                startActivity(intent);
            }

            @Override
            public boolean isShowDelete() {
                return DownloadFragment.this.isShowDelete();
            }
        });
        mRecyclerView.setAdapter(adapter);

        // Runs each time the view is created, so coming back after the view was destroyed reloads
        // the list.
        mPresenter.load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching lets the presenter dispose its pending load and delete work, so no callback
        // reaches a destroyed view.
        mPresenter.detachView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Entering delete mode; the full rebind makes every row show its checkbox.
     */
    void clickDelete(View view) {
        toggleAction();
        adapter.notifyDataSetChanged();
    }

    void clickAccomplish(View view) {
        toggleAction();

        // Taking the selection also clears it in the adapter, so the next delete pass starts with
        // nothing ticked.
        final List<DownloadedPack> selected = adapter.getSelectedData();
        // This is the adapter's own list, so removeAll edits the shown data in place and setData
        // then redraws it.
        List<DownloadedPack> packs = adapter.getData();
        if (selected.size() > 0) {
            packs.removeAll(selected);
            adapter.setData(packs);
            mPresenter.delete(selected);
        } else {
            Timber.i("nothing to delete");
            // Still rebinds so that the checkboxes hide now that delete mode is off.
            adapter.notifyDataSetChanged();
        }

    }

    private void toggleAction() {
        if (mDeleteIv.getVisibility() == View.VISIBLE) {
            mDeleteIv.setVisibility(View.GONE);
            mAccomplishTv.setVisibility(View.VISIBLE);
        } else {
            mDeleteIv.setVisibility(View.VISIBLE);
            mAccomplishTv.setVisibility(View.GONE);
        }
    }


    /**
     * Delete mode is on exactly when the delete button is hidden, which toggleAction always pairs
     * with showing the accomplish button.
     */
    private boolean isShowDelete() {
        return mDeleteIv.getVisibility() == View.GONE;
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPacksLoaded(List<DownloadedPack> packs) {
        adapter.setData(packs);
    }
}
