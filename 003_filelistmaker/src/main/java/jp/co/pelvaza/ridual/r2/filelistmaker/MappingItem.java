/*
 * Holds one mapping row: a URL, a local directory and a status text. Null and whitespace-only
 * values both count as empty. isEmpty needs both values empty, while isComplete needs both
 * present.
 */
package jp.co.pelvaza.ridual.r2.filelistmaker;

import java.io.File;
import java.net.URL;

class MappingItem {
	URL url = null;
	File dir = null;
	/**
	 * Written by walker threads and read by the table for the status column.
	 */
	String status = null;

	public boolean isEmpty() {
		if (((this.dir != null) && (0 < this.dir.getPath().trim().length()))
			|| ((this.url != null) && (0 < this.url.toExternalForm().trim().length()))) {
			return false;
		}
		return true;
	}

	public boolean isComplete() {
		if ((this.dir != null) && (this.url != null)
				&& (0 < this.dir.getPath().trim().length())
				&& (0 < this.url.toExternalForm().trim().length())) {
			return true;
		}
		return false;
	}

	public boolean urlIsEmpty() {
		if ((this.url != null) && (0 < this.url.toExternalForm().trim().length())) {
			return false;
		}
		return true;
	}

	public boolean dirIsEmpty() {
		if ((this.dir != null) && (0 < this.dir.getPath().trim().length())) {
			return false;
		}
		return true;
	}
}
