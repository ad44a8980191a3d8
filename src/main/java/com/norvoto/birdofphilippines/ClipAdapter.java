/*
 * Feeds a Soundboard's clips to a grid. The count and items come straight from the soundboard, and
 * each cell is a new ImageView that shows the clip's image, carries the Clip as its tag and is
 * registered for the activity's context menu. Tapping a cell plays the clip's sound through
 * GridActivity.play.
 */
package com.norvoto.birdofphilippines;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ClipAdapter extends BaseAdapter {
	private GridActivity m_context;
	private Soundboard m_soundboard;

	public ClipAdapter(GridActivity context, Soundboard soundboard) {
		m_context = context;
		m_soundboard = soundboard;
	}

	public int getCount() {
		return m_soundboard.getSize();
	}

	public Object getItem(int position) {
		return m_soundboard.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * convertView is not reused, so every call builds a new view. For a position past the end of
	 * the list, the IndexOutOfBoundsException from Soundboard.get is logged and null is returned.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		try
		{
			final Clip clip = m_soundboard.get(position);
	
			if (clip != null)
			{
				ImageView imageView = new ImageView(m_context);
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setPadding(10, 10, 10, 10);
				imageView.setImageResource(clip.getImage());
				imageView.setLayoutParams(new AbsListView.LayoutParams(420, 315));
				m_context.registerForContextMenu(imageView);
				// The tag lets GridActivity get the Clip back from the long-pressed view when a
				// context menu item is picked.
				imageView.setTag(clip);
				
				imageView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						m_context.play(clip.getResourceId());
					}
				});
				
				return imageView;
			}
		}
		catch (IndexOutOfBoundsException e)
		{
			Log.e(this.getClass().getCanonicalName(), "No audio at position " + position);
		}

		return null;
	}
}
