/*
 * Shared Robolectric fixture for the app's tests: before each test it builds the launched Sbtabs
 * and takes the GridActivity that its tab host started under "tab1". Subclasses then use tile() to
 * reach a grid tile and player() to inspect the grid's current MediaPlayer.
 */
package com.norvoto.birdofphilippines;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts Sbtabs from the launcher intent on a screen that shows all 13 tiles, with the raw clips
 * known to MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h2000dp")
public abstract class AppTest {
	/**
	 * Launcher intent for the package. SbtabsTest checks that it resolves to Sbtabs.
	 */
	Intent launch;
	Sbtabs sbtabs;
	GridActivity grid;

	@Before
	public void start() {
		// Every data source gets a 400 ms clip with no preparation delay. SbtabsTest swaps in a
		// null provider to make a clip fail to load.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
		launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.norvoto.birdofphilippines");
		sbtabs = Robolectric.buildActivity(Sbtabs.class, launch).setup().get();
		// This works only after setup() has run the tab host, which starts the tab's activity.
		grid = (GridActivity) sbtabs.getLocalActivityManager().getActivity("tab1");
	}

	ImageView tile(int position) {
		// Child index matches adapter position only while the grid sits at its first row.
		return (ImageView) ((GridView) grid.findViewById(R.id.grid)).getChildAt(position);
	}

	MediaPlayer player() throws Exception {
		// The private field is read by reflection. It is null while no clip has loaded, as
		// SbtabsTest asserts.
		java.lang.reflect.Field field = GridActivity.class.getDeclaredField("m_player");
		field.setAccessible(true);
		return (MediaPlayer) field.get(grid);
	}
}
