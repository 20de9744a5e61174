package com.valvalia.etransition.ui;

import android.app.Activity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.valvalia.etransition.model.Category;

/**
 * One page of the pager: the words of one category; a tap on a row expands or collapses it.
 */
public class ContentFragment extends ListFragment {
	Category category;
	ETransListAdapter adapter;

	public ContentFragment(Activity parent, int categoryId, Category category) {
		this.category = category;
		adapter = new ETransListAdapter(parent, categoryId, category.getWords());
		setListAdapter(adapter);
	}

	public Category getCategory() {
		return category;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		adapter.setSelectedId(position);
		adapter.notifyDataSetChanged();
	}

}
