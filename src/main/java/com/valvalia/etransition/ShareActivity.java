/*
 * Shows one word with its first example and lets the user post it to their Facebook feed. The word
 * is found by the category and word indexes passed in the starting intent. Pressing the post
 * button fills a shared bundle with the post fields. It then either sends the bundle with the
 * already active session, or opens a session first, in which case the status callback sends it
 * once the session is open. The request runs asynchronously, and its callback reports the outcome
 * in a toast and closes the progress dialog that showProgress opened.
 */
package com.valvalia.etransition;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.valvalia.etransition.model.Category;
import com.valvalia.etransition.model.ETransModel;
import com.valvalia.etransition.model.Word;

import java.util.Arrays;
import java.util.List;

public class ShareActivity extends SherlockFragmentActivity {

	// Facebook Permission
	private static final List<String> PERMISSIONS = Arrays
			.asList("publish_actions");

	// Facebook Information
	Bundle postObject;
	String message;
	Session session;

	// Progress Dialog
	private ProgressDialog progress;

	/**
	 * Runs on each session state change, and only an opened session leads to a post. If the
	 * granted permissions lack publish_actions it asks for them, and in both cases it then shows
	 * progress and sends the post.
	 */
	Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(final Session session, final SessionState state,
				final Exception exception) {
			if (session.isOpened()) {
				if (!session.getPermissions().containsAll(PERMISSIONS)) {
					session.requestNewPublishPermissions(new Session.NewPermissionsRequest(
							ShareActivity.this, PERMISSIONS));
				}
				showProgress();
				sendRequest(session);
			}
		}
	};

	/**
	 * Posts the bundle built by the click handler to the user's feed. hideProgress runs only for a
	 * non-null response, after the error or success toast.
	 */
	protected void sendRequest(Session session) {
		Request request = new Request(session, "me/feed", postObject,
				HttpMethod.POST, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {

						if (response != null) {
							if (response.getError() != null) {
								Toast.makeText(
										ShareActivity.this,
										response.getError().getErrorMessage(),
										Toast.LENGTH_SHORT).show();
								Log.e("ERROR", response.getError()
										.getErrorMessage());
							} else {
								Toast.makeText(ShareActivity.this,
										"Share phrase successful",
										Toast.LENGTH_SHORT).show();
							}
							hideProgress();
						}
					}
				});
		Request.executeBatchAsync(request);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Typeface bold = Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Bold.ttf");
		Typeface regular = Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Regular.ttf");

		// Both extras are indexes set by ETransListAdapter: the category's position in
		// ETransModel.categories and the word's position in that category's list.
		int catId = getIntent().getExtras().getInt("Cat");
		int wordId = getIntent().getExtras().getInt("Word");
		ETransModel.initIfNeeded(getAssets());
		List<Category> categories = ETransModel.categories;
		
		final Word word = categories.get(catId).getWords().get(wordId);
		
		setContentView(R.layout.activity_share);

		TextView name = (TextView) findViewById(R.id.word);
		name.setTypeface(bold);
		name.setText(word.wordName);

		TextView example = (TextView) findViewById(R.id.example);
		example.setTypeface(regular);
		example.setText("Example: " + word.examples.get(0));

		Button postBtn = (Button) findViewById(R.id.post);
		postBtn.setTypeface(bold);

		final EditText userMes = (EditText) findViewById(R.id.status);
		userMes.setTypeface(regular);

		postObject = new Bundle();

		postBtn.setTypeface(bold);

		postBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postObject
						.putString(
								"message",
								(userMes.getText().toString() != null && userMes
										.getText().toString().length() != 0) ? userMes
										.getText().toString()
										: "What I learnt today with eTransition: "
												+ word.wordName + "!");
				postObject.putString("name", word.wordName);
				postObject.putString("caption", "eTransition");
				postObject
						.putString(
								"description",
								(word.examples.get(0) != null) ? "Example: "
										+ word.examples.get(0)
										: "There's no example here");
				postObject
						.putString("link",
								"https://play.google.com/store/apps/details?id=com.valvalia.etransition");
				postObject
						.putString(
								"picture",
								"https://lh5.ggpht.com/LoQoZC17j3lm16nEYeWzvSIhbOXNd7SoH5BSJoW54xjLHjBZs5-cC_3YwX3rAObNUK4=h150");

				// With no active session, openActiveSession opens one with the login UI allowed,
				// and posting waits for the callback. Otherwise the post is sent right away with
				// the current session.
				session = Session.getActiveSession();

				if (session == null) {
					session = Session.openActiveSession(ShareActivity.this,
							true, callback);
				} else {
					showProgress();
					sendRequest(session);
				}

			}
		});
		getSupportActionBar().setIcon(R.drawable.small_logo);
		getSupportActionBar().setHomeButtonEnabled(true);       
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView v = (TextView) inflator.inflate(R.layout.action_title, null);
		v.setTypeface(bold);
		getSupportActionBar().setCustomView(v);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result of the Facebook login or permission screen to the active session so it
		// can finish opening and call the callback.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The dialog is kept in a field so hideProgress can dismiss it from the request callback.
	 */
	protected void showProgress() {
		progress = ProgressDialog.show(ShareActivity.this, null,
				"Sharing to facebook ...");
	}

	protected void hideProgress() {
		progress.dismiss();
	}

}
