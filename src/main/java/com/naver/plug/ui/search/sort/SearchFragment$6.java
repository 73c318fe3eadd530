/*
 * Builds the sort-choice click handler for a search screen: each click shows an options dialog
 * with two labelled entries, and choosing one rewrites the given label, stores the matching
 * ordering in the fragment's sortBy field and reruns the search with the current keyword. The
 * fragment and label are fixed at construction and shared by both entries.
 */
package com.naver.plug.ui.search.sort;

import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.util.ClickListener;

import java.util.ArrayList;
import java.util.List;

class SearchFragment$6 extends ClickListener {

    final SearchFragment searchFragment;

    final TextView textView;

    SearchFragment$6(final SearchFragment searchFragment, final TextView textView) {
        super();

        this.searchFragment = searchFragment;
        this.textView = textView;
    }

    @Override
    public void onClick(final View view) {
        // Offers the two sort orders; picking one updates the label and reruns the search
        final List list = new ArrayList();
        // Each entry is a Pair of display text and the Runnable for that choice, listed in the
        // order shown; the same string resource supplies both the option text and the new label
        // text, so the two always match.
        list.add(new Pair(searchFragment.optionDialog.getString(R.string.search_recent),
                (Runnable) () -> {
                    textView.setText(searchFragment.optionDialog.getString(R.string.search_recent));
                    // sortBy is set first and then passed back into search, so the stored field
                    // and the search just started use the same ordering.
                    searchFragment.sortBy = ArticlesAdapter.SORT_BY.NEWEST;
                    searchFragment.search(searchFragment.keyword, searchFragment.sortBy);
                }));
        list.add(new Pair(searchFragment.optionDialog.getString(R.string.search_correct),
                (Runnable) () -> {
                    textView.setText(searchFragment.optionDialog.getString(R.string.search_correct));
                    searchFragment.sortBy = ArticlesAdapter.SORT_BY.ACC;
                    searchFragment.search(searchFragment.keyword, searchFragment.sortBy);
                }));
        searchFragment.optionDialog.showOptionsDialog("Sort", list);
    }
}
