/* Stand-in for the LikeButton library's listener (see LikeButton.java). */
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
