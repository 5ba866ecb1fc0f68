// Stand-in for the Android support library's LinearLayoutManager: a single column.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }

    @Override
    int columns() {
        return 1;
    }
}
