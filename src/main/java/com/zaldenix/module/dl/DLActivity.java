package com.zaldenix.module.dl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The downloaded headlines: a tap posts DLItemEvent for the app to open the headline, a long
 * press deletes it, and the list is read again after a delete.
 */
public class DLActivity extends AppCompatActivity {
    private DLAdapter mAdapter;

    public static Intent buildIntent(Context context) {
        return new Intent(context, DLActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_activity_dl);
        RecyclerView list = findViewById(R.id.recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DLAdapter();
        // After a delete the whole table is read again instead of removing one row.
        mAdapter.setOnItemDeleteListener(part -> load());
        list.setAdapter(mAdapter);
        load();
    }

    private void load() {
        // Reads the database on the main thread, since onCreate calls it; needs init to have run.
        mAdapter.setItems(BasicDLDBManager.getInstance().queryAllBasicHDsDLPart());
    }
}
