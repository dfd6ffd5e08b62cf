/*
 * Adds a success test to Californium's code registry: codes 64 to 70 are CoAP responses 2.00 to
 * 2.06.
 */
package com.st.greennet.core.util.coap;

import ch.ethz.inf.vs.californium.coap.CodeRegistry;

public class CoAPMessageCode extends CodeRegistry {

	public static boolean isResponseOK(int code) {
		return code >= 64 && code <= 70;
	}

}
