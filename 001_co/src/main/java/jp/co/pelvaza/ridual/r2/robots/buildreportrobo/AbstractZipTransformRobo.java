/*
 * Robot base that writes report output into a zip file in a given directory. Helpers add an XML
 * entry and XSLT-transformed entries from a DOM, thumbnail images stored for the project and
 * history, and copies of local directory trees. With a null zipdir there is no zip file,
 * openZipFile returns null, and each protected entry helper returns at once on a null stream, so
 * subclasses can call them unconditionally. No method here closes the stream; whoever opens it
 * must.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.TransformerException;

import jp.co.pelvaza.ridual.r2.db.bean.project.ImageBean;
import jp.co.pelvaza.ridual.r2.db.dao.ImageDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;
import jp.co.pelvaza.ridual.r2.robots.AbstractRidualRobo;

import org.w3c.dom.Document;

abstract class AbstractZipTransformRobo extends AbstractRidualRobo {
	private final static String ZIP_FILE_NAME = RidualResource.BUILDREPORT_PROPERTIES.getString(RidualResource.BUILDREPORT_FILENAME_ZIP);
	private final static char ENTRY_SEPARATOR = '/';
	/**
	 * Thumbnail directory name followed by '/', so image entries sit inside that folder in the
	 * archive.
	 */
	private final static String THUMBNAIL_ENTRY_PATH = new StringBuffer(RidualResource.BUILDREPORT_PROPERTIES.getString(RidualResource.BUILDREPORT_DIRNAME_THUMBNAIL)).append(ENTRY_SEPARATOR).toString();

	public final File zipfile;
	private final Integer projectId;
	private final Integer historyId;
	private final File[] copydirs;
	/**
	 * 4 KB copy buffer reused by every entryLocalFiles call on this robot.
	 */
	private final byte[] buf = new byte[1024*4];

	public AbstractZipTransformRobo(Integer projectId, Integer historyId, String robotype, File zipdir, File[] copydirs) throws Throwable {
		super(robotype);
		this.projectId = projectId;
		this.historyId = historyId;
		this.copydirs = copydirs;
		this.zipfile = zipdir == null ? null : new File(zipdir, ZIP_FILE_NAME);
	}

	protected ZipOutputStream openZipFile() throws FileNotFoundException {
		return this.zipfile == null ? null : new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(this.zipfile)));
	}

	protected void copyDirs(ZipOutputStream zos) throws IOException {
		if (zos == null) return;
		// Directories are added from last to first; each becomes a top-level folder named after
		// it.
		for (int i = copydirs.length - 1; i >= 0; i --) {
			File dir = this.copydirs[i];
			entryLocalFiles(dir.getName(), zos, dir);
		}
	}

	protected void entryFiles(ZipOutputStream zos, Document doc, String xml, int mode, String html, String csv) throws IOException, TransformerException {
		if (zos == null) return;
		// Order of entries is XML, then HTML from the standalone stylesheet, then CSV; a null
		// entry name skips only that output.
		entryXML(zos, xml, doc);
		// 変換種別 1: HTML, 2: CSV
		entryXSLT(zos, TransformerMap.TYPE_STANDALONE, mode, html, doc);
		entryXSLT(zos, TransformerMap.TYPE_CSV, mode, csv, doc);
	}

	protected void entryImages(ZipOutputStream zos) throws Throwable {
		if (zos == null) return;
		ImageBean[] list = ImageDAO.instance.findByHistoryId(this.projectId, this.historyId);
		if (list == null) return;
		for (int i = list.length - 1; i >= 0; i --) {
			// Checked before each image, so a cancel keeps the images already written and skips
			// the rest.
			if (this.isCancel) return;
			ImageBean bean = list[i];
			// Entry name is thumbnail path + id + "." + extension; id 42 with extension png gives
			// the thumbnail folder plus "42.png".
			StringBuffer buf = new StringBuffer(THUMBNAIL_ENTRY_PATH);
			buf.append(bean.getId().toString());
			buf.append(".");
			buf.append(bean.getExtension());
			zos.putNextEntry(new ZipEntry(buf.toString()));
			zos.write(bean.getImage());
			zos.flush();
			zos.closeEntry();
		}
	}

	private void entryXSLT(ZipOutputStream zos, int type, int mode, String entry, Document doc) throws IOException, TransformerException {
		// The caller has already checked zos; only the entry name is checked here.
		if (entry == null) return;
		zos.putNextEntry(new ZipEntry(entry));
		TransformerMap.instance.transformXSLT(type, mode, doc, zos);
		zos.flush();
		zos.closeEntry();
	}

	protected void entrySimpleXSLT(ZipOutputStream zos, int mode, String entry, Document doc) throws IOException, TransformerException {
		if (zos == null) return;
		if (entry == null) return;
		zos.putNextEntry(new ZipEntry(entry));
		TransformerMap.instance.transformXSLTSP(mode, doc, zos);
		zos.flush();
		zos.closeEntry();
	}

	private void entryXML(ZipOutputStream zos, String entry, Document doc) throws IOException, TransformerException {
		if (entry == null) return;
		zos.putNextEntry(new ZipEntry(entry));
		TransformerMap.instance.transformXML(doc, zos);
		zos.flush();
		zos.closeEntry();
	}

	private void entryLocalFiles(String name, ZipOutputStream zos, File dir) throws IOException {
		File[] files = dir.listFiles();
		for (int i = files.length - 1; i >= 0; i --) {
			File file = files[i];
			// Paths build up with '/': folder "img" holding "a/b.css" yields entry "img/a/b.css".
			// Subdirectories recurse with this prefix, so no separate directory entries are
			// written.
			String entry = new StringBuffer(name).append(ENTRY_SEPARATOR).append(file.getName()).toString();
			if (file.isFile()) {
				zos.putNextEntry(new ZipEntry(entry));
				InputStream in = new FileInputStream(file);
				try {
					// read returns -1 at end of file, which ends the loop.
					for (int len = -1; (len = in.read(buf)) > 0; ) {
						zos.write(buf, 0, len);
					}
				} finally {
					// Closed in finally so the file handle is released even when writing to the
					// zip fails.
					in.close();
				}
				zos.flush();
				zos.closeEntry();
			} else if (file.isDirectory()) {
				entryLocalFiles(entry, zos, file);
			}
		}
	}
}
