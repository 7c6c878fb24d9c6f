package jp.co.pelvaza.ridual.r2.db.bean.project.log;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.project.AbstractProjectNodable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * プロジェクトログの補足情報（例外のメッセージ、クラス名、スタックトレースなど）を保持するJavaBeanクラスです。
 */
public class ProjectLogSupplementBean extends AbstractProjectNodable {
	/**
	 * Same child names as the server log supplement; only the root name differs.
	 */
	private static final String ELEMENT_NAME_ROOT = "PROJECT_LOG_SUPPLEMENT";
	private static final String ELEMENT_NAME_NAME = "NAME";
	private static final String ELEMENT_NAME_VALUE = "VALUE";

	/** PKEY */
	private Integer id;
	/** ログID */
	private Integer logId;
	/** 名前 */
	private String name;
	/** 値 */
	private String value;

	/**
	 * Writes the name and value only; the ids are never written.
	 */
	public Node buildNode(Integer projectId, int mode, Document doc) {
		// projectId and mode do not change the element.
		Element elm = doc.createElement(ELEMENT_NAME_ROOT);
		super.buildTextElement(elm, ELEMENT_NAME_NAME, this.name);
		super.buildTextElement(elm, ELEMENT_NAME_VALUE, this.value);
		return elm;
	}

	/**
	 * A supplement is a leaf for every mode, so null is returned.
	 */
	public AbstractNodable[] loadChild(Integer projectId, int mode) {
		return null;
	}

	/**
	 * @return idを戻します。
	 */
	public Integer getId() {
		return id;
	}
	/**
	 * @param id id を設定します。
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	/**
	 * @return logIdを戻します。
	 */
	public Integer getLogId() {
		return logId;
	}
	/**
	 * @param logId logId を設定します。
	 */
	public void setLogId(Integer logId) {
		this.logId = logId;
	}
	/**
	 * @return nameを戻します。
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name name を設定します。
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return valueを戻します。
	 */
	public String getValue() {
		return value;
	}
	/**
	 * @param value value を設定します。
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
