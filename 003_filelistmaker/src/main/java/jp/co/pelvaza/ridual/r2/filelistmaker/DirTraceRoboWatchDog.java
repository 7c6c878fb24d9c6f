/*
 * Disables the main window's controls and waits for every walker thread of one upload to end. It
 * then marks the local history as ready for the site. The controls are always enabled again in
 * finally, even if that last step fails.
 */
package jp.co.pelvaza.ridual.r2.filelistmaker;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;

import jp.co.pelvaza.ridual.r2.db.dao.LocalHistoryDAO;

class DirTraceRoboWatchDog extends Thread {
	private final Integer siteId, localHistoryId;
	private final FileListMaker flm;
	private final DirTraceRobo [] robots;

	public DirTraceRoboWatchDog(final Integer siteId,
			final Integer localHistoryId,
			final FileListMaker flm,
			final DirTraceRobo [] robots) {
		this.siteId = siteId;
		this.localHistoryId = localHistoryId;
		this.flm = flm;
		this.robots = robots;
	}

	public void run() {
		try {
			this.flm.setActive(false);
			// An interrupted join is ignored and the loop moves on to the next robot.
			for (int i=this.robots.length-1; 0<=i; --i) {
				try {
					this.robots[i].join();
				} catch (InterruptedException e) {}
			}
			// Runs only after the join loop has passed over every robot.
			LocalHistoryDAO.instance.setReadyAndHistoryIdBySiteId(
					this.localHistoryId, this.siteId);
		} catch (Throwable th) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			th.printStackTrace(pw);
			JOptionPane.showMessageDialog(this.flm,
					sw.toString(),
					"問題が発生しました.",
					JOptionPane.ERROR_MESSAGE);
		} finally {
			this.flm.setActive(true);
		}
	}
}
