// Stand-in for the old Californium API (ch.ethz.inf.vs.californium), which no registry serves:
// a CoAP request, sent by Eclipse Californium 3 through the endpoint of the LocalEndpoint.
package ch.ethz.inf.vs.californium.coap;

import org.eclipse.californium.core.coap.CoAP;
import org.eclipse.californium.core.coap.MessageObserverAdapter;

public abstract class Request extends Message {

	private ResponseHandler handler;

	protected Request(int code) {
		super(code);
	}

	public void registerResponseHandler(ResponseHandler handler) {
		this.handler = handler;
	}

	// sends the request to the host and port of its URI; the response goes to the handler
	public void execute() {
		org.eclipse.californium.core.coap.Request request = new org.eclipse.californium.core.coap.Request(
				CoAP.Code.valueOf(getCode()), CoAP.Type.valueOf(getType().name()));
		request.setURI(getURI());
		request.setPayload(getPayload());
		if (getMID() >= 0)
			request.setMID(getMID());
		request.addMessageObserver(new MessageObserverAdapter() {
			@Override
			public void onResponse(org.eclipse.californium.core.coap.Response response) {
				if (handler != null)
					handler.handleResponse(new Response(response, getURI()));
			}
		});
		request.send();
	}

}
