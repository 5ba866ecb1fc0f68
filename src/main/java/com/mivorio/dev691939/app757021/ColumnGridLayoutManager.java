package com.mivorio.dev691939.app757021;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * This layout manager is a {@link GridLayoutManager} that can adapt column width to screen size.
 * <p/>
 * Not intended to support different view sizes in the same adapter.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

  /**
   * Number of columns last requested through {@link #setSpanCount(int)}.
   */
  protected int columnCount;

  /**
   * Reference to attached RecyclerView. Stored as {@link WeakReference} to prevent leaks.
   */
  protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

  //region " Constructor "

  /**
   * Initializes a new LayoutManager which automatically adjusts the column count of a gridview
   * if the display width changes.
   */
  public ColumnGridLayoutManager(final Context context, final int defaultColumnCount) {
    super(context, defaultColumnCount);
  }

  //endregion

  //region " GridLayoutManager implementation "

  /**
   * Calculate a new number of columns for this gridview.<br />
   * Needs a view on screen, because we need the width from the RecyclerView to have a good
   * estimation how much columns are needed.
   *
   * @param desiredColumnCount Default amount of columns.
   * @return A calculated amount of columns to fit the given amount on the display.
   */
  protected final int computeSpanCount(final int desiredColumnCount) {
    // Without an attached RecyclerView there is no width to measure, so the requested count is
    // kept.
    final RecyclerView view = recyclerViewRef.get();
    if (view == null) {
      return desiredColumnCount;
    }

    //<editor-fold defaultState="collapsed" desc="View is not laid out yet and therefore cannot be used for span calculation.">
    if (view.getWidth() == 0) {
      // A width of 0 means no layout pass has happened yet; the listener recomputes the count once
      // the view has been measured.
      final ViewTreeObserver treeObserver = view.getViewTreeObserver();
      treeObserver.addOnGlobalLayoutListener(new SpanCountListener(view));
      return desiredColumnCount;
    }
    //</editor-fold>

    final Context context = view.getContext();
    // When the display does not call for adjustment, the requested count stays as it is.
    if (!DisplayUtils.shouldAdjustColumns(context)) {
      return desiredColumnCount;
    }

    final int displayWidth = view.getWidth();

    // target cell width
    final int iCellWidth = DisplayUtils.getDesignWidth(context) / desiredColumnCount;

    int iColumns   = desiredColumnCount; // This is our column count
    int iSmallDiff = Integer.MAX_VALUE;
    int iLastDiff  = Integer.MAX_VALUE;

    // Try up to 9 additional columns and stop once the difference starts growing again.
    for (int iI = 0; iI < 9; iI++) {
      final int iCellWidthAvailable = displayWidth / (iI + desiredColumnCount);
      final int iDiffForThis        = Math.abs(iCellWidthAvailable - iCellWidth);

      // Only a strictly smaller diff replaces the best, so on a tie the lower column count wins.
      if (iDiffForThis < iSmallDiff) {
        iSmallDiff = iDiffForThis;
        iColumns   = iI + desiredColumnCount;
      } else if (iDiffForThis > iLastDiff) {
        break;
      }
      iLastDiff  = iDiffForThis;
    }

    return iColumns;
  }

  @Override
  public void onAttachedToWindow(final RecyclerView view) {
    super.onAttachedToWindow(view);

    // The view is held weakly and must be set before computeSpanCount, which reads it.
    this.recyclerViewRef = new WeakReference<RecyclerView>(view);

    // A computed count is applied through super, so columnCount keeps the requested count.
    super.setSpanCount(computeSpanCount(columnCount));
  }

  @Override
  public void onDetachedFromWindow(final RecyclerView recyclerView, final RecyclerView.Recycler recycler) {
    super.onDetachedFromWindow(recyclerView, recycler);

    // Clearing the reference makes later computations fall back to the requested count.
    this.recyclerViewRef = new WeakReference<RecyclerView>(null);
  }

  @Override
  public void setSpanCount(final int spanCount) {
    super.setSpanCount(spanCount);

    // Only requested counts are recorded, so each computation starts from the requested count.
    this.columnCount = spanCount;
  }

  //endregion

  //region " OnGlobalLayoutListener "

  /**
   * This listener is used to adjust the number of displayed columns after the recyclerView layout
   * has been calculated. This is necessary when the width of the view is still 0.
   */
  protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
    //<editor-fold defaultState="collapsed" desc="Members">

    private RecyclerView recyclerView;

    //</editor-fold>

    //<editor-fold defaultState="collapsed" desc="Constructor">

    /**
     * Initialize a new ViewTreeObserver listener that updates the span count of the LayoutManager
     * used by {@code recyclerView}.
     * @param recyclerView RecyclerView to adjust span count for.
     */
    public SpanCountListener(final RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    //</editor-fold>

    //<editor-fold defaultState="collapsed" desc="OnGlobalLayoutListener implementation">

    @Override
    public final void onGlobalLayout() {
      final View view = this.recyclerView;

      // The listener is removed before recomputing, so each registration acts on a single layout
      // pass. Before API 16 only the older method name exists.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }

      createNewUsing(view);
    }

    //</editor-fold>

    //<editor-fold defaultState="collapsed" desc="Helper Methods">

    private void createNewUsing(final View view) {
      final RecyclerView recyclerView  = (RecyclerView) view;
      // This recomputes from the RecyclerView's current layout manager, which must be a
      // GridLayoutManager.
      final GridLayoutManager oldLayout         = (GridLayoutManager) recyclerView.getLayoutManager();
      final int spanCount = computeSpanCount(columnCount);
      if (oldLayout == ColumnGridLayoutManager.this) {
        ColumnGridLayoutManager.super.setSpanCount(spanCount);
      } else {
        oldLayout.setSpanCount(spanCount);
      }
    }

    //</editor-fold>
  }

  //endregion
}
