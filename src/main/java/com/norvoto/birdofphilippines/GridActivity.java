/*
 * Shows one tab's clips in a grid and plays a tapped clip through one shared MediaPlayer. From a
 * long-press menu, it copies the clip's raw sound to external storage and makes it the default
 * ringtone, notification or alarm sound. ClipAdapter calls play on a tap and registers each cell
 * for the context menu. onCreateContextMenu records the pressed ImageView in m_contextMenuCaller,
 * and the menu handlers later read its Clip tag. Before setRingtone runs, the storage permission
 * is requested through TedPermission. From API 23 up, the system write-settings grant must already
 * exist; otherwise a dialog sends the user to the settings screen and no sound is set.
 */
package com.norvoto.birdofphilippines;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class GridActivity extends Activity {
	private GridView m_grid;
	/**
	 * Set to the last ImageView that opened the context menu, and read by the menu handlers,
	 * possibly later inside a permission callback.
	 */
	private ImageView m_contextMenuCaller;
	/**
	 * The player for the current clip, replaced on every play call so that at most one clip sounds
	 * at a time, and released in onDestroy.
	 */
	private MediaPlayer m_player;
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid);
		
		// This first player is never prepared; play releases it before creating the first player
		// that actually plays.
		m_player = new MediaPlayer();
		Bundle extras = getIntent().getExtras();
		// Sbtabs starts this activity with tabindex 0, the only index Soundboard fills; any other
		// index gives an empty grid.
		int tabindex = extras.getInt("tabindex");
				
		m_grid = findViewById(R.id.grid);
		Soundboard soundboard = new Soundboard(tabindex);
		m_grid.setAdapter(new ClipAdapter(this, soundboard));
	}

	/**
	 * The previous player is stopped if still playing and released, finished or not.
	 */
	public void play(int resourceId)
	{
		if (m_player != null)
		{
			if (m_player.isPlaying())
			{
				m_player.stop();
			}
			// Releasing before create keeps a single native player alive; the released object must
			// not be touched again, so the field is reassigned right away.
			m_player.release();
		}
			
		// create() returns null when the resource cannot be prepared, so m_player is checked
		// before each use.
		m_player = MediaPlayer.create(this, resourceId);
		
		if (m_player != null)
		{
			m_player.start();
		}		
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		Class<?> viewType = v.getClass();
		
		// The exact-class test accepts only a plain ImageView, like those ClipAdapter builds; a
		// subclass would not match and would get no menu items.
		if (viewType == ImageView.class)
		{
			m_contextMenuCaller = (ImageView)v;
			MenuInflater inflater = getMenuInflater();
			// The inflated items are handled by id in onContextItemSelected.
			inflater.inflate(R.menu.popup, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Each handled branch returns true to mark the item consumed; any other id goes to the
		// superclass.
		switch (item.getItemId()) {
		case R.id.menu_ringtone:

			// Storage permission must be granted before the file copy in setRingtone; the ringtone
			// item asks for it before the write-settings check.
			PermissionListener permissionlistener = new PermissionListener() {
				@Override
				public void onPermissionGranted() {

					// Below API 23 there is no separate write-settings grant, so the ringtone is
					// set as soon as storage is granted.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// canWrite reports whether the user has let this app change system
						// settings, which setting a default ringtone requires.
						if (!Settings.System.canWrite(getApplicationContext())) {

							AlertDialog.Builder dialog = new AlertDialog.Builder(GridActivity.this);
							dialog.setTitle(R.string.app_name);
							dialog.setIcon(R.drawable.logo);
							dialog.setMessage("Allow modify system setting for set as ringtones");
							dialog.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
									intent.setData(Uri.parse("package:" + getPackageName()));
									// Nothing in this class resumes the setting when the settings
									// screen returns, so the user picks the menu item again once
									// access is allowed.
									startActivityForResult(intent, 200);
									return;
								}
							});
							// Declining only closes the dialog; no sound is changed.
							dialog.setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									return;
								}
							});

							dialog.show();
						} else {
							// The clip comes from the tag ClipAdapter put on the view that was
							// long-pressed.
							setRingtone((Clip) m_contextMenuCaller.getTag(), RingtoneManager.TYPE_RINGTONE);
						}

					} else {
						setRingtone((Clip) m_contextMenuCaller.getTag(), RingtoneManager.TYPE_RINGTONE);

					}
				}

				@Override
				public void onPermissionDenied(ArrayList<String> deniedPermissions) {
					// deniedPermissions lists the refused permission names, which are shown in a
					// short toast.
					Toast.makeText(GridActivity.this, "Permission Denied\n" + deniedPermissions.toString(),
							Toast.LENGTH_SHORT).show();
				}
			};

			// check() starts the request, and the listener above receives the outcome, so the
			// ringtone work happens in the callback and not before return true.
			TedPermission.with(this).setPermissionListener(permissionlistener)
					.setDeniedMessage(
							"If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
					.setPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).check();

			return true;

		// Notification and alarm follow the same write-settings check, then ask for the storage
		// permission before the copy.
		case R.id.menu_notification:

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.System.canWrite(getApplicationContext())) {

					AlertDialog.Builder dialog = new AlertDialog.Builder(GridActivity.this);
					dialog.setTitle(R.string.app_name);
					dialog.setIcon(R.drawable.logo);
					dialog.setMessage("Allow modify system setting for set as ringtones");
					dialog.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
							intent.setData(Uri.parse("package:" + getPackageName()));
							startActivityForResult(intent, 200);
							return;
						}
					});
					dialog.setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							return;
						}
					});

					dialog.show();
				} else {
					// Unlike the ringtone item, the storage request here comes only after the
					// write-settings grant is confirmed.
					setRingtoneWithStorage(RingtoneManager.TYPE_NOTIFICATION);
				}

			} else {
				setRingtoneWithStorage(RingtoneManager.TYPE_NOTIFICATION);
			}

			return true;
		// The alarm item follows the same flow as the notification item, with TYPE_ALARM as the
		// target.
		case R.id.menu_alarm:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.System.canWrite(getApplicationContext())) {

					AlertDialog.Builder dialog = new AlertDialog.Builder(GridActivity.this);
					dialog.setTitle(R.string.app_name);
					dialog.setIcon(R.drawable.logo);
					dialog.setMessage("Allow modify system setting for set as ringtones");
					dialog.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
							intent.setData(Uri.parse("package:" + getPackageName()));
							startActivityForResult(intent, 200);
							return;
						}
					});
					dialog.setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							return;
						}
					});

					dialog.show();
				} else {
					setRingtoneWithStorage(RingtoneManager.TYPE_ALARM);
				}

			} else {
				setRingtoneWithStorage(RingtoneManager.TYPE_ALARM);
			}

			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}
	
	/**
	 * Asks for the storage permission that the copy in setRingtone needs, then sets the clip of
	 * m_contextMenuCaller as the given type.
	 */
	private void setRingtoneWithStorage(final int type)
	{
		// type is final so that the anonymous listener can capture it.
		TedPermission.with(this).setPermissionListener(new PermissionListener() {
			@Override
			public void onPermissionGranted() {
				setRingtone((Clip) m_contextMenuCaller.getTag(), type);
			}

			@Override
			public void onPermissionDenied(ArrayList<String> deniedPermissions) {
				Toast.makeText(GridActivity.this, "Permission Denied\n" + deniedPermissions.toString(),
						Toast.LENGTH_SHORT).show();
			}
		}).setDeniedMessage(
				"If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
				.setPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
	}

	/**
	 * A plain message dialog that setRingtone uses to report failures.
	 */
	private void showMessage(String text)
	{
		new AlertDialog.Builder(this).setMessage(text).show();
	}
	
	/**
	 * Copies the clip's raw sound into a ringtones folder on external storage as "<title>.mp3". It
	 * then replaces any media store row for that path with one flagged for the requested type and
	 * makes that row the default for the type. On a failed copy or media store update it shows a
	 * message and returns false; on success it returns true after the about dialog is shown.
	 */
	private boolean setRingtone(Clip clip, int type)
	{
		File file;
	    try
	    {
	    	InputStream in = getBaseContext().getResources().openRawResource(clip.getResourceId());
			// For example, the title birdofphilippines_s3 gives <external
			// storage>/media/audio/ringtones/birdofphilippines_s3.mp3; the same title always
			// overwrites the same file.
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/media/audio/ringtones/", String.format("%s.mp3", clip.getTitle()));
			File parentdir = file.getParentFile();
			Log.w("dir", parentdir.getAbsolutePath());
			
			// mkdirs creates every missing folder on the path. If it cannot, the FileOutputStream
			// below throws and the catch reports the failure.
			if (parentdir.exists() == false)
			{
				parentdir.mkdirs();
			}
			
			OutputStream out = new FileOutputStream(file);
			// The copy runs in 1024-byte chunks until read returns -1. Only len bytes of each
			// chunk are written, so a last partial chunk of 300 bytes writes 300 bytes, not 1024.
			byte buf[] = new byte[1024];
			int len;
			
			while ((len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
		
			in.close();
			out.close();
	    } 
	    catch (Exception e)
	    {
	    	Log.w("error", String.valueOf(e.getMessage()));
	    	showMessage("Could not write to the memory card!");
	    	return false;
	    }

	    // The same uri, chosen for this path's volume, is used for the query, the delete and the
	    // insert below.
	    Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
	    Cursor cursor = null;
	    
		String[] projection = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_MUSIC, MediaStore.Audio.Media.IS_NOTIFICATION };
	    // The query looks up existing rows for the file path so that their type flags can be kept.
	    cursor = getContentResolver().query(uri, projection, MediaStore.MediaColumns.DATA + " = \"" + file.getAbsolutePath() + "\"", null, null);
	    
	    String isRing = null;
	    String isAlarm = null;
	    String isNotif = null;
	    String isMusic = null;
	    
	    // If several rows match, the last row's flags win; with no match, all four values stay
	    // null.
	    while (cursor != null && cursor.moveToNext())
	    {
	    	isRing 	= cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE));
	    	isAlarm	= cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.IS_ALARM));
	    	isNotif	= cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION));
	    	isMusic	= cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
	    }
	    if (cursor != null)
	    {
	    	cursor.close();
	    }
	    
	    // A flag is true only for the string "1"; null or any other value gives false. For
	    // example, an earlier row with IS_ALARM "1" keeps alm true when a ringtone is set, so the
	    // file stays usable as an alarm too.
	    boolean rng = (isRing == null ? false : isRing.equals("1") ? true : false);
	    boolean alm = (isAlarm == null ? false : isAlarm.equals("1") ? true : false); 
	    boolean ntf = (isNotif == null ? false : isNotif.equals("1") ? true : false);
	    boolean mus = (isMusic == null ? false : isMusic.equals("1") ? true : false);
	    
	    // Only the flag for the requested type is forced on; an unknown type leaves all four flags
	    // as they were read.
	    switch (type)
	    {
		    case RingtoneManager.TYPE_ALARM:
                alm = true;
                break;
		    case RingtoneManager.TYPE_NOTIFICATION:
                ntf = true;
                break;
		    case RingtoneManager.TYPE_RINGTONE:
                rng = true;
                break;
	    }

		    try 
		    {		
		    ContentValues cv = new ContentValues();
		    cv.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
		    cv.put(MediaStore.Audio.Media.TITLE, clip.getTitle());
		    cv.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
		    cv.put(MediaStore.Audio.Media.ARTIST, "SoundBoard");
	        cv.put(MediaStore.Audio.Media.IS_RINGTONE, rng);
	        cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, ntf);
	        cv.put(MediaStore.Audio.Media.IS_ALARM, alm);
	        cv.put(MediaStore.Audio.Media.IS_MUSIC, mus);
	
	        // Deleting the old row before the insert prevents two rows for one path; the new row
	        // carries the merged flags.
	        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + " = \"" + file.getAbsolutePath() + "\"", null);
	        Uri newUri = getContentResolver().insert(uri, cv);
	        // insert returns null when the store refuses the row; throwing sends that case to the
	        // same catch as the other failures.
	        if (newUri == null)
	        {
	        	throw new Exception("The media store did not add " + file.getAbsolutePath());
	        }
	        // setActualDefaultRingtoneUri stores the new entry as the system default for type.
	        RingtoneManager.setActualDefaultRingtoneUri(this, type, newUri);
		    }
		    catch (Exception e)
		    {
		    	Log.w("error", String.valueOf(e.getMessage()));
		        showMessage("Unable to set audio");
		        return false;
		    }

	    // The dialog is shown only once the audio is set.
	    showAbout();
	    return true;
	}

	/**
	 * Shows the R.layout.dialog dialog, which closes through its yes button or, being cancelable,
	 * through back.
	 */
	private void showAbout() {	
		
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog);
		dialog.setTitle(R.string.dialogtitle);
		dialog.setCancelable(true);
	
		Button btn_yes = dialog.findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(new View.OnClickListener() {   
		@Override   
		public void onClick(View v) {    
			dialog.cancel();   
		}  
		});  
		dialog.show();
}
	
	@Override
	public void onBackPressed() {
		
		// The player is stopped here and released in onDestroy.
		if (m_player != null && m_player.isPlaying())
		{
			m_player.stop();
		}
		
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// m_player is null here if the last MediaPlayer.create failed.
		if (m_player != null)
		{
			m_player.release();
		}
	}

}
