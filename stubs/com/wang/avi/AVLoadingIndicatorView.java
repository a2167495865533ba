// Stand-in for the AVLoadingIndicatorView library's loading spinner (library not served by any
// registry here): a plain view usable from XML layouts; show() makes it visible, hide() removes it
// from the layout.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing, unlike the library's view, which animates a loading indicator.
 */
public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    /**
     * Indicator attributes given in XML are ignored here; the library reads them.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
