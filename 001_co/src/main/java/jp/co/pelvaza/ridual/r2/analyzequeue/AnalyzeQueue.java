/*
 * Contract for the shared analysis queue that AnalyzeRobo threads drain. Entries are keyed by
 * history, contents and variation, and each carries a crawl depth. A robot takes one entry with
 * dequeue and reports it back with markingAnalyzed once processing ends, whether or not it
 * succeeded. dequeue signals that a history has no work left by throwing AnalyzeComplete rather
 * than returning. markingReserve puts a single target back to reserve status, and removeQueue
 * drops a whole history.
 */
package jp.co.pelvaza.ridual.r2.analyzequeue;

public interface AnalyzeQueue{

 
  //         Entry関連
  // ================================================
  /**
   * キューにエントリーする。<br>
   * 
   * <pre>
   *  エントリルール
   *    1. 同一ホストの同一変換ターゲットが既にキューに登録されている場合はエントリしない。<br>
   *    2. プライオリティ付きで指定する。基本は0（ゼロ）。（エントリ時の設定ではないが、優先度付き予約動作から呼び出された場合は、指定した数値を使う）
   *    3. 登録できた場合は、True
   *    4. ユーザ情報の複数エントリーは、サポートしない。
   * </pre>
   */
  public boolean enqueue(Integer historyId, Integer contentsId, Integer variationId, int depth, int priority) throws Throwable;

  /**
   * キューにエントリーする。<br>
   * 登録できなかった場合でもエラーは発行しない。<br>
   * 登録したエントリが、正しく登録されたことを保証しない。
   */
  public void entry(Integer historyId, Integer contentsId, Integer variationId, int depth) throws Throwable;
  
  /**
   * 解析対象を指定して、予約状態に戻す。ノーチェックでリセットする。<bR>
   * 正しいアイテムが渡されなかった場合は、エラー発生の可能性あり。<br>
   * @param item 予約状態に戻す解析キュー内のオブジェクト。
   * @throws Throwable 予期しないエラー。
   */
  public void markingReserve(AnalyzeTarget item) throws Throwable;

  
  //         Find系
  // ================================================
  
  /**
   * 保持されている全ての履歴IDを返す
   */
  public Integer[] getHistoryIdArray();
  
  /**
   * 全件かつ指定されたステータス(ステータスは現在は１種類のみ)の対象を返す。<br>
   */
  public AnalyzeTarget[] findAnalyzing(Integer historyId, String status) throws Throwable;


  //         解析後登録依頼処理
  // ================================================
  public void markingAnalyzed(AnalyzeTarget target) throws Throwable;
  
  /**
   * Called for a history that is deleted while still being analyzed; the history ID alone selects
   * which entries go.
   */
  public void removeQueue(Integer historyId) throws Throwable; 
  
  
  
  //         dequeue
  // ================================================
  
  /**
   * キューから1件取り出す。１件以上、取り出せない場合（全てが解析中な場合）は、Nullを返す。
   * <pre>
   * 取り出しルール
   *  ※同一ルール内では、同じルールが適応された場合
   *    1. 同一サーバは最大リミットの半分まで<br>
   *       (リミットがあること前提のため、解析対象のリミットは非対応)<br>
   *    2. プライオリティの大きいものを先に<br>
   * 
   * </pre>
   */
  public AnalyzeTarget dequeue() throws AnalyzeComplete, Throwable;

  int countComplete(Integer historyId) throws Throwable;
  int countAll(Integer historyId) throws Throwable;
  int countAnalyzing(Integer historyId) throws Throwable;


}
