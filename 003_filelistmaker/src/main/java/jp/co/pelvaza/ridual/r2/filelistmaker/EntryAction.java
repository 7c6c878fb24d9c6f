/*
 * Handles the upload button. It takes the selected site and keeps only the mapping rows that have
 * both a URL and a directory. It then saves a new local history entry and one directory mapping
 * per kept row, and starts one walker thread per mapping. A watchdog thread started last waits for
 * all the walkers and finishes the history, so this action returns without waiting.
 */
package jp.co.pelvaza.ridual.r2.filelistmaker;

import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JOptionPane;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.LocalHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.DirectoryMapBean;
import jp.co.pelvaza.ridual.r2.db.dao.DirectoryMapDAO;
import jp.co.pelvaza.ridual.r2.db.dao.LocalHistoryDAO;

class EntryAction extends AbstractFileListMakerAction {
	public EntryAction(FileListMaker flm) {
		super("3. upload", flm);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			final AnalyzeSiteConfigBean siteBean =
				(AnalyzeSiteConfigBean)this.flm.siteModel.getSelectedItem();
			// Without a site there is no project id or site id to save under, so nothing is
			// written.
			if (siteBean == null) {
				JOptionPane.showMessageDialog(this.flm,
						"siteが選択されていません." +
						"siteを選択してからやり直してください.",
						"site未選択.",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			final MappingItem[] src = this.check(this.flm.mappingModel.toArray());
			this.update(siteBean, src);
		} catch (Throwable th) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			th.printStackTrace(pw);
			JOptionPane.showMessageDialog(this.flm,
					sw.toString(),
					"問題が発生しました.",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Fully empty rows are skipped without a message, and rows with only one value get a status
	 * note. Because src is the model's full array, i is the table row. Example: rows [empty, URL
	 * only, complete] give a one-element result and a note on row 1.
	 */
	private MappingItem [] check(final MappingItem[] src) {
		final ArrayList list = new ArrayList();
		MappingItem v;
		for (int i=0, l=src.length; i<l; i++) {
			v = src[i];
			if (v.isEmpty()) {
				continue;
			}
			if (v.urlIsEmpty()) {
				this.flm.mappingModel.setStatus(i, " URLが入力されていません.この行はスキップします.");
				continue;
			}
			if (v.dirIsEmpty()) {
				this.flm.mappingModel.setStatus(i, " local directoryが入力されていません.この行はスキップします.");
				continue;
			}
			list.add(v);
		}
		return (MappingItem[])list.toArray(new MappingItem[0]);
	}

	private void update(final AnalyzeSiteConfigBean siteBean,
			final MappingItem[] items)
			throws Throwable {
		final int len = items.length;
		// When no row is usable, no history record is created.
		if (len <= 0) {
			return;
		}
		final Integer projectId = siteBean.getProjectId();
		final Integer siteId = siteBean.getId();

		// 1. insert localHistoryBean.
		final LocalHistoryBean lhistory = new LocalHistoryBean();
		lhistory.setSiteId(siteId);
		lhistory.setTimestamp(new Date());
		LocalHistoryDAO.instance.save(lhistory);
		// This id is read after the save and passed to every mapping and every robot.
		final Integer lhistoryId = lhistory.getId();

		// 2. insert mappingBean(and update mappingModel) and create Robot.
		MappingItem item;
		DirTraceRobo robo;
		ArrayList robolist = new ArrayList();
		for (int i=0; i<len; i++) {
			item = items[i];

			// mapping
			final DirectoryMapBean dirmap = new DirectoryMapBean();
			dirmap.setLocalHistoryId(lhistoryId);
			dirmap.setURL(item.url);
			dirmap.setDir(item.dir.getAbsolutePath());
			// The mapping id is read after this save and handed to that mapping's robot.
			DirectoryMapDAO.instance.save(projectId, dirmap);

			// start robo
			robo = new DirTraceRobo(projectId,
					lhistoryId, dirmap.getId(),
					item.dir, flm.mappingModel,
					Arrays.asList(flm.mappingModel.toArray()).indexOf(item));
			// Each robot starts at once, so the walkers run at the same time.
			robo.start();
			robolist.add(robo);
		}

		// 3. start watch dog.
		new DirTraceRoboWatchDog(siteId, lhistoryId,
				this.flm, (DirTraceRobo[])robolist.toArray(new DirTraceRobo[0])
				).start();
	}
}
