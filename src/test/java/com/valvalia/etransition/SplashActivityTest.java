/*
 * Clears the parsed categories and launches the app through Start.launch, as a launcher would.
 * Then checks that the splash parsed the shipped data before handing over to MainActivity.
 */
package com.valvalia.etransition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valvalia.etransition.model.ETransModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void splashParsesTheShippedDataAndOpensTheMainScreen() throws Exception {
		ETransModel.categories = null;
		Activity started = Start.launch();
		assertTrue(started instanceof MainActivity);
		assertEquals(3, ETransModel.categories.size());
		assertEquals("not only ... but also", ETransModel.categories.get(0).getWords().get(2).wordName);
	}
}
