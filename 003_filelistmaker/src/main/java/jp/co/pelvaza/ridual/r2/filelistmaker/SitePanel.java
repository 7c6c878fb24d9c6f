/*
 * Builds the site selector: a label, a load button that fills the combo box model from the
 * database, and the combo box itself. The model, button and combo are public so the main window
 * can read the selection and switch the controls on or off during an upload.
 */
package jp.co.pelvaza.ridual.r2.filelistmaker;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class SitePanel extends JPanel {
	public final SiteComboBoxModel model;
	public final JButton button;
	public final JComboBox combo;

	public SitePanel(final FileListMaker flm) {
		super();
		this.model = new SiteComboBoxModel();
		this.combo = new JComboBox(this.model);
		super.setLayout(new BorderLayout());

		this.button = new JButton(new LoadSiteAction(flm, this.model));

		final JPanel site = new JPanel(new BorderLayout());
		site.add(this.combo, java.awt.BorderLayout.CENTER);
		site.add(this.button, java.awt.BorderLayout.WEST);

		final JLabel label = new JLabel("1. select site: ");
		label.setVerticalAlignment(SwingConstants.BOTTOM);
		super.add(label, java.awt.BorderLayout.WEST);

		super.add(site, java.awt.BorderLayout.CENTER);
	}
}
