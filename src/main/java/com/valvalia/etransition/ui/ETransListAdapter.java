/*
 * Supplies the rows of one category's word list, where at most one row is expanded. Each getView
 * call inflates a new collapsed row with just the name. For the selected position it instead
 * inflates an expanded row listing every example, with the word's parts underlined in bold. Every
 * row's share button starts ShareActivity with this adapter's category index and the row position.
 */
package com.valvalia.etransition.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalia.etransition.R;
import com.valvalia.etransition.ShareActivity;
import com.valvalia.etransition.model.Word;

import java.util.List;

/**
 * The Class ETransListAdapter provides views for each item in the layout
 */
public class ETransListAdapter extends BaseAdapter {
	Activity parent;
	List<Word> words;
	LayoutInflater inflater;
	/**
	 * -1 means no row is expanded.
	 */
	int selectedId = -1;
	int categoryId;
	Typeface bold, regular;

	public ETransListAdapter(Activity parent, int categoryId, List<Word> words) {
		this.words = words;
		this.parent = parent;
		this.categoryId = categoryId;
		inflater = (LayoutInflater) this.parent
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bold = Typeface.createFromAsset(this.parent.getAssets(),
				"fonts/Roboto-Bold.ttf");
		regular = Typeface.createFromAsset(this.parent.getAssets(),
				"fonts/Roboto-Regular.ttf");
	}

	public int getSelectedId() {
		return this.selectedId;
	}

	/**
	 * Toggles the selection: choosing the expanded row again collapses it. With 3 selected,
	 * passing 3 gives -1 and passing 5 gives 5.
	 */
	public void setSelectedId(int selectedId) {
		if (selectedId != this.selectedId) {
			this.selectedId = selectedId;
		} else {
			this.selectedId = -1;
		}
	}

	@Override
	public int getCount() {
		return words.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (selectedId != position) {
			vi = inflater.inflate(R.layout.list_collapsed_item, parent, false);
			TextView text = (TextView) vi.findViewById(R.id.word);
			text.setText(words.get(position).wordName);
			text.setTypeface(regular);
		} else {
			vi = inflater.inflate(R.layout.list_expanded_item, parent, false);
			TextView word = (TextView) vi.findViewById(R.id.word);
			LinearLayout linear_layout = (LinearLayout) vi
					.findViewById(R.id.expanded_layout);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(10, 10, 10, 10);

			word.setTypeface(bold);
			word.setText(words.get(position).wordName);

			if (words.get(position).examples != null) {
				for (String example_string : words.get(position).examples) {
					TextView example = new TextView(this.parent);
					example.setLayoutParams(params);
					example.setTypeface(regular);
					example.setTextSize(16);
					example.setTextColor(Color.parseColor("#555555"));
					String wordCompare = words.get(position).wordName.trim();
					
					if (example_string != null) {
						if (wordCompare.contains("...") ) {

							// The pattern [...] is a character class for one dot, so the name
							// splits at every dot; for "put up ... with" the pieces are "put up ",
							// two empty strings and " with". Empty pieces are skipped. Each other
							// trimmed piece found in the example is wrapped in bold underline
							// tags, matched case-insensitively, and $1 keeps the example's own
							// casing.
							String[] compareArr = wordCompare.split("[...]");
							for (int i = 0; i < compareArr.length; i++) {
								if (compareArr[i].trim().length() > 0 && example_string.toLowerCase().contains(compareArr[i].trim().toLowerCase())) {
									example_string = example_string
											.replaceAll("(?i)(" + compareArr[i].trim() + ")",
													"<b><u>$1</u></b>");
								}
							}
						} else if (example_string.toLowerCase().contains(wordCompare.toLowerCase())) {
							// A name without an ellipsis is marked as a whole, so "give up" in
							// "Never give up" becomes "Never <b><u>give up</u></b>".
							example_string = example_string
									.replaceAll("(?i)(" + wordCompare + ")",
											"<b><u>$1</u></b>");
						}
						// Html.fromHtml turns the inserted tags into bold underlined spans.
						example.setText(Html.fromHtml(example_string));
					}
					linear_layout.addView(example);
				}
			}
		}

		Button share = (Button) vi.findViewById(R.id.share);
		share.setTypeface(bold);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ETransListAdapter.this.parent, ShareActivity.class);
				Bundle b = new Bundle();
				b.putInt("Cat", categoryId);
				// position is the word's index in this category's list, which ShareActivity uses
				// to look the word up again.
				b.putInt("Word", position);
				i.putExtras(b);
				ETransListAdapter.this.parent.startActivity(i);
			}
		});

		return vi;
	}

}
