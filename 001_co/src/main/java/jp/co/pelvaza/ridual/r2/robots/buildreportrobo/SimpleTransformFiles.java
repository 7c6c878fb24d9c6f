/*
 * Holds one simple transform target: a mode, a zip entry name, and an output file that is null
 * when no filename is given.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;

class SimpleTransformFiles {
	public final int mode;
	public final File file;
	public final String entry;
	public SimpleTransformFiles( int mode , File dir , String filename , String entry ){
		this.mode = mode;
		this.file = filename == null ? null : new File(dir,filename);
		this.entry = entry;
	}

}
