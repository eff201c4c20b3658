/*
 * Walks every tab of a TabStrip in index order, handing each one to a TabConsumer callback.
 */
package app.tabs;

class TabVisitor {
	private final TabStrip tabHost;

	TabVisitor(TabStrip tabHost) {
		this.tabHost = tabHost;
	}

	void forEachTab(TabConsumer consumer) {
		// Read once, so changes made by the consumer don't widen the loop.
		int tabCount = tabHost.getTabCount();

		if (tabCount <= 0) {
			return;
		}

		for (int index = 0; index < tabCount; ++index) {
			consumer.accept(tabHost.getTabAt(index));
		}
	}

	interface TabConsumer {
		void accept(Tab tab);
	}
}
