/*
 * Table model for the mapping rows, one MappingItem per row. It always keeps at least one row: the
 * constructor adds one, and an edit that leaves a row empty removes it only while other rows
 * remain. A URL edit is normalized, and a directory edit is kept only if it names an existing
 * directory. Rejected input keeps the old value and shows an error dialog.
 */
package jp.co.pelvaza.ridual.r2.filelistmaker;

import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import jp.co.pelvaza.ridual.r2.common.uri.URIOperator;

/**
 * Rows are kept in a Vector, and the walker threads update the status column from outside the
 * event thread; the table is told of it on the event thread.
 */
class MappingTableModel implements TableModel {
	/**
	 * The column arrays are indexed by column number, and status is column 2.
	 */
	private static final String [] COLNAMES = {"URL", "local directory", "status"};
	private static final Class[] COLCLASS = {java.net.URL.class, java.io.File.class, String.class};
	private static final boolean[] COLEDITABLE = {true, true, false};
	public static final int COLS = COLNAMES.length;

	/**
	 * Vectors are used because walker threads read the rows while the event thread edits them.
	 */
	private final Vector listeners = new Vector();
	private final Vector items = new Vector();
	private boolean active = true;

	public MappingTableModel() {
		this.appendRow();
	}

	/**
	 * Returns a snapshot of the rows; callers find a row's index again with indexOf.
	 */
	public MappingItem[] toArray() {
		return (MappingItem[])this.items.toArray(new MappingItem[0]);
	}

	public void appendRow() {
		// The new row's index equals the old size; for example, with 2 rows the insert event is
		// for row 2.
		final int pos = items.size();
		this.items.add(new MappingItem());
		this.fireChanged(new TableModelEvent(this,
				pos, pos,
				TableModelEvent.ALL_COLUMNS,
				TableModelEvent.INSERT));
	}

	public void setStatus(final int row, final String status) {
		// The status is stored at once on the calling thread, and only the change event is
		// deferred. The row must still exist at that moment.
		final MappingItem item = (MappingItem)this.items.get(row);
		item.status = status;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MappingTableModel.this.fireChanged(new TableModelEvent(MappingTableModel.this,
						row, row, 2));
			}
		});
	}

	public int getColumnCount() {return COLS;}
	public int getRowCount() {return this.items.size();}
	public boolean isCellEditable(int row, int col) {
		// While inactive, every cell is read-only, even the URL and directory columns.
		if (this.active && COLEDITABLE[col]) {
			return true;
		}
		return false;
	}
	public Class getColumnClass(int col){return COLCLASS[col];}
	public Object getValueAt(int row, int col) {
		final MappingItem item = (MappingItem)this.items.get(row);
		switch (col) {
		case 0: return item.url;
		case 1: return item.dir;
		case 2: return item.status;
		}
		return null;
	}
	public void setValueAt(Object value, int row, int col) {
		final MappingItem item = (MappingItem)this.items.get(row);

		switch (col) {
		case 0:
			try {
				// A null value clears the URL. If normalize throws, the old URL stays in place.
				item.url = value==null? null
						: URIOperator.instance.normalize((URL)value);
			} catch (Throwable th) {
				JOptionPane.showMessageDialog(null,
						new StringBuffer().append(value)
						.append("は正しいURLではありません." +
								"正しいURLを入力しなおしてください.").toString(),
						"error.",
						JOptionPane.ERROR_MESSAGE);
			}
			break;
		case 1:
			if (value == null) {
				item.dir = null;
			} else {
				// A relative path is resolved against the working directory before it is checked.
				File dir = ((File)value).getAbsoluteFile();
				if (dir.isDirectory()) {
					item.dir = dir;
				} else {
					JOptionPane.showMessageDialog(null,
							new StringBuffer().append(dir)
							.append("は存在しないかディレクトリではありません.").toString(),
							"error.",
							JOptionPane.ERROR_MESSAGE);
				}
			}
			break;
		default:
			break;
		}
		// Example: clearing the URL of a row with no directory deletes that row, unless it is the
		// only row.
		if ((1 < this.items.size()) && item.isEmpty()) {
			final int pos = this.items.indexOf(item);
			this.items.remove(pos);
			this.fireChanged(new TableModelEvent(this, pos, pos,
					TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
		}
	}

	public String getColumnName(int col) {return COLNAMES[col];}

	public void addTableModelListener(TableModelListener listener){
		this.listeners.add(listener);
	}
	public void removeTableModelListener(TableModelListener listener){
		this.listeners.remove(listener);
	}

	private void fireChanged(final TableModelEvent e) {
		// The listeners are copied first, so adding or removing a listener during dispatch does
		// not disturb the loop.
		final TableModelListener[] dst
			= (TableModelListener[])this.listeners.toArray(new TableModelListener[0]);
		// Listeners are notified in reverse order of registration.
		for (int i=dst.length-1; 0<=i; i--) {
			dst[i].tableChanged(e);
		}
	}

	// while false, no cell is editable.
	public void setActive(boolean active) {
		this.active = active;
	}
}
