/*
 * Reacts to each edit of the search field in FileListFragment. Non-empty text shows the loading
 * view and queues a one-time SearchFilesWorker that carries the query and the fragment's search
 * category. Empty text clears the adapter's items and hides the list. The clear button is visible
 * only while there is text. It reads and changes the fragment's public views and adapter directly,
 * so the fragment's view must be created before any text change.
 */
package app.browser;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.rensaren.files.service.SearchFilesWorker;

import java.util.ArrayList;

/**
 * A custom text watcher for search edit box.
 * This text watcher is responsible to change the view when the text changes.
 */
public class SearchTextWatcher implements TextWatcher {

    public final FileListFragment fragment;

    public SearchTextWatcher(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change with at least one character queues a new request, and earlier requests are
        // not cancelled. Typing "abc" queues three searches: "a", "ab" and "abc".
        if (s.length() >= 1) {
            fragment.loadingView.setVisibility(View.VISIBLE);
            String searchCombination = s.toString();
            // searchType must be set, because its constant name is the worker's "file_name" input.
            Data inputData = new Data.Builder().putString("search_combination", searchCombination).putString("file_name", fragment.searchType.name()).build();
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SearchFilesWorker.class)
                    .setInputData(inputData)
                    .build();
            WorkManager.getInstance().enqueue(workRequest);
        } else {
            // A new empty list replaces the adapter's items, and notifyDataSetChanged redraws the
            // now empty list.
            fragment.adapter.items = new ArrayList<>();
            fragment.adapter.notifyDataSetChanged();
            fragment.recyclerViewFiles.setVisibility(View.GONE);
        }
        if (s.length() > 0) {
            fragment.clearButton.setVisibility(View.VISIBLE);
        } else {
            fragment.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
