package com.valvalia.etransition.model;

import java.util.List;

/**
 * A named group of words; the word list is null until the parser reaches Words.
 */
public class Category {
	private String categoryName;
	private List<Word> words;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public List<Word> getWords() {
		return words;
	}

	public void setWords(List<Word> words) {
		this.words = words;
	}

}
