/*
 * Robolectric tests of PLApplication's static helpers, driven through a real MainActivity. They
 * cover permission checks that request under code 200, and what each kind of permission answer
 * leads to: restarting the camera, a rationale dialog, or the settings screen. They also cover the
 * interstitial switches and spacing, saved strings, and the folder list built from sibling apps'
 * content providers. Answers are fed by calling onRequestPermissionsResult directly, and a fresh
 * activity is set up after resetting static state.
 */
package com.valdano.flavorFrame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PLApplicationTest
{
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * Replaced mid-test when a clean permission-request record is needed.
     */
    private MainActivity activity;

    @Before
    public void start()
    {
        // PLApplication's switches and counters are static and outlive each test's application.
        PLApplication.start_camera_after_permission_request = false;
        PLApplication.num_veces_permisos_preguntado = 0;
        // setupActivity runs create, start and resume, so MainWindow is attached and visible
        // before any test body.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void startShowsMainWindowInTheCurrentActivity()
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PLApplication);
        assertSame(activity, PLApplication.get_current_activity());
        assertTrue(PLApplication.mainWindow.isVisible());
        assertSame(PLApplication.mainWindow, PLApplication.getFragmentManager().findFragmentById(android.R.id.content));
        assertEquals(activity.getString(R.string.ok), PLApplication.getStringPL(R.string.ok));
    }

    @Test
    public void checkForPermissionAsksOnlyWhenNotGranted()
    {
        // Robolectric grants nothing by default, so the check fails and files a request for just
        // CAMERA.
        assertFalse(PLApplication.checkForPermission(CAMERA));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);

        // A new activity starts with no recorded request, so the null below proves the granted
        // check asked nothing.
        activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        assertTrue(PLApplication.checkForPermission(CAMERA));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void checkForMultiplePermissionsAsksForTheMissingOnes()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // An empty array counts as all granted and asks nothing.
        assertTrue(PLApplication.checkForMultiplePermissions(new String[]{}));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        assertFalse(PLApplication.checkForMultiplePermissions(new String[]{CAMERA, STORAGE}));
        // Only the missing STORAGE is requested; the granted CAMERA is left out.
        assertArrayEquals(new String[]{STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void answerRestartsTheCameraThatWaitedForIt()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        PLApplication.start_camera_after_permission_request = true;
        activity.onRequestPermissionsResult(200, new String[]{CAMERA}, new int[]{GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
        // The flag is consumed, so a later answer does not start the camera again.
        assertFalse(PLApplication.start_camera_after_permission_request);
    }

    @Test
    public void answerWithNothingOrAllGrantedDoesNothingMore()
    {
        // Empty answer arrays and an all-granted answer must neither start an activity nor show a
        // dialog.
        activity.onRequestPermissionsResult(200, new String[]{}, new int[]{});
        activity.onRequestPermissionsResult(200, new String[]{CAMERA}, new int[]{GRANTED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void denialThatMayNotBeAskedAgainOpensTheAppSettings()
    {
        // The rationale flag defaults to false, so this denial counts as final and sends the user
        // to this package's app-details settings.
        activity.onRequestPermissionsResult(200, new String[]{CAMERA}, new int[]{DENIED});
        // Started from the application, not the activity, hence the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.fromParts("package", "com.valdano.flavorFrame", null), intent.getData());
    }

    @Test
    public void denialWithRationaleExplainsAndAsksAgainTwiceAtMost()
    {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        // Only the denied CAMERA matters here; with a rationale allowed, a dialog appears instead
        // of the settings screen.
        activity.onRequestPermissionsResult(200, new String[]{STORAGE, CAMERA}, new int[]{GRANTED, DENIED});
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        String[] asked = {CAMERA, AUDIO};
        activity.onRequestPermissionsResult(200, asked, new int[]{DENIED, DENIED});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Expected message: the prefix, a space, then the denied permissions joined by ", ".
        // CAMERA shows as the first explanation entry, while RECORD_AUDIO appears by its raw name.
        assertEquals(activity.getString(R.string.se_necesita_permiso_para) + " "
                + activity.getResources().getStringArray(R.array.permisos_explicacion)[0] + ", " + AUDIO,
                shadowOf(dialog).getMessage().toString());
        // Three clicks against a limit of two re-asks.
        for (int click = 0; click < 3; click++)
        {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Lets any work posted by the clicks run before the request is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertArrayEquals(asked, request.requestedPermissions);
        // Three clicks yet a count of 2, so the counter stops at the limit, and the re-ask repeats
        // exactly the denied array.
        assertEquals(2, PLApplication.num_veces_permisos_preguntado);
    }

    @Test
    @Config(instrumentedPackages = "com.valdano.flavorFrame")
    public void interstitialNeedsEverySwitchAndTwentySecondsBetween()
    {
        PLApplication.mostrar_anuncios = false;
        // With either switch false, no interstitial may be requested; each is tried alone.
        PLApplication.can_show_ads = true;
        PLApplication.show_interstitial();
        PLApplication.mostrar_anuncios = true;
        PLApplication.can_show_ads = false;
        PLApplication.show_interstitial();
        assertEquals(0, ShadowLog.getLogsForTag("PLAdInterstitial").size());

        PLApplication.can_show_ads = true;
        PLApplication.show_interstitial();
        // The second call comes too soon after the first and must be skipped.
        PLApplication.show_interstitial();
        assertEquals(1, ShadowLog.getLogsForTag("PLAdInterstitial").size());
        // Advancing exactly 20 seconds is already enough for the next one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        PLApplication.show_interstitial();
        assertEquals(2, ShadowLog.getLogsForTag("PLAdInterstitial").size());
        // Switches are static, so this one is turned off again for later tests.
        PLApplication.can_show_ads = false;
    }

    @Test
    public void savedStringsReadBack()
    {
        PLApplication.save_string("frame", "balloons");
        assertEquals("balloons", PLApplication.get_string("frame"));
        // A tag never saved reads back as an empty string, not null.
        assertEquals("", PLApplication.get_string("never_saved"));
    }

    @Test
    public void startListsTheFamilysSharedPictures()
    {
        // Three providers in one package: one answers normally, one ends in "empty" and returns no
        // rows, and one is the "other" authority. Only the "other" authority's URIs are expected
        // in the result.
        String[] authorities = {"valdano.photo_frames.frames_birthday", "valdano.photo_frames.empty", "valdano.photo_frames.other"};
        PackageInfo family = new PackageInfo();
        family.packageName = "com.valdano.photo_frames.other";
        family.applicationInfo = new ApplicationInfo();
        family.applicationInfo.packageName = family.packageName;
        family.applicationInfo.nonLocalizedLabel = "Other Frames";
        family.providers = new ProviderInfo[authorities.length];
        for (int i = 0; i < authorities.length; i++)
        {
            family.providers[i] = new ProviderInfo();
            family.providers[i].authority = authorities[i];
            family.providers[i].packageName = family.packageName;
            // Registers FamilyProvider under each authority so content queries reach it.
            Robolectric.buildContentProvider(FamilyProvider.class).create(authorities[i]);
        }
        // Installs the package so the scan in onCreate finds it and its providers.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(family);
        // These lists are static and filled by onCreate, so they are cleared first to keep only
        // this run's entries.
        PLApplication.uri_content_list.clear();
        PLApplication.folders_list.clear();

        RuntimeEnvironment.getApplication().onCreate();

        String other = "content://valdano.photo_frames.other/";
        // Trace for "other": the root "files" and "share_images/files" carry the app label. Each
        // name from share_images/folders ("birthdays", "parties") adds "<name>/files", labelled
        // with that name.
        assertEquals(Arrays.asList(other + "files", other + "share_images/files", other + "birthdays/files", other + "parties/files"),
                PLApplication.uri_content_list);
        assertEquals(Arrays.asList("Other Frames", "Other Frames", "birthdays", "parties"), PLApplication.folders_list);
    }

    /**
     * Content provider that answers every query with a single file_name column.
     */
    public static class FamilyProvider extends ContentProvider
    {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
        {
            MatrixCursor cursor = new MatrixCursor(new String[]{"file_name"});
            // Authorities ending in "empty" get a cursor with no rows.
            if (!uri.getAuthority().endsWith("empty"))
            {
                // The folder listing path returns two folder names; any other path returns one
                // file row.
                boolean folders = uri.getPath().equals("/share_images/folders");
                cursor.addRow(new Object[]{folders ? "birthdays" : "frame.png"});
                if (folders) cursor.addRow(new Object[]{"parties"});
            }
            return (cursor);
        }

        @Override
        public boolean onCreate()
        {
            return (true);
        }

        @Override
        public String getType(Uri uri)
        {
            return (null);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            return (null);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs)
        {
            return (0);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
        {
            return (0);
        }
    }
}
