/*
 * Serializes a document as XML into a file on its own thread through TransformerMap's
 * transformXML, and skips the write when the file is null.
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
 * XML変換処理を実行するThread
 */
class XMLTransformRobo extends AbstractRidualRobo {
	private final Document doc;
	private final File file;
	public XMLTransformRobo(
		Document doc,
		File file
	) throws Throwable {
		super("transformXML");
		this.doc = doc;
		this.file = file;
	}
	/**
	 * The stream is closed in the finally even if serialization fails. Any error is logged to the
	 * server log rather than thrown to the joining thread.
	 */
	protected void play() {
		try {
			if( this.file == null ){ return; }
			OutputStream ostream = new BufferedOutputStream(new FileOutputStream(this.file));
			try {
				TransformerMap.instance.transformXML( this.doc , ostream );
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
