/*
 * Checks that IndexPath's Parcelable CREATOR reads two ints in order: section first, then row.
 */
package com.lorrilio.melody.twentynine.tools;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexPathTest {

    @Test
    public void readsSectionThenRowFromAParcel() {
        final Parcel parcel = Parcel.obtain();
        parcel.writeInt(2);
        parcel.writeInt(5);
        // Rewinds to the start so the read begins at the first int written: 2 as section, then 5
        // as row.
        parcel.setDataPosition(0);
        final IndexPath path = IndexPath.CREATOR.createFromParcel(parcel);
        assertEquals(2, path.section);
        assertEquals(5, path.row);
        parcel.recycle();
    }
}
