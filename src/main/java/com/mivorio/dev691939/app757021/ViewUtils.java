package com.mivorio.dev691939.app757021;

import android.view.View;

public final class ViewUtils {
    /**
     * The view with the given id: the view itself or one below it; null when there is none.
     */
    public static View findTarget(View view, int id) {
        // A null view gives null instead of throwing.
        return view == null ? null : view.findViewById(id);
    }
}
