/*
 * Places the site selector at the top, with the labelled, scrollable mapping table below it. The
 * main window is passed down so that the site panel's load action can open its dialogs over it.
 */
package jp.co.pelvaza.ridual.r2.filelistmaker;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

class FileListMakerPanel extends JPanel {
	public final MappingTable table;
	public final SitePanel site;

	public FileListMakerPanel(final FileListMaker flm) {
		super();
		this.table = new MappingTable();
		this.site = new SitePanel(flm);
		super.setLayout(new BorderLayout());
		super.add(this.site, java.awt.BorderLayout.NORTH);

		final JPanel mapping = new JPanel(new BorderLayout());
		final JLabel label = new JLabel("2. mapping:");
		label.setVerticalAlignment(SwingConstants.BOTTOM);
		mapping.add(label, java.awt.BorderLayout.NORTH);
		mapping.add(new JScrollPane(this.table), java.awt.BorderLayout.CENTER);

		super.add(mapping, java.awt.BorderLayout.CENTER);
	}
}
