/*
 * One app or content entry from store JSON, bound by Genson through the annotated constructor.
 * Yes/no strings and the numeric version go through helpers inherited from AbsConvertValue. type,
 * deviceType, grade and the other text fields keep the server's values. The nested meta, drm, link
 * and file objects are bound to their own types. The constants give single-letter codes for type
 * and deviceType, and the constructor stores both without checking them.
 */
package com.lge.lgworld.fc.data.json.item;

import com.lge.lgworld.fc.data.json.AbsConvertValue;
import com.owlike.genson.annotation.JsonProperty;

public class Apps extends AbsConvertValue {
	public static final String TYPE_APK = "A";
	public static final String TYPE_IPK = "I";
	public static final String TYPE_FONT_AND_THEME = "D";
	public static final String TYPE_DATA = "B";
	public static final String TYPE_LINKED = "L";	// linked app.
	public static final String TYPE_GSTORE = "G";	// GStore app.
	public static final String TYPE_AUDIO = "O";
	public static final String TYPE_WALLPAPER = "W";
	public static final String TYPE_VIDEO = "V";
	public static final String TYPE_RINGTONE = "T";
	/**
	 * Device codes reuse letters from the type codes; "W" means both watch and wallpaper. A code
	 * is therefore only meaningful together with the field it came from.
	 */
	public static final String DEVICE_TYPE_PHONE = "P";
	public static final String DEVICE_TYPE_WATCH = "W";
	
	public final String deviceType;

	public final String type;
	public final String grade;
	public final boolean isUpdate;
	public final boolean isPreload;
	public final String genre;
	public final boolean isFontLimit;
	public final Meta meta;
	public final String  name;
	public final long  iVersion;
	public final boolean isCdn;
	public final String subId;
	public final String versionName;
	public final Drm drm;
	public final String updateDate;
	public final Link link;
	public final File file;
	public final String certified;
	public final String appId;

	public Apps(@JsonProperty("deviceType") final String deviceType, @JsonProperty("certified") final String certified,
				@JsonProperty("type") final String type, @JsonProperty("grade") final String grade, @JsonProperty("update") final String update,
				@JsonProperty("preload") final String preload, @JsonProperty("genre") final String genre,
				@JsonProperty("fontLimit") final String fontLimit, @JsonProperty("meta") final Meta meta,
				@JsonProperty("name") final String  name, @JsonProperty("version") final String  version, @JsonProperty("cdn") final String isCdn,
				@JsonProperty("subId") final String subId, @JsonProperty("versionName") final String versionName,
				@JsonProperty("drm") final Drm drm, @JsonProperty("updateDate") final String updateDate,
				@JsonProperty("link") final Link link,
				@JsonProperty("file") final File file, @JsonProperty("appId") final String appId) {

		this.deviceType = deviceType;
		this.type = type;
		this.grade = grade;
		// update, preload, fontLimit and cdn become booleans through the inherited toBoolean,
		// while certified is kept as the raw string.
		this.isUpdate  = toBoolean(update);
		this.isPreload  = toBoolean(preload);
		this.genre = genre;
		this.isFontLimit = toBoolean(fontLimit);
		this.meta = meta;
		this.name = name;
		// The version string becomes the long iVersion through toLong, and versionName keeps the
		// display text separately.
		this.iVersion = toLong(version);
		this.isCdn  = toBoolean(isCdn);
		this.subId = subId;
		this.versionName = versionName;
		this.drm = drm;
		this.updateDate = updateDate;
		this.link = link;
		this.file = file;
		this.certified = certified;
		this.appId = appId;
	}
}
