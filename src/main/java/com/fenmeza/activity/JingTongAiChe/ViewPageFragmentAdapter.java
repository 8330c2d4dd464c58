/*
 * Supplies the pager with ContentItemModleFragment pages, each built from the shared repository
 * entity, the brand and series ids, the content kind, the chosen column index and the problem
 * filter. The page count is fixed at construction. setViewPageIndexChange and setProblemFilter
 * change state and then notify; because getItemPosition always returns POSITION_NONE, existing
 * pages are dropped and rebuilt through getItem with the new values.
 */
package com.fenmeza.activity.JingTongAiChe;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fenmeza.Javabean.RepositoryEntity;

/** 
 * 
 * @describe：加载Fragment必须的Adapter
 */
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {
	private Context context;
	/**item子Fragment页的容量*/
	private int itemfragmentSize;
	private RepositoryEntity repositoryEntity;

	/**
	 * Starts at 0, the first column, until setViewPageIndexChange is called.
	 */
	private int pageIndex;
	int whitchID;
	int mycarSeriesID;
	int mycarbrandID;
	/**
	 * Starts at 0 rather than -1, so until setProblemFilter is called the fragment still adds
	 * property_value_or=0 to its address.
	 */
	int property_value_or;
	
	public ViewPageFragmentAdapter(FragmentManager fm,RepositoryEntity repositoryEntity
			,int itemfragmentSize,int mycarSeriesID,int mycarbrandID,int whitchID ) {
		super(fm);
		this.repositoryEntity = repositoryEntity;
		this.itemfragmentSize = itemfragmentSize;
		this.mycarSeriesID=mycarSeriesID;
		this.mycarbrandID=mycarbrandID;
		this.whitchID = whitchID;
	}
	
	/**Fragment切换后更新内容时使用*/
	public void setViewPageIndexChange(int index){
		// Notifying here rebuilds the pages so they load the chosen column.
		this.pageIndex=index;
		this.notifyDataSetChanged();
	}
	
	/**切换对应选择的问题列表*/
	public void setProblemFilter(int property_value_or){
		// Rebuilds the pages so they request the list with the new filter value.
		this.property_value_or = property_value_or;
		this.notifyDataSetChanged();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public Fragment getItem(int position) {
		// position is ignored. Every page gets the pageIndex last passed to
		// setViewPageIndexChange.
		return ContentItemModleFragment.newInstance(repositoryEntity,pageIndex
				,mycarSeriesID,mycarbrandID,property_value_or,whitchID);
	}

	@Override
	public int getCount() {
		// Fixed by the constructor; changing the column or filter never changes the page count.
		return itemfragmentSize;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone is what forces notifyDataSetChanged to recreate them.
		return POSITION_NONE;
	}

}
