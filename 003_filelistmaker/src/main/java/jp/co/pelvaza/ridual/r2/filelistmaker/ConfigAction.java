/*
 * Opens a dialog that shows a table of configuration values and saves them only when OK is
 * pressed, so Cancel or closing the dialog drops any edits. Any error is shown as a stack trace in
 * a dialog over the main window.
 */
package jp.co.pelvaza.ridual.r2.filelistmaker;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jp.co.pelvaza.ridual.r2.client.common.ConfigTableModel;

class ConfigAction extends AbstractFileListMakerAction {
	public ConfigAction(FileListMaker flm) {
		super("0. config", flm);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			ConfigTableModel model = new ConfigTableModel();
			JScrollPane spane = new JScrollPane(new JTable(model));
			// The fixed preferred size keeps the option dialog small, and the table scrolls inside
			// it.
			spane.setPreferredSize(new Dimension(480,80));
			if (JOptionPane.OK_OPTION
					== JOptionPane.showOptionDialog(this.flm,
							spane,
							"Config",
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.PLAIN_MESSAGE,
							null, null, null)) {
				model.save();
			}
		} catch (Throwable th) {
			// The stack trace is captured as text so that it can be shown in a message dialog.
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
