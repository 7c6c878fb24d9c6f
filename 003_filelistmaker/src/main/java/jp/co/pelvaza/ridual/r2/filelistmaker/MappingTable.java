package jp.co.pelvaza.ridual.r2.filelistmaker;

import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumnModel;

class MappingTable extends JTable {
	public final MappingTableModel model;

	public MappingTable() {
		super(); this.model = new MappingTableModel();
		super.setModel(this.model);
		super.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		final TableColumnModel cmodel = super.columnModel;
		// Every column, status included, starts 192 pixels wide; auto-resize is off, so the table
		// scrolls sideways.
		for(int i=MappingTableModel.COLS-1; 0<=i; --i) {
			cmodel.getColumn(i).setPreferredWidth(192);
		}
	}

	// called even if condition is not WHEN_FOCUSED.
	// appends a new row when the down key is pressed on the last row.
	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition,
			boolean pressed) {
		// Reacts only to key presses while the table itself has focus, so key bindings from other
		// focus conditions do not add rows.
		if (pressed && (condition == WHEN_FOCUSED)) {
			switch(e.getKeyCode()) {
			case KeyEvent.VK_DOWN: 
				if ((super.getRowCount()-1) <= super.getSelectedRow()) {
					this.model.appendRow();
				}
				break;
			default:
				// nop
			}
		}
		// The default binding still runs afterwards, so the selection moves onto the row that was
		// just added.
		return super.processKeyBinding(ks, e, condition, pressed);
	}
}
