/*
 * Runs one simple XSLT transform of a document into a file on its own thread, using
 * TransformerMap's transformXSLTSP with the given mode.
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
 * SimpleXSLTTransform処理を実行するThread
 */
class SimpleXSLTTransformRobo extends AbstractRidualRobo {
	private final int mode;
	private final Document doc;
	private final File file;
	public SimpleXSLTTransformRobo(
		int mode,
		Document doc,
		File file
	) throws Throwable {
		super("transformSimpleXSLT");
		this.mode = mode;
		this.doc = doc;
		this.file = file;
	}
	protected void play() {
		try {
			// A null file means there is no disk output for this target, and the thread ends
			// without writing.
			if( this.file == null ){ return; }
			OutputStream ostream = new BufferedOutputStream(new FileOutputStream(this.file));
			try {
				TransformerMap.instance.transformXSLTSP(
					this.mode,this.doc,ostream
				);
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
