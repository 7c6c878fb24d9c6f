/*
 * Walks one local directory tree on its own thread and saves a record for each regular file,
 * tagged with the local history id and the directory mapping id. As it goes, it writes progress as
 * "done/total" into the status cell of one row of the mapping table. A missing root is reported in
 * that cell and then treated as empty. Any failure is logged against the project and also written
 * into that cell instead of being thrown.
 */
package jp.co.pelvaza.ridual.r2.filelistmaker;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import jp.co.pelvaza.ridual.r2.db.bean.project.LocalFileBean;
import jp.co.pelvaza.ridual.r2.db.dao.LocalFileDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;

class DirTraceRobo extends Thread {
	private final static String SP = "/";
	private final static String EMPTY = "";

	/**
	 * These ids are passed to every saved file record, and the project id is also used for the log
	 * entry.
	 */
	private final Integer projectId, localHistoryId, directoryMapId;
	private final File dir;
	private final MappingTableModel model;
	/**
	 * Index of the row in the mapping model whose status this thread updates.
	 */
	private final int row;
	/**
	 * countAll grows each time a directory is listed, so the total rises during the walk. Example:
	 * a root with 3 entries, one of which is a directory holding 4 files, finishes at 7/7.
	 */
	private int countComplete, countAll;

	public DirTraceRobo(final Integer projectId,
			final Integer localHistoryId,
			final Integer directoryMapId,
			final File dir,
			final MappingTableModel model,
			final int row) {
		this.projectId = projectId;
		this.localHistoryId = localHistoryId;
		this.directoryMapId = directoryMapId;
		this.dir = dir;
		this.model = model;
		this.row = row;
	}

	public void run() {
		try {
			// Both counters start from zero so the status reflects only this walk.
			this.countComplete = this.countAll = 0;
			if (this.dir.isDirectory()) {
				// The empty relPath marks the root. Files found deeper get prefixes such as
				// "a/b/", built by appending each directory name and a slash.
				this.trace(this.dir.listFiles(), EMPTY);
			} else {
				this.model.setStatus(this.row,
						new StringBuffer(this.dir.getAbsolutePath())
						.append("は存在しないかディレクトリではありません.\n")
						.append("ファイルがない空のディレクトリとして登録しました.")
						.toString());
			}
		} catch (Throwable th) {
			ProjectLogDAO.instance.recordIssueProject(this.projectId,
					"local.FileListMaker",
					"local.FilelistMaker",
					null, th);
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			th.printStackTrace(pw);
			this.model.setStatus(this.row,
					new StringBuffer("問題が発生しました.\n")
					.append(sw.toString()).toString());
		}
	}

	// saves every file below the given entries, recursing into subdirectories; a directory that
	// cannot be listed (files is null) counts as empty.
	private void trace(File files[], final String relPath) throws Throwable {
		int len = (files == null) ? 0 : files.length;
		this.countAll += len;
		for (int i=0; i<len; i++) {
			File f = files[i];
			if (f.isFile()) {
				LocalFileBean bean = new LocalFileBean(
						this.localHistoryId,
						this.directoryMapId,
						relPath, f);
				LocalFileDAO.instance.save(this.projectId, bean);
			} else if (f.isDirectory()){
				this.trace(f.listFiles(),
						new StringBuffer(relPath).append(f.getName())
						.append(SP).toString());
			}
			// An entry is counted only after any recursion into it returns, so a directory counts
			// as done only after all of its contents.
			this.countComplete++;
		}
		// The status is written once per listed directory, not once per file.
		this.model.setStatus(this.row,
				new StringBuffer()
				.append(this.countComplete).append('/')
				.append(this.countAll).toString());
	}
}
