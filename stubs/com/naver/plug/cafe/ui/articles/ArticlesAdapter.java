// Stand-in for the Naver cafe SDK's ArticlesAdapter: only its sort-order enum is used.
package com.naver.plug.cafe.ui.articles;

public class ArticlesAdapter {

    /** Article sort order: newest first, or by accuracy. */
    public enum SORT_BY {
        NEWEST,
        ACC
    }
}
