/*
 * Gathers the CSS text held inside a style element and parses it with a SAC CSS parser whose
 * document handler is a CSSHandler built from the analysis configuration. Text and comment
 * children are joined in document order and decoded through the processing unit, then parsed as
 * one style sheet. Any failure is written to the project log instead of being thrown to the
 * caller.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import jp.co.pelvaza.ridual.r2.analyzerobo.content.css.CSSHandler;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;

import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.Parser;
import org.w3c.css.sac.helpers.ParserFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * STYLE要素のHTML解析を行います。
 */
public class StyleHtmlElementUnit extends AbstractHtmlElementUnit {
	public String[] getKeys() {return new String[]{"style"};}
	
	public void play(Element elm, HtmlContentProcessingUnit hcpu,
		HtmlAnaConfig config,
		HtmlAnaData htmlAnaData, HtmlNodeAnaData nodeAnaData) {
		
		String text = null;
		try {
			StringBuffer sb = new StringBuffer();
			NodeList list = elm.getChildNodes();
			if(list != null){
				int len = list.getLength();
				for(int i=0;i<len;i++){
					Node child = list.item(i);
					int nType = child.getNodeType();
					// Only text and comment children contribute, using their node values. Any
					// other child node type is skipped.
					if(nType == Node.TEXT_NODE || nType == Node.COMMENT_NODE){
						String val = child.getNodeValue();
						sb.append(val);
					}
				}
			}
			text = sb.toString();
			// If decoding throws, text still holds the undecoded joined string, and the encoding
			// log entry below records that string.
			text = hcpu.decodeSimple(text);
			StringReader sr = new StringReader(text);
			InputSource source = new InputSource(sr);
			Parser parser = new ParserFactory().makeParser();
			parser.setDocumentHandler(
				new CSSHandler(
					config.projectId,
					config.content,
					config.variation,
					config.depth,
					config.filesLimit, 
					config.analyzeOptionFlags,
					true, 
					null));
			
			parser.parseStyleSheet(source);
		}catch(UnsupportedEncodingException usee){
			ProjectLogDAO.instance.recordIssueVariation(config.projectId, "analyze.html",
				"AnalyzeRobo.HTML.unsupportedEncoding",
				config.historyId, config.contentsId, config.variationId,
				new Object[]{hcpu.getRealEncoding(), text}, usee);
		}catch(Throwable t){
			// Every other failure, including parser errors, is logged with just its message, so
			// play never rethrows.
			ProjectLogDAO.instance.recordIssueVariation(config.projectId, "analyze.html",
				"AnalyzeRobo.CSS.parse",
				config.historyId, config.contentsId, config.variationId,
				new Object[]{t.getMessage()}, t);
		}
	}
}
