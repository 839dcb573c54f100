// Stand-in for the Simple Facebook SDK's photo entity (posting is a service not rebuilt here):
// keeps the picture, caption and place it is given.
package com.sromku.simple.fb.entities;

import android.graphics.Bitmap;

public class Photo {
	private final Bitmap image;
	private String description, place;

	public Photo(Bitmap image) { this.image = image; }

	public void addDescription(String description) { this.description = description; }

	public void addPlace(String place) { this.place = place; }

	public Bitmap getImage() { return image; }

	public String getDescription() { return description; }
}
