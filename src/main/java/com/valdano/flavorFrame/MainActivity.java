/*
 * Hosts MainWindow in the content area and passes every permission answer on to PLApplication.
 */
package com.valdano.flavorFrame;

import android.app.Activity;
import android.os.Bundle;

import com.valdano.flavorFrame.Fragments.MainWindow;

public class MainActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // MainWindow, and adding another would stack a second one.
        if (savedInstanceState == null)
        {
            getFragmentManager().beginTransaction().add(android.R.id.content, new MainWindow()).commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after the super call, with this activity, so PLApplication can react to the answer
        // on the screen that asked.
        PLApplication.wrapperOnRequestPermissionResult(requestCode, permissions, grantResults, this);
    }
}
