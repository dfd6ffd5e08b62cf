// Stand-in for the old Californium API (ch.ethz.inf.vs.californium), which no registry serves.
package ch.ethz.inf.vs.californium.coap;

public class GETRequest extends Request {

	public GETRequest() {
		super(1);
	}

}
