/*
 * Tests the enquiry page at position 5. Send is pressed twice: first with three fields empty and a
 * malformed mail text, where each field must show its error and nothing may start, then with all
 * fields valid. The second send must start a chooser that wraps a mail intent with a fixed
 * recipient, the enquiry subject and a body built from the fields.
 */
package com.belnetia.unserhamburg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.belnetia.unserhamburg.adapter.MenuAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnquiryTest {

	@Test
	public void sendChecksTheFieldsAndHandsTheMailToAChooser() throws Exception {
		MainActivity activity = TestApp.start();
		// getView() stays null until the fragment's view has been made. Moving the pager to the
		// page gets it made.
		activity.setCurrentPosition(5);
		View page = ((MenuAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter()).getItem(5).getView();
		EditText name = (EditText) page.findViewById(R.id.et_name);
		EditText mail = (EditText) page.findViewById(R.id.et_mail);
		EditText phone = (EditText) page.findViewById(R.id.et_phone);
		EditText message = (EditText) page.findViewById(R.id.et_message);

		// The mail field holds text that fails the address check, so it gets the mail message
		// while the three empty fields get the generic error.
		mail.setText("anna@mail");
		page.findViewById(R.id.buttonSend).performClick();
		String error = activity.getString(R.string.validation_error);
		assertEquals(error, name.getError());
		assertEquals(activity.getString(R.string.validation_mail), mail.getError());
		assertEquals(error, phone.getError());
		assertEquals(error, message.getError());
		// getNextStartedActivity also takes the intent off the queue, so the chooser read below
		// can only come from the second send.
		assertNull(shadowOf(activity).getNextStartedActivity());

		name.setText("Anna");
		mail.setText("anna@mail.de");
		phone.setText("0401");
		message.setText("Hello");
		page.findViewById(R.id.buttonSend).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertEquals("info@contact.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(activity.getString(R.string.enquiry), email.getStringExtra(Intent.EXTRA_SUBJECT));
		// trim() drops whitespace around the body, so only its inner line layout is compared.
		assertEquals("Name : Anna\nPhone number: 0401\nEmail: anna@mail.de\n\nHello",
				email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
	}
}
