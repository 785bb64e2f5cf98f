/*
 * Supplies a ViewPager with one card page per CardModel, each page showing the current user name
 * in the current typeface. Changing the name or the font removes every card fragment created so
 * far and reports a data change. Since each page reports POSITION_NONE, the pager then rebuilds
 * its pages through getItem with the new values.
 */
package com.bralerix.qianming.adapter;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.qianming.fragment.CardFragment;
import com.bralerix.qianming.model.CardModel;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CardFragmentAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {

	/**
	 * Last fragment built by getItem.
	 */
	private CardFragment cardFragment;
	private List<CardModel> cardModels;
	private String userName;
	private Typeface typeface;
	/**
	 * Every fragment getItem has created since the last clear, kept so setFragments can remove
	 * them.
	 */
	private List<CardFragment> cardFragments = new ArrayList<CardFragment>();
	private FragmentManager fragmentManager;
	public CardFragmentAdapter(FragmentManager fm, List<CardModel> cardModels) {
		super(fm);
		this.fragmentManager=fm;
		this.cardModels = cardModels;
	}

	public void setText(String userName) {
		this.userName = userName;
		setFragments();
		notifyDataSetChanged();
	}

	public void setFontType(Typeface typeface) {
		this.typeface = typeface;
		setFragments();
		notifyDataSetChanged();
	}
	
	@Override
	public Fragment getItem(int position) {
		cardFragment = CardFragment.newInstance(cardModels.get(position),
				userName, typeface);
		cardFragments.add(cardFragment);
		return cardFragment;
	}

	@Override
	public int getCount() {
		return cardModels.size();
	}

	@Override
	public int getIconResId(int index) {

		return 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every page as changed, so notifyDataSetChanged makes the pager drop and rebuild
		// all its pages.
		return POSITION_NONE;
	}

	public void setFragments() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		 for (Fragment f : cardFragments) {
			 ft.remove(f);
		 }
		ft.commit();
		// Runs the removals at once, so the old fragments are gone before the pager re-creates
		// pages and calls getItem again.
		fragmentManager.executePendingTransactions();
		cardFragments.clear();
	}

}
