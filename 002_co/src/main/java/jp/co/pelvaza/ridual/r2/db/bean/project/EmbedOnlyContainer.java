/*
 * Passes the EMBED_ONLY root name, the FLAG_EMBED_ONLY node flag and the history id to
 * AbstractFindByNodeFlagContainer.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

/**
 * Node flag "embed.only" for the history.
 */
public class EmbedOnlyContainer extends AbstractFindByNodeFlagContainer {
	private static final String ELEMENT_NAME_ROOT = "EMBED_ONLY";

	public EmbedOnlyContainer(Integer historyId) {
		super(ELEMENT_NAME_ROOT, HtmlNodeBean.FLAG_EMBED_ONLY, historyId);
	}
}
