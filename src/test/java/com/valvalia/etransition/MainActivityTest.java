/*
 * Robolectric tests that drive MainActivity over the words parsed from the app's assets. Each test
 * builds the activity and idles the main looper so the pager's fragments and their list rows
 * exist, then checks pages, rows, expansion and sharing through the views. The helpers list, tap
 * and marked all reach a page's list through main.fragments, and tap and marked work on page 0
 * only.
 */
package com.valvalia.etransition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalia.etransition.model.ETransModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity main;

	@Before
	public void open() throws Exception {
		// The model is filled before the activity is built, since the pager's pages come from
		// ETransModel's categories.
		ETransModel.init(RuntimeEnvironment.getApplication().getAssets());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling runs the posted fragment and layout work; without it the list views have no child
		// rows yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	ListView list(int page) {
		return main.fragments.get(page).getListView();
	}

	void tap(int row) {
		// The click reaches ContentFragment.onListItemClick, which marks the row as selected and
		// refreshes the adapter; the idle that follows lets the list rebuild its rows.
		list(0).performItemClick(list(0).getChildAt(row), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The parts of the row's examples that carry the span (bold or underline). */
	List<String> marked(int row, Class<?> span) {
		// A collapsed row has no expanded layout, so this helper is only called on an open row;
		// each child is read as a TextView holding Spanned text.
		ViewGroup examples = (ViewGroup) list(0).getChildAt(row).findViewById(R.id.expanded_layout);
		List<String> marked = new ArrayList<String>();
		for (int i = 0; i < examples.getChildCount(); i++) {
			Spanned text = (Spanned) ((TextView) examples.getChildAt(i)).getText();
			for (Object part : text.getSpans(0, text.length(), span)) {
				marked.add(text.subSequence(text.getSpanStart(part), text.getSpanEnd(part)).toString());
			}
		}
		return marked;
	}

	@Test
	public void showsAPagePerCategoryWithItsWords() {
		android.support.v4.view.PagerAdapter pages = ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
		assertEquals(3, pages.getCount());
		assertEquals(Arrays.asList("Addition", "Contrast", "Result"),
				Arrays.asList(pages.getPageTitle(0), pages.getPageTitle(1), pages.getPageTitle(2)));
		// Page 0 is "Addition", with three words, the first being "moreover".
		assertEquals(3, list(0).getCount());
		assertEquals("moreover", ((TextView) list(0).getChildAt(0).findViewById(R.id.word)).getText().toString());
	}

	@Test
	public void screensRestoredIntoANewProcessLoadTheWordsAgain() {
		Bundle saved = new Bundle();
		Robolectric.buildActivity(MainActivity.class).setup().saveInstanceState(saved);
		// Nulling the static categories mimics a new process, where the saved bundle survives but
		// the parsed model does not.
		ETransModel.categories = null;
		main = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("moreover", ((TextView) list(0).getChildAt(0).findViewById(R.id.word)).getText().toString());
		ETransModel.categories = null;
		// The extras pick category 2 ("Result") and its word at index 1, "as a result".
		Intent share = new Intent(main, ShareActivity.class).putExtra("Cat", 2).putExtra("Word", 1);
		ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		assertEquals("as a result", ((TextView) activity.findViewById(R.id.word)).getText().toString());
	}

	@Test
	public void tapOpensARowWithItsExamplesMarkedAndTapAgainClosesIt() {
		tap(1);
		assertEquals(Arrays.asList("In addition", "in addition"), marked(1, StyleSpan.class));
		assertEquals(Arrays.asList("In addition", "in addition"), marked(1, UnderlineSpan.class));
		// Tapping row 2 closes row 1, so at most one row is open at a time.
		tap(2);
		assertNull(list(0).getChildAt(1).findViewById(R.id.expanded_layout));
		assertEquals(Arrays.asList("not only", "but also"), marked(2, StyleSpan.class));
		assertEquals(Arrays.asList("not only", "but also"), marked(2, UnderlineSpan.class));
		// A second tap on the open row closes it.
		tap(2);
		assertNull(list(0).getChildAt(2).findViewById(R.id.expanded_layout));
	}

	@Test
	public void shareOnARowOpensShareActivityForThatWord() {
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		list(1).getChildAt(1).findViewById(R.id.share).performClick();
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// Robolectric only records the started intent, so the test builds ShareActivity from it to
		// check that the extras point at page 1's word 1.
		ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		assertEquals("on the other hand", ((TextView) activity.findViewById(R.id.word)).getText().toString());
		assertEquals("Example: The car is fast; on the other hand, it uses a lot of fuel.",
				((TextView) activity.findViewById(R.id.example)).getText().toString());
	}
}
