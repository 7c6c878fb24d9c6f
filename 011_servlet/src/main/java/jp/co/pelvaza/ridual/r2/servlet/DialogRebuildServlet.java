/*
 * Declares the rebuild confirmation dialog over the shared history dialog base, choosing only its
 * key and transform mode.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractHorLHDialogServlet;

public class DialogRebuildServlet extends AbstractHorLHDialogServlet {
	public DialogRebuildServlet() {
		super("Servlet.Dialog.Rebuild", "./sitelist");
	}

	protected int getMode() {
		return TransformerMap.DIALOG_REBUILD;
	}
}
