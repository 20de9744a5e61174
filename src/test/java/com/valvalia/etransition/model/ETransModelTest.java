/*
 * Feeds inline XML to ETransModel.loadCategory. Checks that tag names match in any letter case and
 * that a malformed document still yields the categories closed before the fault.
 */
package com.valvalia.etransition.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ETransModelTest {

	static List<Category> load(String xml) throws Exception {
		// The string is encoded as UTF-8 bytes so the parser reads it as an input stream.
		return ETransModel.loadCategory(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void matchesTagsWhateverTheirCaseAndKeepsExamplesInOrder() throws Exception {
		List<Category> categories = load("<data><CATEGORY><categoryname>Time</categoryname><words>"
				+ "<word><WORDNAME>then</WORDNAME><example>First</example><EXAMPLE>Second</EXAMPLE></word>"
				+ "</words></CATEGORY></data>");
		assertEquals(1, categories.size());
		assertEquals("Time", categories.get(0).getCategoryName());
		Word word = categories.get(0).getWords().get(0);
		assertEquals("then", word.wordName);
		// Both the lower-case and upper-case example tags land in the word's examples, in document
		// order.
		assertEquals(Arrays.asList("First", "Second"), word.examples);
	}

	@Test
	public void brokenDocumentKeepsCategoriesCompletedBeforeTheFault() throws Exception {
		List<Category> categories = load("<data><Category><CategoryName>A</CategoryName><Words>"
				+ "<Word><WordName>so</WordName><Example>So it is.</Example></Word></Words></Category>"
				+ "<Category><CategoryName>B</CategoryName><Words><Word></Category>");
		// Category B never closes its Word, so parsing stops there and B is dropped while A stays
		// whole.
		assertEquals(1, categories.size());
		assertEquals("A", categories.get(0).getCategoryName());
		assertEquals("so", categories.get(0).getWords().get(0).wordName);
	}
}
