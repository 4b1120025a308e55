/*
 * Serializable bean for a version-check answer: version text, description and Url. DownloadService
 * joins a Url that starts with "/" to its HOST before downloading.
 */
package com.fz.car.entity;

import java.io.Serializable;

/**
 * 版本信息 (version.htm)
 */
public class VersionInfo implements Serializable{
	private String Version;
	private String Description;
	private String Url;
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		Version = version;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
}
