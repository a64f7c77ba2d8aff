/*
 * Fragment that publishes itself as the app-wide main window when created and shows an empty
 * frame. It opens the system image-capture screen, but only when CAMERA is already held.
 */
package com.valdano.flavorFrame.Fragments;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.valdano.flavorFrame.PLApplication;

public class MainWindow extends Fragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set on every create, so after a recreation the static field points at the newest
        // instance rather than a destroyed one.
        PLApplication.mainWindow = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // An empty frame built in code, with no layout inflated.
        return (new FrameLayout(getActivity()));
    }

    /**
     * Called after every permission answer, so it asks for nothing: without CAMERA it starts nothing.
     */
    public void public_start_camera()
    {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
        {
            // An implicit intent with no result requested: the system picks the capture app, and
            // nothing comes back to this fragment.
            startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        }
    }
}
