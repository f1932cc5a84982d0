/*
 * Shows the events that have not yet ended, loading them afresh each time the fragment resumes. A
 * background task shows a progress dialog, then either downloads the events as a JSON array over
 * HTTP or, when MainActivity reports no connection, reads the stored events through the content
 * provider. A fully parsed download replaces the whole EVENTS table, so the offline path shows the
 * last downloaded set. The finished list reaches the adapter on the UI thread.
 */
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
import android.widget.ListView;
import android.widget.Toast;

import com.belnetia.unserhamburg.MainActivity;
import com.belnetia.unserhamburg.R;
import com.belnetia.unserhamburg.adapter.DataListAdapter;
import com.belnetia.unserhamburg.db.Events;
import com.belnetia.unserhamburg.model.EventEntity;
import com.belnetia.unserhamburg.util.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

public class DataListFragment extends Fragment {

  private static final String TAG = DataListFragment.class.getSimpleName();

  private View layout;

  private ListView listView;

  private DataListAdapter adapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Inflated without a parent, so the root's layout parameters from the XML are not applied
    // against the container.
    layout = inflater.inflate(R.layout.fragment_list, null, false);

    listView = (ListView) layout.findViewById(R.id.lv_data);
    // Alpha 200 of 255 leaves the list background partly see-through; a transparent cache colour
    // hint keeps rows from being painted a solid colour while scrolling.
    listView.getBackground().setAlpha(200);
    listView.setCacheColorHint(Color.TRANSPARENT);

    adapter = new DataListAdapter(getActivity());
    listView.setAdapter(adapter);

    return layout;
  }

  /**
   * Needs the adapter from onCreateView; result may be null when the task had nothing to load or
   * the request failed before a list was made.
   */
  public void updateData(List<EventEntity> result) {
    adapter.setItemList(result);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Each resume starts a new load, so coming back to the screen refreshes the list.
    init();
  }

  public void init() {
    new AsyncListViewLoader(this).execute();
  }

  /**
   * Static and holding only a weak reference, so a running task does not keep a closed fragment
   * alive; the reference is read again wherever the fragment is needed.
   */
  static class AsyncListViewLoader extends AsyncTask<Void, Void, List<EventEntity>> {

    WeakReference<DataListFragment> weakFragment;
    private final ProgressDialog dialog;

    public AsyncListViewLoader(DataListFragment fragment) {
      super();
      this.weakFragment = new WeakReference<DataListFragment>(fragment);
      // Created with the fragment's activity while still on the calling thread, which is the UI
      // thread when init comes from onResume.
      this.dialog = new ProgressDialog(fragment.getActivity());
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      this.dialog.setMessage("Downloading events...");
      this.dialog.show();
    }

    @Override
    protected List<EventEntity> doInBackground(Void... params) {
      List<EventEntity> result = null;

      DataListFragment fragment = weakFragment.get();
      if (fragment == null || fragment.getActivity() == null) {
        // The fragment was left before the task ran, so there is nothing to load for.
        return null;
      }
      boolean isConnected = ((MainActivity) fragment.getActivity()).checkConnection();
      if (!isConnected) {
        // Toasts must be shown on the UI thread, so the message is posted there while this thread
        // reads the stored events.
        weakFragment.get().getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(weakFragment.get().getActivity(),
                weakFragment.get().getString(R.string.connection_error), Toast.LENGTH_LONG).show();
          }
        });
        result = loadDataFromDb();
      } else {
        // perform GET method
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(Constants.EVENTS_URL);
        HttpResponse response;
        try {
          response = httpclient.execute(httpget);
          HttpEntity entity = response.getEntity();
          InputStream is = entity.getContent();
          String line;
          StringBuilder responseString = new StringBuilder();
          // The second argument is the reader's buffer size in characters; each line gets its
          // newline back and the trim below removes the last one.
          BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
          while ((line = reader.readLine()) != null) {
            responseString.append(line + "\n");
          }
          is.close();
          String responseToString = responseString.toString().trim();
          // Made before parsing, so a JSON or date error part-way returns the events accepted so
          // far, while the delete and insert below are skipped and the table keeps its rows.
          result = new ArrayList<EventEntity>();
          try {
            JSONArray jsonArray = new JSONArray(responseToString);

            for (int i = 0; i < jsonArray.length(); i++) {
              JSONObject obj = jsonArray.getJSONObject(i);
              EventEntity event = parseJson(obj);
              // only recent events
              Date endDate = MainActivity.sdf.parse(event.getTimeEnd());
              Calendar calendar = Calendar.getInstance();
              // Keeps an event while now is not after its end: one ending at 20:00 is kept at
              // 19:00 and dropped at 20:01. An end string that MainActivity.sdf cannot parse
              // throws ParseException and ends the loop.
              if (calendar.getTime().compareTo(endDate) <= 0) {
                result.add(event);
              }
            }

            // clean table only once the download has parsed, so a failed one keeps the stored events
            Events.deleteAll(weakFragment.get().getActivity());
            // insert every single event to the database
            new Events(result).insertValues(weakFragment.get().getActivity());
          } catch (JSONException e) {
            e.printStackTrace();
          } catch (ParseException e) {
            e.printStackTrace();
          }
        } catch (ClientProtocolException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      // null when the fragment was gone or the request or read failed before the list was made.
      return result;
    }

    protected void onPostExecute(List<EventEntity> result) {
      super.onPostExecute(result);
      DataListFragment fragment = weakFragment.get();
      if (fragment != null) {
        this.dialog.dismiss();
        fragment.updateData(result);
      }
    }

    /**
     * Reads every stored row in the order the provider returns and applies the same end-time
     * filter as the download. A bad row, such as an unparsable end date, stops the scan but keeps
     * the events read before it, and the cursor is closed either way.
     */
    private List<EventEntity> loadDataFromDb() {
      List<EventEntity> list = new ArrayList<EventEntity>();
      ContentResolver cr = weakFragment.get().getActivity().getContentResolver();
      final Cursor cursor = cr.query(Events.CONTENT_URI, null, null, null, null);
      if (cursor != null) {
        try {
          if (cursor.moveToFirst()) {
            do {
              EventEntity event = Events.getEventFromCursor(cursor, null);
              // only recent events
              Date endDate = MainActivity.sdf.parse(event.getTimeEnd());
              Calendar calendar = Calendar.getInstance();
              if (calendar.getTime().compareTo(endDate) <= 0) {
                list.add(event);
              }
            } while (cursor.moveToNext());
          }
        } catch (Exception e) {
          Log.e(TAG, e.toString());
        } finally {
          cursor.close();
        }
      }
      return list;
    }

    /**
     * Every key is required: a missing key or wrong type throws JSONException, which ends parsing
     * of the whole download.
     */
    private EventEntity parseJson(JSONObject obj) throws JSONException {
      EventEntity event = new EventEntity();
      event.setId(obj.getInt(Constants.EVENTS_ID));
      event.setTitle(obj.getString(Constants.EVENTS_TITLE));
      event.setTimeStart(obj.getString(Constants.EVENTS_START_TIME));
      event.setTimeEnd(obj.getString(Constants.EVENTS_END_TIME));
      event.setLink(obj.getString(Constants.EVENTS_LINK));
      event.setDetails(obj.getString(Constants.EVENTS_DETAILS));
      return event;
    }
  }
}
