package com.belnetia.unserhamburg.fragment;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belnetia.unserhamburg.MainActivity;
import com.belnetia.unserhamburg.R;
import com.belnetia.unserhamburg.adapter.MessagesListAdapter;
import com.belnetia.unserhamburg.db.Messages;
import com.belnetia.unserhamburg.model.MessageEntity;
import com.belnetia.unserhamburg.util.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private MessagesListAdapter adapter;
    private static final String TAG = MessageFragment.class.getSimpleName();
    private View layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, and the fragment manager attaches the returned
        // view.
        layout = inflater.inflate(R.layout.fragment_messages, null, false);
        listView = (ListView) layout.findViewById(R.id.lv_data);
        // A transparent cache colour hint stops the list painting a solid colour behind rows while
        // scrolling.
        listView.setCacheColorHint(Color.TRANSPARENT);
        adapter = new MessagesListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return layout;
    }

    public void updateData(List<MessageEntity> result) {
        adapter.setItemList(result);
        checkMessages();
    }

    /**
     * The host activity must be MainActivity. One unread entry is enough to start blinking, and an
     * empty list stops it.
     */
    private void checkMessages() {
        boolean hasUnread = false;
        for (MessageEntity entity : adapter.getItemList()) {
            if (!entity.isRead()) {
                hasUnread = true;
                break;
            }
        }
        if (hasUnread) {
            ((MainActivity) getActivity()).getTabsView().startBlink();
        } else {
            ((MainActivity) getActivity()).getTabsView().stopBlink();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Call this only after onCreateView and while attached, because the loader reads the activity
     * when built and fills the adapter when done.
     */
    public void init() {
        new MessagesLoader(this).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        //retrieve the tagged object
        MessageEntity message = (MessageEntity) v.getTag();
        // The row view's tag must be this row's MessageEntity. The read flag, adapter, tab blink
        // and stored id are all updated before the dialog opens, so the list behind it is already
        // current.
        message.setRead(true);
        adapter.readMessage(message);

        adapter.notifyDataSetChanged();
        checkMessages();

        // Persisting the id lets the next load mark this message as read again.
        new Messages(message.getId()).insertValues(getActivity());

        InfoDialogFragment.generateFragment(message).show(getChildFragmentManager(), "");
    }

    /**
     * The class is static and holds a weak reference so a running download does not keep a
     * destroyed fragment alive.
     */
    static class MessagesLoader extends AsyncTask<Void, Void, List<MessageEntity>> {
        WeakReference<MessageFragment> weakFragment;
        private final ProgressDialog dialog;

        public MessagesLoader(MessageFragment fragment) {
            this.weakFragment = new WeakReference<MessageFragment>(fragment);
            // The dialog needs the activity now, so the fragment must be attached when the task is
            // created.
            dialog = new ProgressDialog(fragment.getActivity());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Downloading messages...");
            dialog.show();
        }

        @Override
        protected List<MessageEntity> doInBackground(Void... params) {
            MessageFragment fragment = weakFragment.get();
            if (fragment == null || fragment.getActivity() == null) {
                // The fragment was left before the task ran, so there is nothing to load for.
                return null;
            }
            // check if you are connected or not
            boolean isConnected = ((MainActivity) fragment.getActivity()).checkConnection();
            if (isConnected) {

                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(Constants.MESSAGES_URL);

                try {
                    HttpResponse response = httpclient.execute(httpGet);
                    HttpEntity httpEntity = response.getEntity();

                    InputStream inputStream = httpEntity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // Read data line by line add it into
                        // a string
                        sb.append(line + "\n");
                    }
                    inputStream.close();
                    // Lines are rejoined with newlines and the trailing one is trimmed before
                    // parsing.
                    String json = sb.toString().trim();

                    List<MessageEntity> tempList = new ArrayList<MessageEntity>();
                    // Ids stored in the local table count as already read, and each entry is
                    // looked up by a linear search.
                    List<Integer> read = loadMessagesFromDb();
                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MessageEntity message = parseJson(jsonArray.getJSONObject(i));
                            if (read.contains(message.getId())) {
                                message.setRead(true);
                            }
                            tempList.add(message);
                        }
                    } catch (JSONException e) {
                        // A malformed array keeps the entries parsed before the error, and they
                        // are still sorted and returned.
                        e.printStackTrace();
                    }
                    // The sort order comes from MessageEntity's own comparison.
                    Collections.sort(tempList);
                    return tempList;
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // doInBackground runs off the UI thread, so the toast is posted to it.
                weakFragment.get().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(weakFragment.get().getActivity(), weakFragment.get().getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                    }
                });
            }
            // This is reached when offline or after a network error, so the fragment then receives
            // null instead of a list.
            return null;
        }

        @Override
        protected void onPostExecute(List<MessageEntity> result) {
            super.onPostExecute(result);
            MessageFragment fragment = weakFragment.get();
            if (fragment != null && fragment.getActivity() != null) {
                // If the fragment is gone or detached, the dialog is left as is and the result is
                // dropped.
                dialog.dismiss();
                fragment.updateData(result);
            }
        }

        private MessageEntity parseJson(JSONObject object) throws JSONException {
            MessageEntity message = new MessageEntity();
            // A missing or mistyped field throws JSONException, which ends the parse loop in
            // doInBackground.
            message.setId(object.getInt(Constants.MESSAGE_ID));
            message.setTitle(object.getString(Constants.MESSAGE_TITLE));
            try {
                // A date that does not match the shared format is logged and left unset, and the
                // message is still kept.
                message.setDate(MainActivity.sdf.parse(object.getString(Constants.MESSAGE_DATE)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            message.setLink(object.getString(Constants.MESSAGE_LINK));
            message.setDetails(object.getString(Constants.MESSAGE_DETAILS));
            return message;
        }

        private List<Integer> loadMessagesFromDb() {
            List<Integer> idList = new ArrayList<Integer>();
            // Get a reference to the ContentResolver
            ContentResolver cr = weakFragment.get().getActivity().getContentResolver();
            Cursor c = cr.query(Messages.CONTENT_URI, null, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        do {
                            // Each local row yields one message id, and a failure midway keeps the
                            // ids read so far.
                            int id = Messages.getMessageIdFromCursor(c);
                            idList.add(id);
                        } while (c.moveToNext());
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                } finally {
                    c.close();
                }
            }
            return idList;
        }
    }
}
