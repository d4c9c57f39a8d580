/*
 * A ListView that gets its rows from a DataSource arranged in sections and reports taps to a
 * Delegate as IndexPaths. The built-in adapter flattens sections into list positions: with
 * sections, each one takes a header position followed by its rows; with zero sections, section 0's
 * rows are listed with no header. indexPathForPosition maps a position back, and getView asks the
 * data source for a header or a cell view accordingly. Each constructor sets the adapter and
 * installs the click listener.
 */
package com.lorrilio.melody.twentynine.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class MCListView extends ListView {

	public Delegate delegate = null;
	public DataSource dataSource = null;
	public WMBaseAdapter adapter = new WMBaseAdapter() {
	    @Override
	    public int getCount() {
	        // With no data source the list is empty. Example: two sections with 3 and 0 rows give
	        // (1+3)+(1+0) = 5 positions.
	        if(MCListView.this.dataSource == null)
	            return 0 ;
	        else if(MCListView.this.dataSource.numberOfSectionsInListView(this) == 0)
	            return MCListView.this.dataSource.numberOfRowsInSection(this,0) ;
	        else {
	            int t = 0 ;
	            for (int i = 0; i < MCListView.this.dataSource.numberOfSectionsInListView(this); i++) {
                    t += (1 + MCListView.this.dataSource.numberOfRowsInSection(this,i));
                }
                return t ;
	        }
	    }

	    /**
	     *  取得真正座標位置，已處理多節數狀態(有section時，row為-1表示section標頭)
	     * @param position
	     * @return
	     */
	    @Override
	    public IndexPath indexPathForPosition(int position) {
	        final int sections = MCListView.this.dataSource.numberOfSectionsInListView(this);
	        if(sections == 0){
	            return IndexPath.instance(0,position);
	        }else {
	            // Walks the sections, subtracting each section's header and rows from position.
	            // With rows 3 and 0, position 0 gives (0,-1), 1 to 3 give (0,0) to (0,2), and 4
	            // becomes 0 at section 1 and gives (1,-1). A position past the last section
	            // returns null.
	            for (int i =  0 ; i < sections ; i ++) {
	                final int cell_number = MCListView.this.dataSource.numberOfRowsInSection(this,i);
	                if(position == 0){
	                    return IndexPath.instance(i,-1);
	                }else if(position != 0 && cell_number != 0 && position < cell_number + 1){
	                    return IndexPath.instance(i,position - 1);
	                }else{
	                    position -= (cell_number + 1);
	                }
	            }
	        }
	        return null ;
	    }

	    @Override
	    public Object getItem(int position) {
	        return null ;
	    }

	    @Override
	    public long getItemId(int position) {
	        // The position doubles as the item id; getItem returns null, so callers work with
	        // IndexPaths instead.
	        return position;
	    }

	    @Override
	    public int getViewTypeCount() {
	        return 2;
	    }

	    @Override
	    public int getItemViewType(int position) {
	        // Section headers and cells are recycled apart, so a convertView is always of its own kind.
	        return indexPathForPosition(position).row < 0 ? 1 : 0;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View result = null ;
	        IndexPath path = indexPathForPosition(position);
	        // A negative row marks a section header and gets the section view; any other path gets
	        // a cell view.
	        if(path.row < 0){
	            result =  MCListView.this.dataSource.getSectionView((MCListView)parent, convertView,path.section);
	        }else{
	            result = MCListView.this.dataSource.getItemView((MCListView)parent, convertView, path);
	        }
	        return result;
	    }
	};

	/**
	 * Adds indexPathForPosition to BaseAdapter so that DataSource callbacks receive an adapter
	 * able to map positions.
	 */
	public abstract class WMBaseAdapter extends BaseAdapter {
	    public abstract IndexPath indexPathForPosition(int position)  ;
	}

	public MCListView(Context context) {
		super(context);
		setAdapter(adapter);
		init();
	}

	public MCListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
		init();
	}
    @Override
    public void addHeaderView(View v) {
        // The adapter is detached before the header is added and set again afterwards, so ListView
        // picks up the header while keeping the same adapter instance.
        if( getAdapter() != null)
            setAdapter(null) ;
        super.addHeaderView(v);
        setAdapter(adapter);
    }
    @Override
    public void addFooterView(View v) {
        if( getAdapter() != null)
            setAdapter(null) ;
        super.addFooterView(v);
        setAdapter(adapter);
    }
	public MCListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAdapter(adapter);
		init();
	}

	private void init(){
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
			                        long id) {
				if(delegate != null){
					// Section header positions reach the delegate too, with row -1. The list's own
					// header views come before the adapter's positions.
					delegate.didSelectRowAtIndexPath(v, adapter.indexPathForPosition(position - getHeaderViewsCount()));
                }
			}
		});
	}
	
	/**
	 * Swaps the data source and makes the list recount and redraw from it.
	 */
	public void setDataSource(DataSource dataSource){
		this.dataSource = dataSource ;
        adapter.notifyDataSetChanged();
	}

	/**
	 * The adapter keeps no copy of the data and queries the data source each time, so call this
	 * after counts or contents change.
	 */
	public void reloadData(){
        adapter.notifyDataSetChanged();
	}

	public interface Delegate {
		/**
		 * 當cell按下後觸發此事件
		 * @param cell
		 * @param path
		 */
		public void didSelectRowAtIndexPath(View cell,IndexPath path);
	}

	/**
	 * 提供 listView 必須的內容資料
	 */
	public interface DataSource {
		/**
		 * listView裡面有幾個section(一個以上一定要在section分類顯示)
		 * @param adapter
		 * @return
		 */
		public int numberOfSectionsInListView(WMBaseAdapter adapter);

		/**
		 * 每個section裡面有幾個cell
		 * @param adapter
		 * @param section
		 * @return
		 */
		public int numberOfRowsInSection(WMBaseAdapter adapter,int section);

		/**
		 * section 標頭的 view
		 * @param listView
		 * @param convertView
		 * @param section
		 * @return
		 */
		public View getSectionView(MCListView listView, View convertView, int section);

		/**
		 * cell 的 view
		 * @param listView
		 * @param convertView
		 * @param indexPath
		 * @return
		 */
		public View getItemView(MCListView listView, View convertView, IndexPath indexPath);
	}

}
