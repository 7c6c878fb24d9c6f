/*
 * Applies an XSLT transform to a document on its own thread and writes the result to a file.
 * TransformRobo passes TYPE_PUBLIC for HTML output and TYPE_CSV for CSV output.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.robots.AbstractRidualRobo;

import org.w3c.dom.Document;

/**
 * XSLT変換処理を実行するThread
 */
class XSLTTransformRobo extends AbstractRidualRobo {
	private final int type;
	private final int mode;
	private final Document doc;
	private final File file;
	public XSLTTransformRobo(
		int type,
		int mode,
		Document doc,
		File file
	) throws Throwable {
		super("transformXSLT");
		this.type = type;
		this.mode = mode;
		this.doc = doc;
		this.file = file;
	}
	protected void play() {
		try {
			// A null file means this format is not wanted. Errors, including a failure to open the
			// file, are logged rather than thrown, and the finally closes the stream.
			if( this.file == null ){ return; }
			OutputStream ostream = new BufferedOutputStream(new FileOutputStream(this.file));
			try {
				TransformerMap.instance.transformXSLT( this.type , this.mode , this.doc , ostream );
			} finally {
				if( ostream != null ){
					ostream.close();
				}
			}
		} catch( Throwable t ){
			RidualServerLogDAO.getInstance().record("Robo.TransformRobo",t);
		}
	}

}
