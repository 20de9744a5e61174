/*
 * Parses the bundled XML word list into a static list of categories that every screen reads.
 * Parsing is a single pass: category and word objects are filled as their child tags appear, and
 * each is appended to its parent when its end tag is reached.
 */
package com.valvalia.etransition.model;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ETransModel {

	private static final String CATEGORY = "Category";
	private static final String CATEGORY_NAME = "CategoryName";
	private static final String WORD = "Word";
	private static final String WORDS = "Words";
	private static final String WORD_NAME = "WordName";
	private static final String EXAMPLE = "Example";

	/**
	 * Null until an init call runs; each init replaces the whole list.
	 */
	public static List<Category> categories;

	public static void init(InputStream is) {
		categories = loadCategory(is);
	}

	/** Parses the data bundled with the app. */
	public static void init(AssetManager assets) throws IOException {
		InputStream data = assets.open("data/data.xml");
		init(data);
		data.close();
	}

	/**
	 * Parses the bundled data unless init has run, as in a process that the system restored
	 * straight into a later screen.
	 */
	public static void initIfNeeded(AssetManager assets) {
		// Stays null if opening the asset fails, and then the next call tries again.
		if (categories == null) {
			try {
				init(assets);
			} catch (IOException e) {
				Log.e("Load Data", "IO Exception: " + e);
			}
		}
	}

	/**
	 * Tag names match case-insensitively. For CategoryName, WordName and Example the parser steps
	 * to the next event and reads its text, so the text must directly follow the start tag. A
	 * Words tag gives the current category a new list, which must exist before its Word end tags
	 * are reached.
	 */
	public static List<Category> loadCategory(InputStream is) {
		List<Category> categories = new ArrayList<Category>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(is, "UTF-8");

			int eventType = xpp.getEventType();

			Category temp_category = new Category();
			Word temp_word = new Word();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Start Tag
				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equalsIgnoreCase(CATEGORY)) {
						temp_category = new Category();
					} else if (xpp.getName().equalsIgnoreCase(CATEGORY_NAME)) {
						xpp.next();
						temp_category.setCategoryName(xpp.getText());
					}

					else if (xpp.getName().equalsIgnoreCase(WORDS)) {
						temp_category.setWords(new ArrayList<Word>());
					}

					else if (xpp.getName().equalsIgnoreCase(WORD)) {
						temp_word = new Word();
					} else if (xpp.getName().equalsIgnoreCase(WORD_NAME)) {
						xpp.next();
						temp_word.wordName = xpp.getText();
					} else if (xpp.getName().equalsIgnoreCase(EXAMPLE)) {
						xpp.next();
						temp_word.examples.add(xpp.getText());
					}
				}
				// End Tag
				if (eventType == XmlPullParser.END_TAG) {
					if (xpp.getName().equalsIgnoreCase(CATEGORY)) {
						categories.add(temp_category);
					} else if (xpp.getName().equalsIgnoreCase(WORD)) {
						temp_category.getWords().add(temp_word);
					}
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			// Any parse error is logged and the categories completed so far are returned, so the
			// result is never null but may be partial.
			Log.e("loadCategory", e.getMessage());
		}
		return categories;
	}

}
