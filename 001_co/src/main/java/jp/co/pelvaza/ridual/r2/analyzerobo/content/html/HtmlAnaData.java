/*
 * Keeps per-document state while nodes are walked. Push and pop switch on the node's stacking
 * kind: they keep a stack of open form nodes and a table nesting depth whose peak is remembered.
 * Each push must be paired with a pop for the same node, or the stack and the depth drift.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import java.util.Stack;

class HtmlAnaData {

	/// 深さに関する情報
	private int tableDepth = 0;
	/**
	 * Pops never lower this, so it records the deepest nesting seen. For example, two nested
	 * tables push the depth to 1 and then 2, and after both pops the depth is 0 while the max
	 * stays 2.
	 */
	private int tableDepthMax = 0;
	
	/// フォーム関連
	// スタックされるノードの解析データ
	public final Stack formNodeAnaDataStack = new Stack();

	
	/**
	 * 
	 * @param nodeAnaData
	 */
	public void push( HtmlNodeAnaData nodeAnaData ) {
		
		switch ( nodeAnaData.stacking ) {

		case HtmlNodeAnaData.STACKING_NONE:
			break;
			
		case HtmlNodeAnaData.STACKING_FORM:
			// form : form 要素で、form のオブジェクトプロパティと、formパラメータバッファは共に同じオブジェクト
			formNodeAnaDataStack.push(nodeAnaData);
			break;

		case HtmlNodeAnaData.STACKING_TABLE:
			// Table 
			this.pushTableDepth();
			break;
	
		default:
			break;
		}
	}
	
	public void pop( HtmlNodeAnaData nodeAnaData ) {
		
		switch ( nodeAnaData.stacking ) {

		case HtmlNodeAnaData.STACKING_NONE:
			break;
			
		// Popping an empty Stack throws EmptyStackException, so a form pop needs an earlier form
		// push.
		case HtmlNodeAnaData.STACKING_FORM:
			// Form
			formNodeAnaDataStack.pop();
			break;

		case HtmlNodeAnaData.STACKING_TABLE:
			// Table 
			this.popTableDepth();
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Table の深さの増加
	 */
	private void pushTableDepth() {
		
		this.tableDepth++;
		
		if ( this.tableDepthMax < this.tableDepth ) {
			this.tableDepthMax = this.tableDepth;
		}
	}
	
	/**
	 * Table の深さの減少
	 */
	private void popTableDepth() {
		
		this.tableDepth--;
	}

	public Integer getMaxTableDepth() {
		return new Integer(tableDepthMax);
	}
	
}
