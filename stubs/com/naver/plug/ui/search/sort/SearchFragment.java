// Stand-in for the Naver cafe SDK's search screen: a sort label that opens the sort options
// (through SearchFragment$6, the sort label's click listener) and a line showing the last search.
package com.naver.plug.ui.search.sort;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.OptionDialog;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;

public class SearchFragment extends Fragment {

    public OptionDialog optionDialog;
    public ArticlesAdapter.SORT_BY sortBy = ArticlesAdapter.SORT_BY.NEWEST;
    public String keyword;

    private TextView sortLabel;
    private TextView resultsView;
    private String lastSearchKeyword;
    private ArticlesAdapter.SORT_BY lastSearchSort;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        optionDialog = new OptionDialog(getActivity());

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        sortLabel = new TextView(getActivity());
        sortLabel.setText(getString(R.string.search_recent));
        sortLabel.setOnClickListener(new SearchFragment$6(this, sortLabel));
        root.addView(sortLabel);

        resultsView = new TextView(getActivity());
        root.addView(resultsView);
        return root;
    }

    /** Runs a search: keeps keyword and order as the last search and shows them. */
    public void search(String keyword, ArticlesAdapter.SORT_BY sortBy) {
        this.keyword = keyword;
        lastSearchKeyword = keyword;
        lastSearchSort = sortBy;
        if (resultsView != null) {
            resultsView.setText("Search: " + keyword + " (" + sortBy + ")");
        }
    }

    public String lastSearchKeyword() {
        return lastSearchKeyword;
    }

    public ArticlesAdapter.SORT_BY lastSearchSort() {
        return lastSearchSort;
    }

    /** The sort label; clicking it opens the sort options. Null before onCreateView. */
    public TextView getSortLabel() {
        return sortLabel;
    }

    /** The line showing the last search. Null before onCreateView. */
    public TextView getResultsView() {
        return resultsView;
    }
}
