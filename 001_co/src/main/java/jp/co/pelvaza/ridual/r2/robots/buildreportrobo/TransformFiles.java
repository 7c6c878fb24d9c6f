/*
 * Describes one set of HTML, CSV and XML targets: a mode, three output locations and three zip
 * entry prefixes. Helper methods derive per-name file and entry paths from them.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;

class TransformFiles {
	public final int mode;
	public final File htmlfile;
	public final File csvfile;
	public final File xmlfile;
	public final String htmlentry;
	public final String csventry;
	public final String xmlentry;
	private final static String EXT_XML = ".xml";
	private final static String EXT_HTML = ".html";
	private final static String EXT_CSV = ".csv";
	/**
	 * Stores the three locations as given. The buildXxxFile methods treat them as directories:
	 * csvdir "out" with name "n1" gives out/n1.csv.
	 */
	public TransformFiles(
		int mode,
		File htmldir,File csvdir,File xmldir,
		String htmlentry,
		String csventry,
		String xmlentry
	){
		this.mode = mode;
		this.htmlfile = htmldir;
		this.csvfile = csvdir;
		this.xmlfile = xmldir;
		this.htmlentry = htmlentry;
		this.csventry = csventry;
		this.xmlentry = xmlentry;
	}
	public TransformFiles(
		int mode,
		File htmldir,String htmlFilename,
		File csvdir,String csvFilename,
		File xmldir,String xmlFilename,
		String htmlentry,
		String csventry,
		String xmlentry
	){
		this.mode = mode;
		// A null filename leaves that location null, so the matching writer thread skips that
		// format.
		this.htmlfile = htmlFilename == null ? null : new File(htmldir,htmlFilename);
		this.csvfile = csvFilename == null ? null : new File(csvdir,csvFilename);
		this.xmlfile = xmlFilename == null ? null : new File(xmldir,xmlFilename);
		this.htmlentry = htmlentry;
		this.csventry = csventry;
		this.xmlentry = xmlentry;
	}
	public File buildHtmlFile(String name){
		return this.htmlfile == null ? null : new File( this.htmlfile, name+EXT_HTML );
	}
	public File buildCsvFile(String name){
		return this.csvfile == null ? null : new File( this.csvfile, name+EXT_CSV );
	}
	public File buildXmlFile(String name){
		return this.xmlfile == null ? null : new File( this.xmlfile, name+EXT_XML );
	}
	/**
	 * Uses plain concatenation, so the prefix must carry its own separator: "html/" and "n1" give
	 * "html/n1.html". A null prefix yields null.
	 */
	public String buildHtmlEntry(String name){
		final String filename = name+EXT_HTML;
		return this.htmlentry == null ? null : this.htmlentry + filename;
	}
	public String buildCsvEntry(String name){
		final String filename = name+EXT_CSV;
		return this.csventry == null ? null : this.csventry + filename;
	}
	public String buildXmlEntry(String name){
		final String filename = name+EXT_XML;
		return this.xmlentry == null ? null : this.xmlentry + filename;
	}

}
