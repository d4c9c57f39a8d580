/*
 * Pairs a section number with a row inside it; MCListView uses row -1 for a section header
 * position. The Parcel constructor reads section and then row, so whatever writes the Parcel must
 * use that order.
 */
package com.lorrilio.melody.twentynine.tools;

import android.os.Parcel;
import android.os.Parcelable;

public class IndexPath {
	public int section;
	public int row;
	public static IndexPath instance(int section,int row){
		return new IndexPath(section,row);
	}
	public IndexPath(int section,int row){
		this.section = section;
		this.row = row;
	}

    public IndexPath(Parcel p) {
        section = p.readInt();
        row = p.readInt();
    }

    public static final Parcelable.Creator<IndexPath> CREATOR = new Parcelable.Creator<IndexPath>()
    {
        public IndexPath createFromParcel(Parcel source)
        {
            return new IndexPath(source);
        }
        public IndexPath[] newArray(int size)
        {
            return new IndexPath[size];
        }
    };
}
