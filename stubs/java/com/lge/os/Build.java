// Stands in for LG's platform build information (com.lge.os.Build) on a device without LG UX: no LG UI version, no carrier target.
package com.lge.os;

public class Build {
	public static class LGUI_VERSION {
		public static final int RELEASE = 0;
	}

	public static class CA_TARGET {
		public static final String OPERATOR = "";
	}
}
