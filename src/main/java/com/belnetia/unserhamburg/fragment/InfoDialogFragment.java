/*
 * Shows one message in a dialog without a title: its text and a tappable link that opens in a
 * browser. generateFragment builds the text and link from a MessageEntity and stores them in the
 * fragment's arguments, and onCreateView reads them back, so the fragment must be made through
 * that factory or be given both keys.
 */
package com.belnetia.unserhamburg.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.belnetia.unserhamburg.MainActivity;
import com.belnetia.unserhamburg.R;
import com.belnetia.unserhamburg.model.MessageEntity;

public class InfoDialogFragment extends DialogFragment {

  private static final String DESCRIPTION = "description";
  private static final String URL = "URL";
  private View layout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    layout = inflater.inflate(R.layout.fragment_info_dialog, null, false);

    // Window features must be requested before the dialog's content is set, which has not happened
    // yet here; this removes the title bar.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

    String msg = getArguments().getString(DESCRIPTION);
    TextView dialogText = (TextView) layout.findViewById(R.id.info_text);
    dialogText.setText(msg);

    String url = getArguments().getString(URL);
    final TextView tvUrl = (TextView) layout.findViewById(R.id.info_url);
    tvUrl.setText(url);

    tvUrl.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Takes the link from the view's text at click time, then closes the dialog.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tvUrl.getText().toString()));
        startActivity(browserIntent);
        dismiss();
      }
    });

    layout.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    return layout;
  }

  public static InfoDialogFragment generateFragment(MessageEntity message) {
    // Title, a newline and the date formatted with MainActivity.sdf, with the details on a further
    // line when present.
    String infoText = message.getTitle().concat("\n").concat(MainActivity.sdf.format(message.getDate()));
    // Stays an empty string rather than null when the message has no link, so the link view shows
    // nothing.
    String url = "";

    if (!TextUtils.isEmpty(message.getDetails())) {
      infoText = infoText.concat("\n").concat(message.getDetails());
    }

    if (!TextUtils.isEmpty(message.getLink())) {
      url = message.getLink();
    }

    InfoDialogFragment infoDialogFragment = new InfoDialogFragment();
    Bundle b = new Bundle();
    b.putString(DESCRIPTION, infoText);
    b.putString(URL, url);
    // Arguments are restored when the fragment is recreated, so the text survives, for example, a
    // rotation.
    infoDialogFragment.setArguments(b);
    return infoDialogFragment;
  }
}
