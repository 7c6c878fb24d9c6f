/*
 * Parses text/css content with a SAC parser and hands the parse events to a CSSHandler, which
 * records nodes and follows links. Setup and parse failures are logged against the variation and
 * never thrown.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.css;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import jp.co.pelvaza.ridual.r2.analyzerobo.content.ContentProcessingUnitCommon;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.Parser;
import org.w3c.css.sac.helpers.ParserFactory;

public class CSSContentProcessingUnit extends ContentProcessingUnitCommon {

	{
		// Runs for every new instance and sets the system property that ParserFactory reads in
		// makeParser to choose the parser class, so it must come before processing.
		String parser = RidualResource.ANALYZEROBO_PROPERTIES.getString("org.w3c.css.sac.parser");
		System.setProperty("org.w3c.css.sac.parser", parser);
	}

	public CSSContentProcessingUnit() {
		super();
	}
	
	@Override
	public String[] getKeys() {
		return new String[]{ "text/css" };
	}

	@Override
	public void processing(final Integer projectId, final ContentsBean content, final ContentsVariationBean variation, final int depth, final int filesLimit, final int analyzeOptionFlags, final byte[] data) {
		// The type is set before parsing, so the variation keeps it even when parsing fails.
		variation.setType(ContentsVariationBean.TYPE_HTMLACCESSORY_STYLESHEETFILE_CSS);
		try {
			InputStreamReader reader = new InputStreamReader(
					new ByteArrayInputStream(data), charsetname);
			
			InputSource source = new InputSource(reader);
			Parser parser = (new ParserFactory()).makeParser();
			parser.setDocumentHandler(new CSSHandler(projectId, content, variation, depth, filesLimit, analyzeOptionFlags, false, null));
			
			// Parse errors are logged with their message; the outer catch covers decoding and
			// handler setup, such as building the content URL, and logs no parameters.
			try {
				parser.parseStyleSheet(source);
			} catch(Throwable t) {
				ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze.css", "AnalyzeRobo.CSS.parse", content.getHistoryId(), content.getId(), variation.getId(), new Object[]{ t.getMessage() }, t);
			}
		} catch(Throwable t) {
			ProjectLogDAO.instance.recordIssueVariation(projectId, "analyze.css", "AnalyzeRobo.CSS", content.getHistoryId(), content.getId(), variation.getId(), null, t);
		}
	}
}
