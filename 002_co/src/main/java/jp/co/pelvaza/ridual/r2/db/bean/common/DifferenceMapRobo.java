/*
 * Fills, on its own thread, a map from URL key to local difference container, so the table is
 * built while the caller does other work. Callers start it, join it, then use get, put and
 * toArray.
 */
package jp.co.pelvaza.ridual.r2.db.bean.common;

import java.net.URL;
import java.util.HashMap;

import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsAndVariationContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.LocalDifferenceContainer;

class DifferenceMapRobo extends Thread {

	private final HashMap map = new HashMap();

	private final LocalDifferenceContainer[] localfiles;

	public DifferenceMapRobo(LocalDifferenceContainer[] localfiles) {
		this.localfiles = localfiles;
	}

	public void run() {
		// Walks backwards, so for a duplicate key the lower-index entry is put last and wins.
		for (int i = this.localfiles.length - 1; 0 <= i; --i) {
			LocalDifferenceContainer localfile = this.localfiles[i];
			this.map.put(localfile.getKey(), localfile);
		}
	}

	public LocalDifferenceContainer get(URL url) {
		return (LocalDifferenceContainer) this.map.get(url);
	}

	public LocalDifferenceContainer[] toArray() {
		return (LocalDifferenceContainer[]) this.map.values().toArray(
				new LocalDifferenceContainer[0]);
	}

	public void put(URL url, ContentsAndVariationContainer cv) {
		this.map.put(url, new LocalDifferenceContainer(url, cv));
	}

}
