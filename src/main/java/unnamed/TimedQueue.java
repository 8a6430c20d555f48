/*
 * Holds up to four MenuPanels and shows them one at a time. When no panel is current, poll takes
 * the next one and stamps its start time. Once that panel's timeoutMillis has passed, poll returns
 * its selectedIndex and drops it; otherwise poll returns -1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TimedQueue
{
	// session-state
	private MenuPanel[] items;
	private MenuPanel current;
	private int head, count;

	public TimedQueue()
	{
		items = null;
		current = null;
		head = count = 0;

		items = new MenuPanel[ 4 ];
	}

	public final boolean isEmpty() {
		if(count == 0) return true;
		return false;
	}

	public final void clear()
	{
		for(int i=0; i< items.length; i++)
			items[i] = null;
		count = 0;
		head = 0;
		current = null;
	}

	public final void enqueue(MenuPanel p)
	{
		// move the waiting panels up to reuse the slots dequeue freed
		if(head > 0) {
			// For example, with head 2 and count 4, slots 2 and 3 move to 0 and 1 and count
			// becomes 2. If all four slots are still taken, p is not stored.
			for(int i=head; i<count; i++) {
				items[i-head] = items[i];
				items[i] = null;
			}
			count -= head;
			head = 0;
		}
		if(count < items.length)
			items[count++] = p;
	}

	private MenuPanel dequeue()
	{
		MenuPanel rval = null;
		if(count > 0) {
			rval = items[head];
			items[head] = null;

			head++;
			if(head >= count) {
				count = 0; head = 0;
			}
		}
		return rval;
	}

	public final int poll() {
		int rval = -1;
		if(current == null) 
		{
			current = dequeue();
			if(current != null)
				current.timeMillis = Util.now();
		} 

		if(current != null) 
			if(Util.now() - current.timeMillis > current.timeoutMillis)
			{
				rval = current.selectedIndex;
				current = null;
			}
		return rval;
	}

	public final void draw(Graphics gr, int w, int y) {
		if(current != null)
			current.paint(gr, w, y);
	}

	public final boolean hasPending() {
		if(isEmpty() && current == null) 
			return false;
		return true;
	}
}
