/*
 * Toolbar action that shows a ConfigTableModel in a table inside an OK/Cancel dialog. It calls
 * save on the model only when OK is chosen; Cancel or closing the dialog discards the changes. Any
 * error while building, showing or saving is reported in a dialog with its stack trace.
 */
package jp.co.pelvaza.ridual.r2.webcapture.robo;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jp.co.pelvaza.ridual.r2.client.common.ConfigTableModel;

class ConfigAction extends AbstractWebCaptureRoboAction
{
	/**
	 * ConfigAction
	 */
	public ConfigAction(WebCaptureRobo robo) {
		super("config", robo);
	}
	
	public void actionPerformed(ActionEvent arg0)
	{
		try {
			// Config
			ConfigTableModel model = new ConfigTableModel();
			JScrollPane pane = new JScrollPane(new JTable(model));
			// The fixed 480 by 80 viewport keeps the dialog small however many rows the table has.
			pane.setPreferredSize(new Dimension(480,80));
			
			if(JOptionPane.showOptionDialog(
					this.robo,
					pane,
					"Config",
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE, 
					null,
					null,
					null) == JOptionPane.OK_OPTION) {
				model.save();
			}
		}
		catch (Throwable t) {
			StringWriter swriter = new StringWriter();
			t.printStackTrace(new PrintWriter(swriter));
			JOptionPane.showMessageDialog(this.robo,
					swriter.toString(),
					"問題が発生しました.", JOptionPane.ERROR_MESSAGE);
		}
	}
}
