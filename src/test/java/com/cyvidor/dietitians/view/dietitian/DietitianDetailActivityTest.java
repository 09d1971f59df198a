/*
 * Uses InLineInfoDetailActivityTest's helpers to open news article n1 with u1 set as the user. It
 * taps the avatar on the first comment, checks that DietitianDetailActivity was started and builds
 * it from that intent. The card fills from the server asynchronously, so the test waits for a
 * non-empty name before checking the name, the certificate icon, the work unit and the
 * introduction.
 */
package com.cyvidor.dietitians.view.dietitian;

import static com.cyvidor.dietitians.view.inlineinfo.InLineInfoDetailActivityTest.comments;
import static com.cyvidor.dietitians.view.inlineinfo.InLineInfoDetailActivityTest.openArticle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.view.inlineinfo.InLineInfoDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A news commenter's card. */
public class DietitianDetailActivityTest extends ServerTestCase {

	@Test
	public void aCommentersAvatarOpensTheirCard() {
		((DietitiansApplication) RuntimeEnvironment.getApplication()).getUserAgent().setUserId("u1");
		InLineInfoDetailActivity article = openArticle("n1", 1);
		row(comments(article), 0).findViewById(R.id.comment_dietitian_head).performClick();
		Intent next = shadowOf(article).getNextStartedActivity();
		assertEquals(DietitianDetailActivity.class.getName(), next.getComponent().getClassName());

		final DietitianDetailActivity card = Robolectric.buildActivity(DietitianDetailActivity.class, next).setup().get();
		// Waiting for any text rather than for the expected name means a wrong name fails the
		// assertion below instead of timing out.
		await(new Condition() {

			@Override
			public boolean holds() {
				return ((TextView) card.findViewById(R.id.dietitian_name)).getText().length() > 0;
			}
		});
		assertEquals("周营养师", ((TextView) card.findViewById(R.id.dietitian_name)).getText().toString());
		// The certificate icon must be visible for this commenter.
		assertEquals(View.VISIBLE, card.findViewById(R.id.certificate_icon).getVisibility());
		assertEquals("广州市第一人民医院", ((TextView) card.findViewById(R.id.dietitian_work_unit)).getText().toString());
		assertEquals("临床营养科主任营养师",
				((TextView) card.findViewById(R.id.dietitian_introduce_content)).getText().toString());
	}
}
