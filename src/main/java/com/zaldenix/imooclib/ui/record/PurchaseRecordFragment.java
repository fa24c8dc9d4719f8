/*
 * Hosts the purchase record screen as an MVP view. onCreate builds the wait dialog and presenter.
 * onViewCreated sets up the RecyclerView and adapter, attaches this fragment to the presenter, and
 * requests the current user's records. Progress, messages and the loaded list come back through
 * the PurchaseRecordMvpView callbacks setWaitDialog, showToast and onDataLoaded. onDestroy
 * detaches the view from the presenter.
 */
package com.zaldenix.imooclib.ui.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.PurchaseRecord;
import com.zaldenix.imooclib.ui.content.ContentActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.List;

import timber.log.Timber;

/**
 * Purchase Record Fragment
 */

public class PurchaseRecordFragment extends Fragment implements PurchaseRecordMvpView {

    RecyclerView mRecyclerView;

    PurchaseRecordAdapter mAdapter;
    PurchaseRecordPresenter mPresenter;

    WaitDialog mWaitDialog;

    public PurchaseRecordFragment() {

    }

    public static PurchaseRecordFragment newInstance() {
        return new PurchaseRecordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per fragment, before any view exists, so setWaitDialog has a dialog to show
        // or dismiss as soon as loading starts.
        mWaitDialog = new WaitDialog(getContext()).setContent(getString(R.string.imooc_is_loading));
        mPresenter = new PurchaseRecordPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.imooc_fragment_purchase_record, container, false);

        mRecyclerView = root.findViewById(R.id.recycler);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached before the request below, so the presenter already has this view when it
        // reports results.
        mPresenter.attachView(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new PurchaseRecordAdapter(new PurchaseRecordAdapter.ActionDelegate() {
            @Override
            public void onItemClicked(PurchaseRecord record) {
                Timber.i("purchase record: %s is clicked", record);
                // A packId of 0 opens nothing. Any other value opens ContentActivity for that
                // pack.
                if (record.packId != 0) {
                    startActivity(ContentActivity.buildIntent(getContext(), record.packId));
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Requests records for the user id held by IyuUserManager. The list arrives later through
        // onDataLoaded.
        mPresenter.getPurchaseRecords(IyuUserManager.getInstance().getUserId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mPresenter.detachView();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setWaitDialog(boolean show) {
        if (show) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void onDataLoaded(List<PurchaseRecord> data) {
        // An empty result keeps whatever rows the adapter already shows and only posts a no-data
        // toast.
        if (data.size() > 0) {
            mAdapter.setData(data);
        } else {
            showToast(getString(R.string.imooc_no_data));
        }
    }
}
