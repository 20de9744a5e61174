/*
 * Holds one entry: its name, empty until set, and its example sentences in the order parsed.
 */
package com.valvalia.etransition.model;

import java.util.ArrayList;
import java.util.List;

public class Word {
	public String wordName;
	public List<String> examples;

	public Word() {
		super();
		this.wordName = "";
		this.examples = new ArrayList<String>();
	}

}
