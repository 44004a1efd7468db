// Stand-in for the LikeButton library (not served): a plain clickable frame.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LikeButton extends FrameLayout {
    /**
     * The like-icon attributes go unread and no icon is drawn in this stub, unlike LikeButton.
     */
    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
