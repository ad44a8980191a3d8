package com.norvoto.birdofphilippines;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Sbtabs as Android's launcher starts it (see AppTest), with the media store stand-in
 * registered; prints what the screen holds and saves it to target/screen.png.
 * mvn -q test -Dtest=Launch
 */
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {
	@Test
	public void launch() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		GridView tiles = grid.findViewById(R.id.grid);
		// Adapter count against child count shows how many of the 13 tiles fit this phone-sized
		// screen.
		System.out.println("tiles: " + tiles.getAdapter().getCount() + ", shown: " + tiles.getChildCount());
		System.out.println("volume bar max: " + ((SeekBar) sbtabs.findViewById(R.id.seekBar1)).getMax());
		System.out.println("ad view: " + sbtabs.findViewById(R.id.adView));
		View screen = sbtabs.getWindow().getDecorView();
		// The decor view is sized only after setup(); a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Only native graphics mode rasterises here; otherwise the picture stays blank.
		screen.draw(new Canvas(bitmap));
		// A relative path, so the target folder must exist under the working directory.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to target/screen.png");
	}
}
