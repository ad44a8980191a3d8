/*
 * Tests the host screen and the tile grid: the single hidden tab, the volume bar, the ad setup and
 * each tile's picture. Taps start a tile's clip and release the player that was playing or had
 * finished. A clip that fails to load and the back key are covered too. The tests rely on
 * AppTest's 400 ms clips and its reflective player() helper.
 */
package com.norvoto.birdofphilippines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

public class SbtabsTest extends AppTest {
	@Test
	public void startShowsTheGridTabVolumeBarAndAd() {
		assertEquals(Sbtabs.class.getName(), launch.getComponent().getClassName());
		TabHost tabs = sbtabs.getTabHost();
		// There is one tab, and its indicator is hidden.
		assertEquals(1, tabs.getTabWidget().getChildCount());
		assertEquals(View.INVISIBLE, tabs.getTabWidget().getChildAt(0).getVisibility());
		assertEquals("tab1", tabs.getCurrentTabTag());
		// The grid is told its tab index through the "tabindex" extra. The -1 default would reveal
		// a missing extra.
		assertEquals(0, grid.getIntent().getIntExtra("tabindex", -1));
		assertNotNull(grid.findViewById(R.id.grid));
		assertNotNull(sbtabs.findViewById(R.id.textViewt));
		// The ad SDK must be initialised with the app's unit id, and the banner must have been
		// given a request.
		assertEquals(sbtabs.getString(R.string.AdsIdUnit), MobileAds.getApplicationId());
		assertNotNull(((AdView) sbtabs.findViewById(R.id.adView)).getAdRequest());
	}

	@Test
	public void volumeBarSetsTheMusicStream() {
		AudioManager audio = sbtabs.getSystemService(AudioManager.class);
		SeekBar bar = sbtabs.findViewById(R.id.seekBar1);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		// Moving the bar to 3 sets the music stream to 3 and labels it " : 3".
		bar.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(" : 3", ((TextView) sbtabs.findViewById(R.id.textViewt)).getText().toString());
	}

	@Test
	public void gridShowsOwnPictureATileAndOtherTabsNone() {
		for (int i = 0; i < 13; i++) {
			// Tile i shows drawable pic(i + 1). For example, tile 0 shows pic1 and tile 12 shows
			// pic13.
			assertEquals(sbtabs.getResources().getIdentifier("pic" + (i + 1), "drawable", sbtabs.getPackageName()),
					shadowOf(tile(i).getDrawable()).getCreatedFromResId());
		}
		assertEquals(13, ((GridView) grid.findViewById(R.id.grid)).getChildCount());

		// A grid started for tab 1 gets no tiles, so only tab 0 fills its adapter.
		GridActivity other = Robolectric.buildActivity(GridActivity.class,
				new Intent(sbtabs, GridActivity.class).putExtra("tabindex", 1)).setup().get();
		assertEquals(0, ((GridView) other.findViewById(R.id.grid)).getAdapter().getCount());
	}

	@Test
	public void tapPlaysTheTilesSoundAndReleasesThePlayingOrFinishedOne() throws Exception {
		tile(0).performClick();
		MediaPlayer first = player();
		assertEquals(R.raw.sound01, shadowOf(first).getSourceResId());
		assertTrue(first.isPlaying());
		tile(12).performClick();
		// Tapping another tile releases the playing player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer second = player();
		assertEquals(R.raw.sound13, shadowOf(second).getSourceResId());
		assertTrue(second.isPlaying());
		// One second passes the 400 ms clip, so it completes on its own.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(second).getState());
		tile(5).performClick();
		// A finished player is also released on the next tap.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
	}

	@Test
	public void aClipThatCannotBePreparedLeavesTapAndBackWorking() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		tile(0).performClick();
		// A failed load leaves no player.
		assertNull(player());
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
		tile(1).performClick();
		assertTrue(player().isPlaying());
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		// The failed load right after a playing clip must not stop back from closing the grid.
		tile(0).performClick();
		grid.onBackPressed();
		assertTrue(grid.isFinishing());
	}

	@Test
	public void backStopsTheSoundAndCloses() throws Exception {
		tile(1).performClick();
		// A full down-then-up back key press is sent.
		grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(player().isPlaying());
		// Back stops the player but does not release it.
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player()).getState());
		assertTrue(grid.isFinishing());
	}
}
