package jp.co.elrerix.swf;

/**
 * ActionRecordをもつタグのインターフェース
 */
public interface hasSWFActionRecord {
	/**
	 * ActionRecord配列を取得する
	 * @return SWFActionRecord[]
	 */
	SWFActionRecord[] getActionRecords();
}
