/*
 * Shows six database connection settings as a two-column Swing table of label and value, loading
 * them from the shared RidualServerConfigProperties when constructed. Edits through setValueAt
 * change only the local values array until save() copies them into the properties, rebuilds the
 * session factory and stores. Items flagged secure go through getStringS and setPropertyS instead
 * of the plain methods.
 */
package jp.co.pelvaza.ridual.r2.client.common;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import jp.co.pelvaza.ridual.r2.db.dao.SessionFactoryController;
import jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties;

public class ConfigTableModel implements TableModel {
	private class ConfigItem{
		public final String name;
		public final String key;
		public final boolean secure;
		public ConfigItem( String name, String key, boolean secure ){
			this.name = name;
			this.key = key;
			this.secure = secure;
		}
	}

	/**
	 * Table row order is the order of this array, and values[i] holds the value for config[i].
	 */
	private final ConfigItem[] config = {
		new ConfigItem("DBMS","db.dbms",false),
		new ConfigItem("host","db.host",false),
		new ConfigItem("port","db.port",false),
		new ConfigItem("db name","db.dbname",false),
		new ConfigItem("user","hibernate.connection.username",false),
		new ConfigItem("password","hibernate.connection.password",true)
	};
	
	private static final String[] COLNAMES  = {
		"DB接続設定","value"
	};
	private final int rows = config.length;
	private final String[] values = new String[rows];
	
	public ConfigTableModel() throws IOException{
		RidualServerConfigProperties rscp = RidualServerConfigProperties.getInstance();
		// All keys are read while holding the properties object's lock, so other code that
		// synchronizes on it cannot change them partway through the load.
		synchronized( rscp ){
			for( int i = rows-1; i >=0; i-- ){
				final ConfigItem citem = config[i];
				this.values[i] = (citem.secure) ?
						rscp.getStringS(citem.key) : rscp.getString(citem.key);
			}
		}
	}
	
	public void save() throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalStateException, IllegalBlockSizeException, BadPaddingException{
		RidualServerConfigProperties rscp = RidualServerConfigProperties.getInstance();
		synchronized( rscp ){
			for( int i = rows-1; i >=0; i-- ){
				final ConfigItem citem = config[i];
				if( citem.secure ){
					rscp.setPropertyS(citem.key, values[i]);
				}
				else{
					rscp.setProperty(citem.key, values[i]);
				}
			}
			// The rebuild runs after every key is set and before store(), with the lock still
			// held.
			SessionFactoryController.rebuildInstance();
			rscp.store();
		}
	}
	
	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		return this.rows;
	}
	
	/**
	 * Only the value column can be edited; the label column stays fixed.
	 */
	public boolean isCellEditable(int row,int col){
		if ( col == 1 ){
			return true;
		}
		return false;
	}
	private static Class stringClass;
	public Class getColumnClass(int col) {
		Class c = stringClass;
		if (c == null) {
		    try {
				c = Class.forName("java.lang.String");
			} catch ( ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		    stringClass = c;
		}
		return c;
	}

	public Object getValueAt(int row, int col) {
		// A row at or past the end gives null, and so does any column other than 0 or 1.
		if ( this.rows <= row){
			return null;
		}
		switch(col){
		case 0:
			return this.config[row].name;
		case 1:
			return this.values[row];
		default:
			return null;
		}
	}

	public void setValueAt(Object obj, int row, int col) {
		if ( 1 == col ){
			this.values[row] = obj.toString();
		}
	}

	public void addTableModelListener(TableModelListener arg0) {
		
	}

	public void removeTableModelListener(TableModelListener arg0) {
	}
	
	public String getColumnName( int col ){
		try{
			return COLNAMES[col];
		}
		catch ( Throwable t ){
			return null;
		}
	}

}
