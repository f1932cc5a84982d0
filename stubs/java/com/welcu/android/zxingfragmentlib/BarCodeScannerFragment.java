/*
 * Stand-in for the bar-code scanner library's fragment, which is not served, and its camera (a
 * device). In place of the camera, a frame is handed to decodeFrame; zxing core decodes it and the
 * result goes to the callback.
 */
package com.welcu.android.zxingfragmentlib;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class BarCodeScannerFragment extends Fragment {

    public interface IResultCallback {
        void result(Result lastResult);
    }

    private IResultCallback mCallBack;

    public void setmCallBack(IResultCallback callBack) {
        mCallBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // where the camera preview would be
        View preview = new View(getActivity());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    /** A camera frame as ARGB pixels, row by row; a frame with no code in it calls nothing. */
    public void decodeFrame(int[] argb, int width, int height) {
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, argb)));
        try {
            Result result = new MultiFormatReader().decode(bitmap);
            if (mCallBack != null) {
                mCallBack.result(result);
            }
        } catch (NotFoundException e) {
            // no code in this frame
        }
    }
}
