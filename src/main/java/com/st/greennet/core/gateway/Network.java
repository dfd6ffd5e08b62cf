/*
 * Keeps the gateway's parent-to-child arcs, with add keeping one parent arc per child, and reports
 * each arc added or dropped to the gateway as a discovery or expiration event.
 */
package com.st.greennet.core.gateway;

import com.st.greennet.core.gateway.event.NetworkArcDiscoveryEvent;
import com.st.greennet.core.gateway.event.NetworkArcExpirationEvent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Network {
	private final Gateway gateway;
	private final Set<Arc> arcs;
	
	public Network(Gateway gateway)
	{
		this.gateway = gateway;
		arcs = Collections.synchronizedSet(new HashSet<Arc>());
	}
	
	/**
	 * Scans for an arc with the same child. If the parent is also the same, the call does nothing.
	 * If the parent differs, the old arc is dropped first so the new one replaces it. Only the
	 * first match is handled, because the loop breaks after it.
	 */
	public synchronized void add(Arc arc)
	{
		System.out.println("[Network.add] "+arc.parent+", "+arc.child);
		boolean arcAlreadyExists = false;
		Iterator<Arc> iterator = arcs.iterator();
		while (iterator.hasNext()) {
			Arc existing = iterator.next();
			boolean isSameChild = arc.child.equals(existing.child);
			if (isSameChild) {
				boolean isSameParent = arc.parent.equals(existing.parent);
				if (isSameParent) {
					arcAlreadyExists = true;
				} else {
					remove(iterator, existing);
				}
				break;				
			}
		}
		
		if (!arcAlreadyExists) {
			arcs.add(arc);
			gateway.register(
				new NetworkArcDiscoveryEvent(
					null, // TODO which service!
					arc.parent,
					arc.child
				)
			);
		}
	}

	private synchronized void remove(Iterator<Arc> iterator, Arc arc) {
		System.out.println("[Network.remove] "+arc.parent+", "+arc.child);
		iterator.remove();
		gateway.register(
			new NetworkArcExpirationEvent(
				null, // TODO which service!
				arc.parent,
				arc.child
			)
		);
	}

	/**
	 * Returns the live synchronized set, not a copy, so callers must lock the set itself while
	 * iterating it.
	 */
	public final Set<Arc> getArcs() {
		return this.arcs;
	}
}
