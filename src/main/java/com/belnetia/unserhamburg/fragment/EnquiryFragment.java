/*
 * Collects a name, e-mail address, phone number and message and hands them to a mail app as a
 * prepared enquiry. Clicking send marks each empty or malformed field with an error, and when a
 * message is present builds an HTML body from all four fields and opens a chooser of apps that can
 * send it.
 */
package com.belnetia.unserhamburg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belnetia.unserhamburg.R;

public class EnquiryFragment extends Fragment implements View.OnClickListener {

  private View layout;

  private EditText etName;

  private EditText etMail;

  private EditText etMobile;

  private EditText etMessage;

  private Button buttonSend;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    layout = inflater.inflate(R.layout.fragment_enquery, null, false);

    etName = (EditText) layout.findViewById(R.id.et_name);
    etMail = (EditText) layout.findViewById(R.id.et_mail);
    etMobile = (EditText) layout.findViewById(R.id.et_phone);
    etMessage = (EditText) layout.findViewById(R.id.et_message);
    buttonSend = (Button) layout.findViewById(R.id.buttonSend);
    buttonSend.setOnClickListener(this);

    return layout;
  }

  @Override
  public void onClick(View v) {
    // validation
    String error = getString(R.string.validation_error);
    if (TextUtils.isEmpty(etName.getText())) {
      etName.setError(error);
    }

    if (TextUtils.isEmpty(etMail.getText())) {
      etMail.setError(error);
    } else if (!isValidEmailAddress(etMail.getText().toString())) {
      etMail.setError(getString(R.string.validation_mail));
    }

    if (TextUtils.isEmpty(etMobile.getText())) {
      etMobile.setError(error);
    }

    // Sending depends on the message field alone; the checks above only set error markers.
    if (TextUtils.isEmpty(etMessage.getText())) {
      etMessage.setError(error);
    } else {
      // The <br> tags become line breaks when Html.fromHtml turns the body into styled text, e.g.
      // "Name : X<br>Phone number: Y" shows on two lines.
      String body = new StringBuilder("Name : ").append(etName.getText().toString())
          .append("<br>Phone number: ").append(etMobile.getText().toString()).append("<br>Email: ")
          .append(etMail.getText().toString()).append("<br><br>")
          .append(etMessage.getText().toString()).toString();

      Intent email = new Intent(Intent.ACTION_SEND);
      email.putExtra(Intent.EXTRA_EMAIL, new String[] { "info@contact.example" });
      email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.enquiry));
      email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
      // The message/rfc822 type asks for apps that handle e-mail messages.
      email.setType("message/rfc822");
      startActivity(Intent.createChooser(email, ""));
    }
  }

  public boolean isValidEmailAddress(String email) {
    String ePattern = ".+@.+\\.[a-z]+";
    java.util.regex.Pattern p = java.util.regex.Pattern.compile(ePattern);
    java.util.regex.Matcher m = p.matcher(email);
    return m.matches();
  }
}
