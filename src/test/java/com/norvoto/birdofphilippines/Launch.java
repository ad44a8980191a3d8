package com.norvoto.birdofphilippines;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * Starts Sbtabs as Android's launcher does, prints what the screen holds and saves it to
 * target/screen.png: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void launch() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.norvoto.birdofphilippines");
		Sbtabs sbtabs = Robolectric.buildActivity(Sbtabs.class, launcher).setup().get();
		GridView grid = (GridView) sbtabs.getLocalActivityManager().getActivity("tab1").findViewById(R.id.grid);
		System.out.println("tiles: " + grid.getAdapter().getCount() + ", shown: " + grid.getChildCount());
		System.out.println("volume bar max: " + ((SeekBar) sbtabs.findViewById(R.id.seekBar1)).getMax());
		System.out.println("ad view: " + sbtabs.findViewById(R.id.adView));
		View screen = sbtabs.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to target/screen.png");
	}
}
