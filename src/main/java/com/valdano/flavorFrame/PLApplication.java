/*
 * Holds app-wide static state and helpers, set up once in onCreate: the application context, the
 * activity most recently started or resumed, an interstitial ad, and parallel lists of content
 * URIs gathered from other apps' content providers. The class registers itself for activity
 * lifecycle callbacks, and those callbacks keep current_activity up to date for the static
 * permission, fragment and ad helpers. Permission requests use request code 200, and an activity
 * is expected to forward its result to wrapperOnRequestPermissionResult. That method may start the
 * camera on mainWindow, open the app settings screen, or show an explanation dialog. Most static
 * helpers need onCreate to have run, and several also need a current activity.
 */
package com.valdano.flavorFrame;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.module.palmeralabs.plutil.PLStorePreference.storePreferences;
import com.valdano.flavorFrame.Fragments.MainWindow;
import com.valdano.flavorFrame.Utils.Dialogs;

import java.util.ArrayList;
import java.util.List;

import valdano.com.modulegoogle.PLAdds.PLAdInterstitial;

/**
 * Acts as its own lifecycle listener, so every activity start, resume and destroy updates the
 * shared current_activity.
 */
public class PLApplication extends Application implements Application.ActivityLifecycleCallbacks
{
    private static Context context;
    private static PLApplication singleton;
    /**
     * Parallel to folders_list: entry i of folders_list is the display label for entry i here,
     * because getContentProviders always appends to both together.
     */
    public static ArrayList<String> uri_content_list = new ArrayList<String>();
    public static ArrayList<String> folders_list = new ArrayList<String>();
    public static boolean load = false;
    /**
     * While this is true, onCreate leaves can_show_ads false, so show_interstitial returns early
     * until can_show_ads is set to true somewhere else.
     */
    public static boolean rgpd_activated = true;
    public static boolean rgpd_debug = false;
    /**
     * Callers set this before requesting permissions; wrapperOnRequestPermissionResult clears it
     * and starts the camera once.
     */
    public static boolean start_camera_after_permission_request = false;
    /**
     * Counts re-requests made from the explanation dialog. Values 0 and 1 allow a re-request and 2
     * stops them, so there are at most two.
     */
    public static int num_veces_permisos_preguntado = 0;
    public static boolean can_show_ads = false;

    public PLApplication getInstance()
    {
        return singleton;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        singleton = this;

        if (rgpd_activated == false) can_show_ads = true;

        // Kept in a static field so the static helpers can reach resources, preferences and the
        // package manager without an instance.
        PLApplication.context = getApplicationContext();

        // Registered before any activity exists, so current_activity follows activities from the
        // very first one.
        registerActivityLifecycleCallbacks(this);

        // Application.onCreate runs before any activity starts, so act is null here.
        // show_interstitial later replaces this ad with one built using the current activity.
        Activity act = PLApplication.get_current_activity();
        ad = new PLAdInterstitial(PLApplication.getAppContext(), BuildConfig.admob_id_interstitial, act);

        // Runs once at startup, so the lists only reflect providers installed when the process was
        // launched.
        getContentProviders();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        // Set on both start and resume, and cleared when that activity is destroyed.
        current_activity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        current_activity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        // Cleared only if the destroyed activity is still the current one, so destroying an older
        // activity after a newer one has started leaves the newer reference in place.
        if (current_activity == activity) current_activity = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }

    public static Context getAppContext()
    {
        return PLApplication.context;
    }

    /**
     * Uses the framework (non-support) FragmentManager of the current activity, so it needs a
     * current activity.
     */
    public static FragmentManager getFragmentManager()
    {
        return (get_current_activity().getFragmentManager());
    }

    public static String PackageName()
    {
        return (PLApplication.context.getPackageName());
    }

    public static Resources getResourcesPL()
    {
        return (getAppContext().getResources());
    }

    public static String getStringPL(int id)
    {
        return (getResourcesPL().getString(id));
    }

    public static int getIntegerPL(int id)
    {
        return (getResourcesPL().getInteger(id));
    }

    private void getContentProviders()
    {
        String uri;
        String uri_files;
        String uri_folders;
        PackageManager pm;

        // Any Throwable anywhere in the scan ends it silently, and entries added before the
        // failure stay in the lists.
        try
        {
            pm = getAppContext().getPackageManager();
            Cursor c;
            // GET_PROVIDERS makes each PackageInfo carry its providers array, which is null for
            // packages that declare none.
            List<PackageInfo> packInfos
                    = getPackageManager().getInstalledPackages(
                    PackageManager.GET_PROVIDERS);
            for (final PackageInfo packInfo : packInfos)
            {
                final ProviderInfo[] providers = packInfo.providers;
                if (providers != null)
                {
                    for (final ProviderInfo provider : providers)
                    {
                        // other providers of the family, excluding this app's own one
                        if (provider.authority.contains(BuildConfig.CONTENT_PROVIDER_URI_PREFIX)
                                && !provider.authority.contains(BuildConfig.CONTENT_PROVIDER_URI.substring(10, BuildConfig.CONTENT_PROVIDER_URI.length() - 1))
                        )
                        {
                            //ubicación raíz
                            uri = "content://" + provider.authority + "/files";
                            c = getContentResolver().query(Uri.parse(uri), null, null, null, null);
                            // A path counts only if the query returns a non-null cursor with at
                            // least one row. It is labelled with the owning app's name.
                            if (c != null && c.getCount() > 0)
                            {
                                uri_content_list.add(uri);
                                folders_list.add(pm.getApplicationLabel(packInfo.applicationInfo).toString());
                            }
                            if (c != null) c.close();

                            //ubicación para compartir
                            uri_files = "content://" + provider.authority + "/share_images/files";
                            c = getContentResolver().query(Uri.parse(uri_files), null, null, null, null);
                            if (c != null && c.getCount() > 0)
                            {
                                uri_content_list.add(uri_files);
                                folders_list.add(pm.getApplicationLabel(packInfo.applicationInfo).toString());
                            }
                            if (c != null) c.close();

                            //ubicación folder
                            uri_folders = "content://" + provider.authority + "/share_images/folders";
                            c = getContentResolver().query(Uri.parse(uri_folders), null, null, null, null);
                            if (c != null && c.getCount() > 0)
                            {
                                String folder;
                                int columnIndex = c.getColumnIndex("file_name");
                                while (c.moveToNext())
                                {
                                    folder = c.getString(columnIndex);
                                    String uri_str = "content://" + provider.authority + "/" + folder + "/files";
                                    uri_content_list.add(uri_str);
                                    folders_list.add(folder);
                                }
                            }
                            if (c != null) c.close();
                        }
                    }
                }
            }
        }
        catch (Throwable e)
        {
        }
    }

    /**
     * Returns the state at the time of the call. When the permission is missing it also starts a
     * request and returns false, and the user's answer arrives later through the activity with
     * request code 200.
     */
    public static boolean checkForPermission(String permission)
    {
        Activity act = get_current_activity();

        int permission_state = ContextCompat.checkSelfPermission(act, permission);
        if (permission_state != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(act, permission))
            {
            }
            ActivityCompat.requestPermissions(act, new String[]{permission}, ALL_PERMISSIONS_REQUEST_CODE);
        }
        return (permission_state == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns true only when every permission is already granted. Otherwise it requests just the
     * missing ones in a single request and returns false.
     */
    public static boolean checkForMultiplePermissions(String[] permissions)
    {
        int position;
        Activity act = get_current_activity();
        List<String> listPermissionsNeeded = new ArrayList<>();
        List<String> listPermissionsToShowMessage = new ArrayList<>();
        for (position = 0; position < permissions.length; position++)
        {
            if (!isPermissionGiven(listPermissionsNeeded, permissions[position], act))
            {
                listPermissionsToShowMessage.add(permissions[position]);
            }
        }//for
        //pedir permisos al usuario
        if (listPermissionsNeeded.size() > 0)
        {
            ActivityCompat.requestPermissions(act, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), ALL_PERMISSIONS_REQUEST_CODE);

            return (false);
        }
        else
        {
            return (true);
        }
    }

    /**
     * As a side effect, appends the permission to listPermissionsNeeded when it is not granted.
     * The return value is whether it was granted.
     */
    private static boolean isPermissionGiven(List<String> listPermissionsNeeded, String permission, Activity act)
    {
        if (ContextCompat.checkSelfPermission(act, permission) != PackageManager.PERMISSION_GRANTED)
        {
            listPermissionsNeeded.add(permission);
            if (ActivityCompat.shouldShowRequestPermissionRationale(act, permission))
            {
                return false;
            }
            return false;
        }//if
        return true;
    }

    /**
     * When non-null, it receives the deferred camera start after a permission result.
     */
    public static MainWindow mainWindow = null;

    public static void wrapperOnRequestPermissionResult(int requestCode,
                                                        String[] permissions,
                                                        int[] grantResults,
                                                        final Activity act
    )
    {
        int num_no_otrogados = 0;
        int primer_denegado = 0;
        int position;

        // Android delivers empty arrays when a permission request is interrupted, and there is
        // nothing to evaluate then.
        if (permissions.length == 0 || grantResults.length == 0) return;

        //en caso de que sea al lanzar la cámara (primera vez usándola)
        if (requestCode == ALL_PERMISSIONS_REQUEST_CODE && start_camera_after_permission_request)
        {
            start_camera_after_permission_request = false;
            if (mainWindow != null) mainWindow.public_start_camera();
        }

        // Counts denials and remembers the first one. For example, results [GRANTED, DENIED,
        // DENIED] give num_no_otrogados 2 and primer_denegado 1.
        for (position = 0; position < permissions.length; position++)
        {
            if (grantResults[position] == PackageManager.PERMISSION_DENIED)
            {
                if (num_no_otrogados == 0) primer_denegado = position;
                num_no_otrogados++;
            }
        }//for

        //todos aceptados
        if (num_no_otrogados == 0)
        {
            return;
        }

        //no han sido todos otorgados
        if (num_no_otrogados > 0)
        {
            // Only the first denied permission decides the path. After a denial, a false rationale
            // means "don't ask again" was chosen, so only the settings screen can grant it.
            if (act.shouldShowRequestPermissionRationale(permissions[primer_denegado]) == false)
            {
                //"El usuario ha clickado en no volver a preguntar "
                //mostrar el ajuste de la aplicación para poder otogar el permiso
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package",
                                getAppContext().getPackageName(), null));
                // Required because the settings screen is started from the application context,
                // not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getAppContext().startActivity(intent);
            }
            else
            {
                String mensaje;
                // The two resource arrays are parallel: a permission name at index i in the first
                // has its explanation at index i in the second.
                String[] strings_permisos_con_explicacion = getResourcesPL().getStringArray(R.array.permisos_con_explicacion);
                String[] strings_permisos_explicacion = getResourcesPL().getStringArray(R.array.permisos_explicacion);
                mensaje = "";
                // Builds the message from every permission in the request, granted ones included,
                // joined by ", ".
                for (int j = 0; j < permissions.length; j++)
                {
                    String traduccion = "";
                    for (int i = 0; i < strings_permisos_con_explicacion.length; i++)
                    {
                        int result = strings_permisos_con_explicacion[i].compareTo(permissions[j]);
                        if (result == 0)
                        {
                            traduccion = strings_permisos_explicacion[i];
                            break;
                        }//if
                    }//for

                    // An unmatched permission is shown by its raw name.
                    if (traduccion.compareTo("") == 0)
                    {
                        traduccion = permissions[j];
                    }
                    mensaje += traduccion + ", ";
                }


                //quitar los últimos 2 caracteres ", "
                mensaje = mensaje.substring(0, mensaje.length() - 2);

                Dialog dlg = Dialogs.create1BDialog(act,
                        getResourcesPL().getString(R.string.se_necesita_permiso_para) + " " + mensaje,
                        PLApplication.getStringPL(R.string.ok),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                if (PLApplication.num_veces_permisos_preguntado > 1)
                                {
                                    return;
                                }
                                //preguntar de nuevo
                                ActivityCompat.requestPermissions(act, permissions, requestCode);
                                PLApplication.num_veces_permisos_preguntado++;
                            }
                        }
                );
                dlg.show();
            }
        }
    }

    static Activity current_activity = null;

    public static final int ALL_PERMISSIONS_REQUEST_CODE = 200;
    private static PLAdInterstitial ad = null;

    public static boolean mostrar_anuncios = true;
    /**
     * Zero means no interstitial has been shown yet in this process, which skips the interval
     * check.
     */
    private static long ad_last_time_called;

    /**
     * Shows an ad only when all three switches allow it and at least 20000 ms have passed since
     * the last one. If the last ad was shown at 100000 ms, a call at 115000 returns and a call at
     * 121000 shows.
     */
    public static void show_interstitial()
    {
        if (!mostrar_anuncios) return;
        if (!can_show_ads) return;
        if (BuildConfig.mostrar_anuncios == false) return;
        long current_time = System.currentTimeMillis();
        if (ad_last_time_called != 0)
        {
            if ((current_time - ad_last_time_called) < 20000)
            {
                return;
            }
        }
        ad.displayInterstitial();
        ad_last_time_called = System.currentTimeMillis();

        Activity act = get_current_activity();
        // A new ad object is built after each display, using the activity that is current at that
        // moment, for the next call.
        ad = new PLAdInterstitial(getAppContext(), BuildConfig.admob_id_interstitial, act);
    }

    /**
     * Stores the value in preferences under tag, using the application context so no activity is
     * needed.
     */
    public static void save_string(String tag, String value)
    {
        storePreferences.setString(PLApplication.getAppContext(), tag, value);
    }

    public static String get_string(String tag)
    {
        return (storePreferences.getString(PLApplication.getAppContext(), tag));
    }

    public static Activity get_current_activity()
    {
        return (current_activity);
    }

}
