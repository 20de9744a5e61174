/*
 * Posts a word from ShareActivity to the loopback HTTPS Graph server run by FacebookServers, then
 * checks the toast and the user's feed. setUp fills the model, starts the server once and clears
 * the SDK's static session. Each test signs a user in with chosen permissions before post runs the
 * activity.
 */
package com.valvalia.etransition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.Session;
import com.valvalia.etransition.model.ETransModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import standin.FacebookServers;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	@Before
	public void setUp() throws Exception {
		ETransModel.init(RuntimeEnvironment.getApplication().getAssets());
		FacebookServers.start();
		// as in a new process: the SDK keeps the first Session's application and active session
		ReflectionHelpers.setStaticField(Session.class, "staticContext", null);
		Session.setActiveSession(null);
	}

	/** Opens the word "not only ... but also", types the status and taps Post; returns the toast. */
	String post(String status) throws Exception {
		// Category 0, word 2 is "not only ... but also" in the shipped data.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
				.putExtra("Cat", 0).putExtra("Word", 2);
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		((EditText) share.findViewById(R.id.status)).setText(status);
		share.findViewById(R.id.post).performClick();
		// The reply comes back off the main thread, so the loop idles the looper and sleeps 10 ms,
		// up to 1000 times (about 10 s), until a toast appears; a null return means none did.
		for (int i = 0; i < 1000 && ShadowToast.getTextOfLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void postsTheWordToTheFeed() throws Exception {
		FacebookServers.signIn(RuntimeEnvironment.getApplication(), "ann", "public_profile", "publish_actions");
		// Even with an empty status, the posted message is built from the word.
		assertEquals("Share phrase successful", post(""));
		Map<String, String> posted = FacebookServers.feed("ann").get(0);
		assertEquals("What I learnt today with eTransition: not only ... but also!", posted.get("message"));
		assertEquals("not only ... but also", posted.get("name"));
		assertEquals("Example: He is not only a teacher but also a writer.", posted.get("description"));
		// After a successful post, the latest dialog must no longer be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void showsTheGraphsErrorWithoutPublishPermission() throws Exception {
		FacebookServers.signIn(RuntimeEnvironment.getApplication(), "bob", "public_profile");
		// Bob lacks publish_actions, so the server answers with error code 200 and the toast shows
		// that error's message. signIn created bob's feed, so it is empty rather than null.
		assertEquals("(#200) The user hasn't authorized the application to perform this action", post("Hello"));
		assertTrue(FacebookServers.feed("bob").isEmpty());
	}
}
