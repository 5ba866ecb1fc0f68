/*
 * Checks two library types under Robolectric: SparseItemList for equality, hashing, string form
 * and index range, and ColumnGridLayoutManager for how it picks its span count by orientation. The
 * grid tests share gridWithTwoColumns, which builds a resumed Activity, makes a RecyclerView its
 * content and attaches a two-column manager. They then idle the main looper so a layout pass runs
 * before the span count is read.
 */
package com.mivorio.dev691939.app757021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** SparseItemList and ColumnGridLayoutManager, the public types nothing in the app uses yet. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTypesTest {
    /**
     * Its string form is "x", so the expected list strings can be written out in full.
     */
    static final Item ITEM = new Item() {
        @Override
        public String toString() {
            return "x";
        }
    };

    @Test
    public void listsWithEqualItemsAreEqualHashAlikeAndPrintTheirSlots() {
        SparseItemList first = new SparseItemList();
        SparseItemList second = new SparseItemList();
        first.put(1, ITEM);
        second.put(1, ITEM);
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        // Putting at index 1 also creates slot 0, which stays null, so the string prints both
        // slots: "{0:null, 1:x}".
        assertEquals(SparseItemList.class.getName() + "{0:null, 1:x}", first.toString());
        second.put(2, ITEM);
        // Index 2 grows the second list to three slots, so the two lists now differ in size and
        // are no longer equal.
        assertNotEquals(first, second);
    }

    @Test
    public void outOfRangePutIsDroppedAndNullPutKeepsTheSize() {
        // A list made with 3 accepts only indices 0 to 2, so the puts at 3 and -1 below are
        // dropped and the list stays "{}".
        SparseItemList list = new SparseItemList(3);
        list.put(3, ITEM);
        list.put(-1, ITEM);
        assertEquals(SparseItemList.class.getName() + "{}", list.toString());
        assertNull(list.get(3));
        list.put(2, ITEM);
        // Storing null clears the value but keeps the slot, so the size stays three and all three
        // slots print null.
        list.put(2, null);
        assertEquals(SparseItemList.class.getName() + "{0:null, 1:null, 2:null}", list.toString());
        assertNull(list.get(2));
    }

    /**
     * The one-element array returns the RecyclerView to the caller alongside the manager.
     */
    static ColumnGridLayoutManager gridWithTwoColumns(RecyclerView[] view) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view[0] = new RecyclerView(activity, null);
        // Making the view the content attaches it to a window, so a layout pass can run once the
        // looper is idled.
        activity.setContentView(view[0]);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        view[0].setLayoutManager(manager);
        return manager;
    }

    @Test
    public void portraitKeepsTheRequestedColumns() {
        RecyclerView[] view = new RecyclerView[1];
        ColumnGridLayoutManager manager = gridWithTwoColumns(view);
        // Idling the main looper runs the pending layout pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, manager.getSpanCount());
    }

    @Test
    public void landscapeComputesColumnsFromTheWidthAfterTheFirstLayoutPassAndKeepsThemWhenReattached() {
        // The qualifiers are set before the activity is built, so the activity starts in landscape
        // at 470dp wide.
        RuntimeEnvironment.setQualifiers("w470dp-h320dp-land");
        RecyclerView[] view = new RecyclerView[1];
        ColumnGridLayoutManager manager = gridWithTwoColumns(view);
        // Before the looper runs there has been no layout, so the view has no width yet to compute
        // columns from.
        assertEquals(0, view[0].getWidth());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, manager.getSpanCount());
        ViewGroup parent = (ViewGroup) view[0].getParent();
        parent.removeView(view[0]);
        parent.addView(view[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, manager.getSpanCount());
        // columnCount still holds the requested two while the span count is three, so the
        // landscape value does not replace the requested one.
        assertEquals(2, manager.columnCount);
    }
}
