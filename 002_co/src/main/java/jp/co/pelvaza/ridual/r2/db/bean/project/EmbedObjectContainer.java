package jp.co.pelvaza.ridual.r2.db.bean.project;

/**
 * Matches the node flag "embed.+object" for the history.
 */
public class EmbedObjectContainer extends AbstractFindByNodeFlagContainer {
	private static final String ELEMENT_NAME_ROOT = "EMBED_OBJECT";

	public EmbedObjectContainer(Integer historyId) {
		super(ELEMENT_NAME_ROOT, HtmlNodeBean.FLAG_EMBED_OBJECT, historyId);
	}
}
