/*
 * Holds a clip's title, image resource id and sound resource id, set once in the constructor and
 * read back through getters.
 */
package com.norvoto.birdofphilippines;

public class Clip
{
	private String m_title;
	private int m_image;
	private int m_resourceId;
		
	public Clip(String title, int image, int resourceId)
	{
		m_title = title;
		m_image = image;
		m_resourceId = resourceId;
	}
	
	public int getResourceId()
	{
		return m_resourceId;
	}
	
	public String getTitle()
	{
		return m_title;
	}
	
	public int getImage()
	{
		return m_image;
	}
}
