/*
 * Fetches every site configuration from the database and replaces the combo box model's items with
 * them. Any failure is shown as a stack trace dialog over the main window.
 */
package jp.co.pelvaza.ridual.r2.filelistmaker;

import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;

class LoadSiteAction extends AbstractFileListMakerAction {
	private final SiteComboBoxModel model;

	public LoadSiteAction(FileListMaker flm, SiteComboBoxModel model) {
		super("load >>", flm);
		// The model is passed in directly because this action is built inside the main window's
		// constructor, before flm.siteModel is assigned.
		this.model = model;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			AnalyzeSiteConfigBean [] beans = AnalyzeSiteConfigDAO.instance.findAll();
			this.model.setItemList(beans);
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
}
