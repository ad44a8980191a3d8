/*
 * Tests the long-press menu on grid tiles. Its three items, ringtone, notification and alarm, each
 * copy the tile's raw clip to the external ringtones folder. Each then records the clip as one
 * media store row with the matching flag and sets that system default to the row's uri. Other
 * tests cover a missing storage permission, a missing write-settings permission, and failing copy
 * or insert steps. Helpers choose a tile and menu item and then read back the file, the rows, the
 * setting and the latest dialog message.
 */
package com.norvoto.birdofphilippines;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.ListAdapter;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class GridActivityTest extends AppTest {
	/**
	 * The MediaProvider registered here keeps one table whatever the uri, so querying this
	 * collection sees every row the activity inserted.
	 */
	private static final Uri AUDIO = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;

	/** A media store that takes no new row, as the real one when it cannot add the file. */
	public static class FullMediaProvider extends MediaProvider {
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// A null result is what failedCopyOrMediaStoreShowsAnError expects to surface as
			// "Unable to set audio".
			return null;
		}
	}

	private void grantStorage() {
		// Until this runs, every menu item ends in the "Permission Denied" toast and copies
		// nothing.
		shadowOf(sbtabs.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private void choose(int tile, int item) {
		// Items are 0 ringtone, 1 notification and 2 alarm, in the order
		// longPressOpensTheThreeItemMenu asserts.
		tile(tile).performLongClick();
		// The latest alert dialog is the menu the long press just opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private File ringtone(int clip) {
		// Tile n copies clip n + 1. For example, tile 2 plays sound03 and is copied to
		// birdofphilippines_s3.mp3.
		return new File(Environment.getExternalStorageDirectory(), "media/audio/ringtones/birdofphilippines_s" + clip + ".mp3");
	}

	private Cursor rows() {
		return sbtabs.getContentResolver().query(AUDIO, null, null, null, null);
	}

	private String uri(Cursor row) {
		return AUDIO + "/" + row.getLong(row.getColumnIndex("_id"));
	}

	private String setting(String name) {
		// Null for a setting that was never written, as the ringtone test asserts before
		// permission is granted.
		return Settings.System.getString(sbtabs.getContentResolver(), name);
	}

	private String message() {
		// Reads the latest alert, which is either the write-settings prompt or an error message.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void longPressOpensTheThreeItemMenu() {
		tile(0).performLongClick();
		ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		assertEquals(3, items.getCount());
		int[] ids = { R.id.menu_ringtone, R.id.menu_notification, R.id.menu_alarm };
		for (int i = 0; i < 3; i++) {
			assertEquals(ids[i], ((MenuItem) items.getItem(i)).getItemId());
		}
	}

	@Test
	public void ringtoneCopiesTheClipAndSetsTheDefaultOnlyWithStoragePermission() throws Exception {
		// Registers the provider under the "media" authority so the activity's inserts and these
		// queries reach it.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		choose(2, 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
		assertFalse(ringtone(3).exists());
		// A denied permission leaves the default untouched.
		assertNull(setting(Settings.System.RINGTONE));

		grantStorage();
		choose(2, 0);
		try (InputStream raw = sbtabs.getResources().openRawResource(R.raw.sound03)) {
			// The copy must be byte-for-byte the raw clip.
			assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(ringtone(3).toPath()));
		}
		Cursor rows = rows();
		// Exactly one row is expected for one copied clip.
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals(ringtone(3).getAbsolutePath(), rows.getString(rows.getColumnIndex(MediaStore.Audio.Media.DATA)));
		assertEquals(1, rows.getInt(rows.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE)));
		// The default ringtone is this row's uri.
		assertEquals(uri(rows), setting(Settings.System.RINGTONE));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The success dialog's yes button must dismiss it.
		dialog.findViewById(R.id.btn_yes).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void notificationThenAlarmAskForStorageThenSetBothDefaultsAndKeepBothFlags() {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		choose(4, 1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
		assertFalse(ringtone(5).exists());

		grantStorage();
		choose(4, 1);
		Cursor rows = rows();
		rows.moveToFirst();
		assertEquals(uri(rows), setting(Settings.System.NOTIFICATION_SOUND));
		// Picking alarm on the same tile must update the existing row, not add a second one.
		choose(4, 2);
		rows = rows();
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		// The notification flag set by the earlier pick survives the alarm pick, while the
		// ringtone flag stays 0.
		assertEquals(1, rows.getInt(rows.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION)));
		assertEquals(1, rows.getInt(rows.getColumnIndex(MediaStore.Audio.Media.IS_ALARM)));
		assertEquals(0, rows.getInt(rows.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE)));
		assertEquals(uri(rows), setting(Settings.System.ALARM_ALERT));
	}

	@Test
	public void withoutWriteSettingsEachItemAsksForItAndSetsNothing() {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		grantStorage();
		// With the write-settings app op errored, each item must prompt instead of writing a
		// setting.
		shadowOf(sbtabs.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
				Process.myUid(), sbtabs.getPackageName(), AppOpsManager.MODE_ERRORED);
		for (int item = 0; item < 3; item++) {
			choose(0, item);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(message().startsWith("Allow modify system setting"));
			ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			// Runs queued main-thread work so the dismissal has taken effect before isShowing is
			// checked.
			ShadowLooper.idleMainLooper();
			assertFalse(ask.isShowing());
		}
		choose(0, 0);
		// Accepting the prompt must open the system screen for this package's write-settings
		// permission.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent settings = shadowOf(sbtabs.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
		assertEquals("package:com.norvoto.birdofphilippines", settings.getDataString());
		assertFalse(ringtone(1).exists());
		// Even with storage granted, no file and no row appear while write-settings is missing.
		assertEquals(0, rows().getCount());
	}

	@Test
	public void failedCopyOrMediaStoreShowsAnError() throws Exception {
		grantStorage();
		File media = new File(Environment.getExternalStorageDirectory(), "media");
		// A plain file named "media" blocks creating media/audio/ringtones, so the copy fails.
		media.createNewFile();
		choose(0, 1);
		assertEquals("Could not write to the memory card!", message());

		// With the blocker gone the copy can succeed, but no provider is registered yet, so the
		// media store step fails.
		media.delete();
		choose(0, 2);
		assertEquals("Unable to set audio", message());

		// A provider whose insert gives null must lead to the same message.
		Robolectric.setupContentProvider(FullMediaProvider.class, MediaStore.AUTHORITY);
		choose(0, 2);
		assertEquals("Unable to set audio", message());
	}
}
