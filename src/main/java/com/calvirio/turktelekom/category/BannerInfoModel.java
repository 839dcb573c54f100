/*
 * Mutable holder for one banner's five strings, with one getter and one setter per field. Nothing
 * is validated, so every field is null until it is set, and the setters accept null and empty
 * values as they come.
 */
package com.calvirio.turktelekom.category;

/**
 * One banner, as parsed from get_banner and stored in BannerImageInfo.
 */
public class BannerInfoModel {
	private String imageName;
	private String deviceName;
	private String orientation;
	private String navigationUrl;
	private String imagePath;

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getNavigationUrl() {
		return navigationUrl;
	}

	public void setNavigationUrl(String navigationUrl) {
		this.navigationUrl = navigationUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
