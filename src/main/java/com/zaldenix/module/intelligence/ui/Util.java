/*
 * Small helpers for the result screen: marking one tab as selected, and cutting a flat list into
 * numbered display pages.
 */
package com.zaldenix.module.intelligence.ui;

import android.util.SparseArray;
import android.widget.TextView;

import com.zaldenix.module.intelligence.IntelManager;

import java.util.ArrayList;
import java.util.List;

class Util {
    /**
     * The first view is marked selected and every other view passed is cleared, so passing all
     * tabs leaves exactly one of them selected.
     */
    static void selectViews(TextView selectedTv, TextView... deselectedTv) {
        selectedTv.setSelected(true);
        for (TextView tv : deselectedTv) {
            tv.setSelected(false);
        }
    }


    // split the data into display pages
    static <T> SparseArray<List<T>> splitToDisplayPage(List<T> data) {
        // Pages are keyed 1..N. With displayResultPageSize 10 and 25 items, page 1 holds items 0
        // to 9, page 2 holds 10 to 19 and page 3 holds 20 to 24; empty input returns an empty
        // array.
        SparseArray<List<T>> array = new SparseArray<>();
        int dataSize = data.size();
        if (dataSize > 0) {
            int startPage = 0;
            int pageNumber = 1;  // starts from 1
            while (startPage < dataSize) {
                List<T> dataPage = new ArrayList<>(IntelManager.displayResultPageSize);
                int end = startPage + IntelManager.displayResultPageSize;
                if (end > dataSize) {
                    end = dataSize;
                }
                // Copies the sublist so each page is a separate list rather than a view of the
                // input.
                dataPage.addAll(data.subList(startPage, end));
                array.put(pageNumber, dataPage);
                startPage = startPage + IntelManager.displayResultPageSize;
                pageNumber++;
            }
        }
        return array;
    }

}
