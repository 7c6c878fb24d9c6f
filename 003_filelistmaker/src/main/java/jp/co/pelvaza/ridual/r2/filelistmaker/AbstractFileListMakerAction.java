/*
 * Base for the tool's Swing actions; it keeps the main window so that subclasses can open their
 * dialogs over it.
 */
package jp.co.pelvaza.ridual.r2.filelistmaker;

import javax.swing.AbstractAction;

abstract class AbstractFileListMakerAction extends AbstractAction {
	protected final FileListMaker flm;

	public AbstractFileListMakerAction(String name, FileListMaker flm) {
		super(name);
		this.setName(name);
		this.flm = flm;
	}

	/**
	 * Uses the same text for both the tooltip and the button label.
	 */
	protected void setName(String name) {
		super.putValue(SHORT_DESCRIPTION, name);
		super.putValue(NAME, name);
	}
}
