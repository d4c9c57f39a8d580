/*
 * Checks how MCListView's adapter maps flat list positions to IndexPaths. With sections, each
 * section takes one header position with row -1, followed by its rows; with no sections, the
 * positions are the rows of section 0. Also checks header and row views and their two view types,
 * taps reaching the delegate after a list header is added, and data-set notifications from
 * reloadData and setDataSource.
 */
package com.lorrilio.melody.twentynine.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MCListViewTest {

    /** A list whose sections hold these many rows; no numbers means no sections, three rows. */
    private static MCListView listOf(final int... rows) {
        final MCListView list = new MCListView(RuntimeEnvironment.getApplication());
        list.setDataSource(new MCListView.DataSource() {
            @Override
            public int numberOfSectionsInListView(MCListView.WMBaseAdapter adapter) {
                // One section per rows argument; no arguments means zero sections.
                return rows.length;
            }

            @Override
            public int numberOfRowsInSection(MCListView.WMBaseAdapter adapter, int section) {
                // With zero sections only section 0 is asked for, and it gets three rows.
                return rows.length == 0 ? 3 : rows[section];
            }

            @Override
            public View getSectionView(MCListView listView, View convertView, int section) {
                final TextView view = new TextView(listView.getContext());
                view.setText("section " + section);
                return view;
            }

            @Override
            public View getItemView(MCListView listView, View convertView, IndexPath indexPath) {
                final TextView view = new TextView(listView.getContext());
                view.setText(indexPath.section + "," + indexPath.row);
                return view;
            }
        });
        return list;
    }

    private static String path(MCListView list, int position) {
        final IndexPath path = list.adapter.indexPathForPosition(position);
        return path.section + "," + path.row;
    }

    private static String text(MCListView list, int position) {
        return ((TextView) list.adapter.getView(position, null, list)).getText().toString();
    }

    @Test
    public void sectionsTakeAHeaderPositionEachAndTapsReachTheDelegate() {
        final MCListView list = listOf(2, 0, 3);
        // Sections of 2, 0 and 3 rows give 5 rows plus 3 headers, so 8 positions, 0 to 7.
        assertEquals(8, list.adapter.getCount());
        // Position 0 is section 0's header and 1 to 2 are its rows. Position 3 is the header of
        // empty section 1. Position 4 is section 2's header, and 5 to 7 are its rows 0 to 2.
        assertEquals("0,-1", path(list, 0));
        assertEquals("0,1", path(list, 2));
        assertEquals("1,-1", path(list, 3));
        assertEquals("2,-1", path(list, 4));
        assertEquals("2,2", path(list, 7));
        // A position past the end gives null.
        assertNull(list.adapter.indexPathForPosition(8));
        assertEquals("section 1", text(list, 3));
        assertEquals("2,0", text(list, 5));
        assertEquals(2, list.adapter.getViewTypeCount());
        // Headers and rows use different view types, so recycled views of one kind are not handed
        // to the other.
        assertNotEquals(list.adapter.getItemViewType(3), list.adapter.getItemViewType(5));

        final IndexPath[] tapped = new IndexPath[1];
        list.delegate = new MCListView.Delegate() {
            @Override
            public void didSelectRowAtIndexPath(View cell, IndexPath path) {
                tapped[0] = path;
            }
        };
        // Position 6 is section 2, row 1.
        shadowOf(list).performItemClick(6);
        assertEquals(2, tapped[0].section);
        assertEquals(1, tapped[0].row);
        // An added list header shifts every position by one, so the same row is now tapped at
        // position 7.
        list.addHeaderView(new TextView(list.getContext()));
        shadowOf(list).performItemClick(7);
        assertEquals(2, tapped[0].section);
        assertEquals(1, tapped[0].row);
    }

    @Test
    public void withoutSectionsPositionsAreRowsAndChangesRefreshTheList() {
        final MCListView list = listOf();
        assertEquals(3, list.adapter.getCount());
        // Without sections, position 2 is section 0, row 2, and its item view shows that path.
        assertEquals("0,2", path(list, 2));
        assertEquals("0,2", text(list, 2));

        final int[] changes = {0};
        list.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        list.reloadData();
        list.setDataSource(null);
        // reloadData and setDataSource(null) each notify once, giving two changes, and a null
        // source leaves no positions.
        assertEquals(2, changes[0]);
        assertEquals(0, list.adapter.getCount());
    }
}
