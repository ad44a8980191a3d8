/*
 * Builds the list of clips for a tab. Index 0 fills it with thirteen clips, each pairing a title,
 * an image and a sound resource; any other index leaves it empty. ClipAdapter reads the list by
 * position through getSize and get.
 */
package com.norvoto.birdofphilippines;

import java.util.ArrayList;
import java.util.List;

public class Soundboard {
	protected List<Clip> m_samples;
	
	public Soundboard(int tabIndex) {
		m_samples = new ArrayList<Clip>();
		
		if (tabIndex == 0) {
			// List order is grid order. The titles also name the files written when a clip is set
			// as a ringtone, so clips sharing a title would share one file.
			addClip(new Clip("birdofphilippines_s1", R.drawable.pic1, R.raw.sound01));
			addClip(new Clip("birdofphilippines_s2", R.drawable.pic2, R.raw.sound02));
			addClip(new Clip("birdofphilippines_s3", R.drawable.pic3, R.raw.sound03));
			addClip(new Clip("birdofphilippines_s4", R.drawable.pic4, R.raw.sound04));
			addClip(new Clip("birdofphilippines_s5", R.drawable.pic5, R.raw.sound05));
			addClip(new Clip("birdofphilippines_s6", R.drawable.pic6, R.raw.sound06));
			addClip(new Clip("birdofphilippines_s7", R.drawable.pic7, R.raw.sound07));
			addClip(new Clip("birdofphilippines_s8", R.drawable.pic8, R.raw.sound08));
			addClip(new Clip("birdofphilippines_s9", R.drawable.pic9, R.raw.sound09));
			addClip(new Clip("birdofphilippines_s10", R.drawable.pic10, R.raw.sound10));
			addClip(new Clip("birdofphilippines_s11", R.drawable.pic11, R.raw.sound11));
			addClip(new Clip("birdofphilippines_s12", R.drawable.pic12, R.raw.sound12));
			addClip(new Clip("birdofphilippines_s13", R.drawable.pic13, R.raw.sound13));
			
			
		}
		
	}
	
	public List<Clip> getClips()
	{
		return m_samples;
	}
	
	public void addClip(Clip clip)
	{
		m_samples.add(clip);
	}
	
	public int getSize()
	{
		return m_samples.size();
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to getSize()-1; ClipAdapter catches
	 * it.
	 */
	public Clip get(int index)
	{
		return m_samples.get(index);
	}
}
