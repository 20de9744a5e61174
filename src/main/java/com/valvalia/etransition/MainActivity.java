/*
 * Builds the main screen as a swipeable pager with one ContentFragment per parsed category, in the
 * model's order. It first makes sure the shared static model is loaded, since this screen can be
 * created without the splash screen having run. It then hands the fragment list to a PagerAdapter,
 * binds a title indicator to the pager and replaces the action bar title with a custom bold text
 * view.
 */
package com.valvalia.etransition;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.viewpagerindicator.TitlePageIndicator;
import com.valvalia.etransition.model.Category;
import com.valvalia.etransition.model.ETransModel;
import com.valvalia.etransition.ui.ContentFragment;
import com.valvalia.etransition.ui.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends SherlockFragmentActivity {
	List<Category> categories;
	List<ContentFragment> fragments;
	PagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The saved pages are not restored: they are made anew from the model below.
		super.onCreate(null);

		setContentView(R.layout.activity_main);

		// SplashActivity parses the data before starting this activity, but the system may
		// restore this screen into a new process.
		ETransModel.initIfNeeded(getAssets());
		categories = ETransModel.categories;

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		TitlePageIndicator title = (TitlePageIndicator) findViewById(R.id.titles);
		Typeface bold = Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Bold.ttf");

		fragments = new ArrayList<ContentFragment>();
		// The loop index becomes the fragment's category id, so it must match the category's
		// position in ETransModel.categories, which the share screen later looks up by that index.
		for (int i = 0; i < categories.size(); ++i) {
			fragments.add(new ContentFragment(this, i, categories.get(i)));
		}

		adapter = new PagerAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);

		getSupportActionBar().setIcon(R.drawable.small_logo);
		getSupportActionBar().setHomeButtonEnabled(true);       
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView v = (TextView) inflator.inflate(R.layout.action_title, null);
		v.setTypeface(bold);
		getSupportActionBar().setCustomView(v);
		
		// Bound only after the pager has its adapter, since the indicator reads its page titles
		// from that adapter.
		title.setViewPager(pager);
		title.setTypeface(bold);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
