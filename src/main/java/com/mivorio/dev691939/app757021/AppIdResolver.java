package com.mivorio.dev691939.app757021;

import android.app.Activity;

public final class AppIdResolver {
    /**
     * The app's number: the digits that end its package name, or -1 when it ends in none.
     */
    public static int resolve(Activity activity) {
        String packageName = activity.getPackageName();
        int start = packageName.length();
        // Walks back over the trailing digits: "x.app757021" gives 757021. A run past int range
        // makes parseInt throw.
        while (start > 0 && Character.isDigit(packageName.charAt(start - 1))) {
            start--;
        }
        return start < packageName.length() ? Integer.parseInt(packageName.substring(start)) : -1;
    }
}
