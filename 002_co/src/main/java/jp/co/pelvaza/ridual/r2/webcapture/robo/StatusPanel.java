/*
 * Two stacked labels in the main window: the upper shows the robo's current stage, the lower the
 * URL being loaded.
 */
package jp.co.pelvaza.ridual.r2.webcapture.robo;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class StatusPanel extends JPanel
{
	public static final int STATUS_MONITORING = 0;
	public static final int STATUS_SET_URL = 1;
	public static final int STATUS_DOCUMENT_COMPLETED = 2;
	public static final int STATUS_PAUSE = 3;
	
	/**
	 * Indexed by the STATUS_ constants, so their values 0 to 3 must match this array's order. Any
	 * other value passed to setStatus throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] STATUS_STRINGS = {
		"queue monitoring",
		"load",
		"save",
		"pause"
	};
	
	private final JLabel status = new JLabel();
	private final JLabel url = new JLabel();
	
	/**
	 * StatusPanel
	 */
	public StatusPanel() {
		this.status.setHorizontalAlignment(SwingConstants.LEFT);
		this.url.setHorizontalAlignment(SwingConstants.LEFT);
		super.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		super.add(this.status);
		super.add(this.url);
		super.setPreferredSize(new Dimension(400,50));
	}
	
	public void setStatus(int val) {
		this.status.setText(STATUS_STRINGS[val]);
	}
	
	public void setURL(String val) {
		this.url.setText(val);
	}
}
