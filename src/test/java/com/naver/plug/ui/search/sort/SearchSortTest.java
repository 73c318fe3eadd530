/*
 * Robolectric test of the sort choice in SearchFragment. A tap on the sort label opens the
 * fragment's option dialog, which offers recent and correct order; picking one relabels the label,
 * sets sortBy and runs the search again with the same keyword and the new order. The pick helper
 * checks the offered items each time before clicking.
 */
package com.naver.plug.ui.search.sort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter.SORT_BY;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchSortTest {

    @Test
    public void pickedOrderRelabelsAndSearchesAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchFragment fragment = new SearchFragment();
        fragment.keyword = "guild";
        // commitNow attaches the fragment at once, so its views exist before the label is tapped.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        String recent = activity.getString(R.string.search_recent);
        String correct = activity.getString(R.string.search_correct);

        // Index 1 picks correct order, which maps to ACC; index 0 picks recent order, which maps
        // to NEWEST.
        pick(fragment, 1, recent, correct);
        assertEquals(correct, fragment.getSortLabel().getText().toString());
        assertEquals(SORT_BY.ACC, fragment.sortBy);
        assertEquals("guild", fragment.lastSearchKeyword());
        assertEquals(SORT_BY.ACC, fragment.lastSearchSort());

        pick(fragment, 0, recent, correct);
        assertEquals(recent, fragment.getSortLabel().getText().toString());
        assertEquals(SORT_BY.NEWEST, fragment.sortBy);
        assertEquals(SORT_BY.NEWEST, fragment.lastSearchSort());
    }

    /** Taps the sort label, checks the options offered and picks one. */
    private static void pick(SearchFragment fragment, int which, String... offered) {
        fragment.getSortLabel().performClick();
        // The dialog is read from optionDialog's last dialog, which the tap on the label has just
        // created.
        ShadowAlertDialog dialog = shadowOf(fragment.optionDialog.getLastDialog());
        assertArrayEquals(offered, dialog.getItems());
        dialog.clickOnItem(which);
    }
}
