/*
 * The main window. It builds the site panel, the mapping table and a toolbar with the upload and
 * config actions. It exposes both models so that actions can read the selection and the rows.
 * setActive switches the site controls, the toolbar buttons and table editing together, and the
 * watchdog uses it to lock the window during an upload. Startup errors are shown in a dialog.
 */
package jp.co.pelvaza.ridual.r2.filelistmaker;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

class FileListMaker extends JFrame {
	public static void main(String [] args) {
		try {
			new FileListMaker().setVisible(true);
		} catch (Throwable th) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			th.printStackTrace(pw);
			JOptionPane.showMessageDialog(null,
					sw.toString(),
					"問題が発生し起動できませんでした.",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/* model of this flm. */
	public final SiteComboBoxModel siteModel;
	public final MappingTableModel mappingModel;

	/* component groups. */
	private static final int COMPOS_LEN = 4;
	/**
	 * Holds the components that setActive switches, so COMPOS_LEN must match the number of slots
	 * filled in the constructor.
	 */
	private final JComponent [] compos = new JComponent[COMPOS_LEN];

	public FileListMaker() {
		super("Lister");
		super.setDefaultCloseOperation(FileListMaker.EXIT_ON_CLOSE);
		final FileListMakerPanel flmpanel = new FileListMakerPanel(this);

		// components control model.
		this.siteModel = flmpanel.site.model;
		// Taken from the panel, so the panel, the actions and the walkers all share these same
		// model instances.
		this.mappingModel = flmpanel.table.model;

		// search/make compos.
		compos[0] = flmpanel.site.button;
		compos[1] = flmpanel.site.combo;

		// create actions and buttons.
		final JToolBar tools = new JToolBar();
		compos[2] = tools.add(new EntryAction(this));
		compos[3] = tools.add(new ConfigAction(this));

		// build contentpane.
		final Container contentPane = super.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(tools, java.awt.BorderLayout.NORTH);
		contentPane.add(flmpanel, java.awt.BorderLayout.CENTER);

		// set size and location.
		super.setSize(600, 400);
		super.setLocation(80, 20);
	}

	/**
	 * Called from the watchdog thread, not only from the event thread.
	 */
	public void setActive(boolean active) {
		for (int i=0; i<COMPOS_LEN; i++) {
			this.compos[i].setEnabled(active);
		}
		// Table cells are not among compos, so editing is locked through the model instead.
		this.mappingModel.setActive(active);
	}
}
