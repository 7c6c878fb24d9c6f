package jp.co.pelvaza.ridual.r2.filelistmaker;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;

/**
 * Sites listed in the site combo; nothing is selected until the user picks a site, and a new
 * list clears the selection.
 */
class SiteComboBoxModel extends AbstractListModel implements ComboBoxModel {
	private AnalyzeSiteConfigBean[] items = new AnalyzeSiteConfigBean[0];
	private Object selected = null;

	public void setItemList(AnalyzeSiteConfigBean[] items) {
		// The old size is read before the array is replaced, since the removed interval needs it.
		final int old = this.items.length;
		this.items = items;
		this.selected = null;
		// Events fire only for non-empty ranges, so no interval ends at -1.
		if (0 < old) {
			super.fireIntervalRemoved(this, 0, old - 1);
		}
		// items must not be null; an empty array clears the list.
		if (0 < items.length) {
			super.fireIntervalAdded(this, 0, items.length - 1);
		}
	}

	public int getSize() {return this.items.length;}
	public Object getElementAt(int index) {return this.items[index];}

	public void setSelectedItem(Object item) {
		this.selected = item;
		// (-1, -1) is how a combo model tells its combo that the selection changed.
		super.fireContentsChanged(this, -1, -1);
	}

	// null while no site is chosen.
	public Object getSelectedItem() {return this.selected;}
}
