/*
 * Writes one document's outputs to disk on a thread. Simple XSLT targets are started first and
 * left running. Each TransformFiles target is then handled in turn by starting XML, HTML and CSV
 * writers in parallel and joining them. Finally the simple writers are joined. With a name, output
 * files are derived per name from the target's directories; without one, the target's files are
 * used as they are. Failures are recorded in the project log under the project and history ids.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;
import java.util.ArrayList;

import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.robots.AbstractRidualRobo;

import org.w3c.dom.Document;

/**
 * 変換処理を実行するThread
 */
class TransformRobo extends AbstractRidualRobo {
	public final Document document;
	private final Integer projectId;
	private final Integer historyId;
	private final TransformFiles[] files;
	private final SimpleTransformFiles[] simplefiles;
	private final String name;
	/**
	 * Builds the adapter's document at once, so callers can read document as soon as construction
	 * returns.
	 */
	public TransformRobo(
		AbstractBuildDocumentTransformAdapter adapter
	) throws Throwable {
		super(adapter.getRoboType());
		this.projectId = adapter.projectId;
		this.historyId = adapter.historyId;
		this.document = adapter.buildDocumentNoCache();
		this.files = adapter.files;
		this.simplefiles = adapter.simplefiles;
		this.name = null;
	}
	/**
	 * Uses a document built by the caller, and never handles simple targets.
	 */
	public TransformRobo(
		AbstractMultiTransformAdapter madapter,
		Document document,
		String name
	) throws Throwable {
		super(madapter.getRoboType());
		this.projectId = madapter.projectId;
		this.historyId = madapter.historyId;
		this.document = document;
		this.files = madapter.files;
		this.simplefiles = null;
		this.name = name;
	}
	protected void play() {
		try{
			System.gc();
			// Starting these first lets the simple transforms overlap the per-format writes.
			// Joining them at the end keeps play running until they finish.
			SimpleXSLTTransformRobo[] robots = this.transformSimple();
			if(files != null){
				for( int i=files.length-1 ; i>=0 ; i-- ){
					TransformFiles fls = files[i];
					if( name == null ){
						this.transform( fls.mode , fls.xmlfile , fls.htmlfile , fls.csvfile );
					} else {
						this.transform( fls.mode , fls.buildXmlFile(name) , fls.buildHtmlFile(name) , fls.buildCsvFile(name) );
					}
				}
			}
			if( robots != null ){
				for( int i=robots.length-1 ; i>=0 ; i-- ){
					robots[i].join();
				}
			}
		} catch( Throwable t ){
			ProjectLogDAO.instance.recordIssueHistory( this.projectId,"buildReport.transform","BuildReportRobo.transform",this.historyId,null,t );
		}
	}
	private void transform(
		int mode,
		File xml, File html, File csv
	) {
		try {
			if( this.isCancel ){ return; }
			// XML、HTML(type 0)、CSV(type 2)を並列に出力
			AbstractRidualRobo[] robots = new AbstractRidualRobo[]{
				new XMLTransformRobo(this.document,xml),
				new XSLTTransformRobo(TransformerMap.TYPE_PUBLIC,mode,this.document,html),
				new XSLTTransformRobo(TransformerMap.TYPE_CSV,mode,this.document,csv),
			};
			for( int i=0,len=robots.length ; i<len ; i++ ){
				// A cancel after some threads have started starts no more, and the started ones are
				// still joined below.
				if( this.isCancel ){ break; }
				AbstractRidualRobo robo = robots[i];
				robo.start();
			}
			for( int i=0,len=robots.length ; i<len ; i++ ){
				AbstractRidualRobo robo = robots[i];
				robo.join();
			}
		} catch( Throwable t ){
			ProjectLogDAO.instance.recordIssueHistory(
				this.projectId,"buildReport.transform","BuildReportRobo.transform",this.historyId,new Object[]{html,csv,xml},t
			);
		}
	}
	/**
	 * A target whose thread cannot be created or started is logged and skipped, so the array holds
	 * only started threads and may be empty. Null is returned only when there are no simple
	 * targets.
	 */
	private SimpleXSLTTransformRobo[] transformSimple(){
		if(this.simplefiles == null){ return null; }
		ArrayList list = new ArrayList();
		for( int i=this.simplefiles.length-1 ; i>=0 ; i-- ){
			SimpleTransformFiles fls = simplefiles[i];
			try {
				SimpleXSLTTransformRobo robo = new SimpleXSLTTransformRobo( fls.mode , this.document , fls.file );
				robo.start();
				list.add(robo);
			} catch(Throwable t){
				ProjectLogDAO.instance.recordIssueHistory(
					this.projectId,"buildReport.transform","BuildReportRobo.transform",this.historyId,new Object[]{fls.file},t
				);
			}
		}
		return (SimpleXSLTTransformRobo[])list.toArray(new SimpleXSLTTransformRobo[0]);
	}
}
