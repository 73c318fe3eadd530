// Stand-in for the Facebook SDK's Sharer: only its share result is used.
package com.facebook.share;

public interface Sharer {

    /** The result of a successful share. */
    class Result {

        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        /** The id of the shared post, or null if none was reported. */
        public String getPostId() {
            return postId;
        }
    }
}
