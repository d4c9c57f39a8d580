/*
 * Shows a menu of page names from the pages string array and one page fragment at a time in
 * R.id.container. Tapping a menu row replaces the shown page with a new fragment: row 0 gives
 * HomeFragment and any other row gives TwitterFragment. The title bar then takes the new page's
 * mTitle. The first page is shown from onPostCreate, and the back key goes to the shown page
 * instead of the activity.
 */
package com.lorrilio.melody.twentynine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrilio.melody.twentynine.tools.IndexPath;
import com.lorrilio.melody.twentynine.tools.MCListView;

/**
 * The start: a menu of the pages above the shown page. The title bar shows the page's mTitle.
 */
public class MainActivity extends Activity {

    /**
     * The page now in the container. It is set first by showPage(0) in onPostCreate, and
     * onBackPressed hands the key to it.
     */
    private BaseFragment mPage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final String[] pages = getResources().getStringArray(R.array.pages);
        final MCListView menu = findViewById(R.id.menu);
        menu.delegate = new MCListView.Delegate() {
            @Override
            public void didSelectRowAtIndexPath(View cell, IndexPath path) {
                showPage(path.row);
            }
        };
        menu.setDataSource(new MCListView.DataSource() {
            @Override
            public int numberOfSectionsInListView(MCListView.WMBaseAdapter adapter) {
                // Zero sections makes the menu a flat run of rows, one per pages entry, with no
                // section header views.
                return 0;
            }

            @Override
            public int numberOfRowsInSection(MCListView.WMBaseAdapter adapter, int section) {
                return pages.length;
            }

            @Override
            public View getSectionView(MCListView listView, View convertView, int section) {
                return null;
            }

            @Override
            public View getItemView(MCListView listView, View convertView, IndexPath indexPath) {
                // Rows made here are TextViews, so a recycled row is cast back to one and only its
                // text is changed.
                final TextView row = (convertView == null) ? new TextView(MainActivity.this) : (TextView) convertView;
                row.setText(pages[indexPath.row]);
                return row;
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A page sets its mTitle when its view is made, which the activity allows only once created.
        showPage(0);
    }

    private void showPage(int row) {
        // Row 0 gives HomeFragment and every other row gives TwitterFragment, so any menu entry
        // after the second would also open the Twitter page.
        mPage = (row == 0) ? new HomeFragment() : new TwitterFragment();
        getFragmentManager().beginTransaction().replace(R.id.container, mPage).commit();
        // Runs the replace now instead of later, so the new fragment's view, and with it mTitle,
        // exists before setTitle reads it.
        getFragmentManager().executePendingTransactions();
        setTitle(mPage.mTitle);
    }

    @Override
    public void onBackPressed() {
        // The Activity default, which finishes the activity, is not called. The page decides what
        // back does; the home page asks before leaving.
        mPage.onBackPressed();
    }
}
