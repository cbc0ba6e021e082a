/*
 * Raw Comparator for SmbItem lists that puts directories before files and otherwise orders by
 * name, ignoring case.
 */
package tv.dorvafen.client.activity;

import java.util.Comparator;

import tv.dorvafen.settings.utils.SmbItem;

class SmbItemComparator implements Comparator {

	final LocalListActivity localListActivity;

	SmbItemComparator(LocalListActivity localListActivity) {
		this.localListActivity = localListActivity;
	}


	// Directories first, then files, each sorted by name ignoring case
	public int compareSmbItems(SmbItem first, SmbItem second) {
		if (first.isDirectory() && second.isFile()) {
			return -1;
		} else if (first.isFile() && second.isDirectory()) {
			return 1;
		}
		// Two directories named "b" and "A" fall through to name order, so "A" sorts first.
		return first.getName().compareToIgnoreCase(second.getName());
	}

	@Override
	public int compare(Object first, Object second) {
		return compareSmbItems((SmbItem) first, (SmbItem) second);
	}

}
