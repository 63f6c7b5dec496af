// Stands in for LG's exported vendor properties on a device without them: the sbp property is unset.
package com.lge.sysprop;

import java.util.Optional;

public final class ExportedVendorProperties {
	public static Optional<String> sbp() {
		return Optional.empty();
	}
}
