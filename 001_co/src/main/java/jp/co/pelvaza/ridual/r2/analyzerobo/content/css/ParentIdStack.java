/*
 * Stack of CSS node ids whose top is the current parent; popping the last id or an empty stack
 * leaves the current id null.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.css;

import java.util.ArrayList;

class ParentIdStack extends ArrayList {

	private Integer currentId = null;
	
	public void push(Integer id) {
		super.add(id);
		currentId = id;
	}

	public void pop() {
		try {
			int last = super.size() - 1;
			super.remove(last);
			currentId = (Integer)super.get(last - 1);
		} catch(Throwable t) {
			currentId = null;
		}
	}
	
	public Integer getCurrentId() {
		return currentId;
	}
}
