package com.belnetia.unserhamburg.fragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.belnetia.unserhamburg.WebActivity;
import com.google.zxing.Result;
import com.welcu.android.zxingfragmentlib.BarCodeScannerFragment;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Fragment which scans bar codes and opens scanned URLs
 */
public class ScannerFragment extends BarCodeScannerFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setmCallBack(new IResultCallback() {
            @Override
            public void result(Result lastResult) {
                String result = lastResult.toString();
                if (!result.contains("http://") && !result.contains("https://")) {
                    result = "http://" + result;
                }
                URL url = null;

                try {
                    url = new URL(result);
                } catch (MalformedURLException me) {
                    Log.v("ScannerFragment", "bad url entered");
                }


                // Text that still fails URL parsing is only shown in a toast; otherwise the
                // string, not the URL object, is opened.
                if (url == null) {
                    Toast.makeText(getActivity(), "Scan: " + result, Toast.LENGTH_SHORT).show();
                } else {
                    WebActivity.start(getActivity(), result);
                }


            }
        });
    }

}
