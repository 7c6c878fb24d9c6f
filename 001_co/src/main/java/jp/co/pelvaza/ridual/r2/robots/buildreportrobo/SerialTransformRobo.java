/*
 * Packs a build's report outputs into one zip file. After copying directories and images, it takes
 * each single-document adapter in turn: the adapter's document is built once, a TransformRobo
 * thread writes it to disk, and the same document is added to the zip as entries. Each multi
 * adapter then repeats this per loaded node. Each TransformRobo is joined before the next one
 * begins, and the cancel flag is checked between adapters and between nodes.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;

import org.w3c.dom.Document;

class SerialTransformRobo extends AbstractZipTransformRobo{
	private final AbstractBuildDocumentTransformAdapter[] adapters;
	private final AbstractMultiTransformAdapter[] madapters;

	public SerialTransformRobo(
		Integer projectId,
		Integer historyId,
		File zipdir,
		File[] copydirs,
		AbstractBuildDocumentTransformAdapter[] adapters,
		AbstractMultiTransformAdapter[] madapters
	) throws Throwable {
		super(projectId,historyId,"transformSerial",zipdir,copydirs);
		this.adapters = adapters;
		this.madapters = madapters;
	}
	protected void play(){
		try{
			// A cancel's early return still passes through the finally below, so the archive is
			// closed either way.
			ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(this.zipfile)));
			try {
				super.copyDirs(zos);
				super.entryImages(zos);
				//設定ファイル等の変換
				for( int i=0,len=adapters.length ; i<len ; i++ ){
					if( this.isCancel ){ return; }
					System.gc();
					AbstractBuildDocumentTransformAdapter adapter = adapters[i];
					// The constructor builds the document, so it can be read right away while the
					// thread's disk output is still running.
					TransformRobo robo = new TransformRobo(adapter);
					robo.start();
					final Document doc = robo.document;
					if(adapter.files != null){
						for( int j=adapter.files.length-1 ; j>=0 ; j-- ){
							TransformFiles files = adapter.files[j];
							super.entryFiles( zos , doc , files.xmlentry , files.mode , files.htmlentry , files.csventry );
						}
					}
					if(adapter.simplefiles != null){
						for( int j=adapter.simplefiles.length-1 ; j>=0 ; j-- ){
							SimpleTransformFiles files = adapter.simplefiles[j];
							super.entrySimpleXSLT( zos , files.mode , files.entry , doc );
						}
					}
					robo.join();
				}
				//多重性のある変換
				for( int i=0,len=madapters.length ; i<len ; i++ ){
					if( this.isCancel ){ return; }
					System.gc();
					this.transformMulti( zos , madapters[i] );
				}
			} finally {
				if( zos != null ){ zos.close(); }
			}
		} catch( Throwable t ){
			RidualServerLogDAO.getInstance().record("Robo.StandaloneTransformRobo",t);
		}
	}
	/**
	 * Builds a separate document and name for each node. The name turns each entry prefix into a
	 * per-node path: prefix "xml/" and name "n1" give "xml/n1.xml". A null node array means there
	 * is nothing to do.
	 */
	private void transformMulti( ZipOutputStream zos , AbstractMultiTransformAdapter madapter ) throws Throwable {
		final AbstractNodable[] nodes = madapter.loadNodes();
		if( nodes == null ){ return; }
		for( int i=nodes.length-1  ; i>=0  ; i-- ){
			if( this.isCancel ){ return; }
			AbstractNodable node = nodes[i];
			Document doc = madapter.buildDocument(node);
			String name = madapter.buildName(node);
			TransformRobo robo = new TransformRobo(madapter,doc,name);
			robo.start();
			//各フォーマット別に変換
			if(madapter.files != null){
				for( int j=madapter.files.length-1 ; j>=0 ; j-- ){
					TransformFiles files = madapter.files[j];
					super.entryFiles( zos , doc
						,files.buildXmlEntry(name)
						,files.mode
						,files.buildHtmlEntry(name)
						,files.buildCsvEntry(name)
					);
				}
			}
			robo.join();
		}
	}
}
