/*
 * Sends CoAP GET or POST requests to a node address through the Californium library, either once
 * or repeatedly until a response code counts as OK. A single send builds a confirmable request
 * with a random message ID and passes responses to the caller's handler. The retrying wrapper sits
 * between the library and that handler, resending on a bad response and once after a five-second
 * timeout.
 */
package com.st.greennet.core.gateway.driver.quasisep;

import ch.ethz.inf.vs.californium.coap.EndpointAddress;
import ch.ethz.inf.vs.californium.coap.GETRequest;
import ch.ethz.inf.vs.californium.coap.Message;
import ch.ethz.inf.vs.californium.coap.POSTRequest;
import ch.ethz.inf.vs.californium.coap.Request;
import ch.ethz.inf.vs.californium.coap.Response;
import ch.ethz.inf.vs.californium.coap.ResponseHandler;

import com.st.greennet.core.util.coap.CoAPMessageCode;

import java.net.URI;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class CoAPClient
{
	public enum Method { GET, POST };
	public enum ResponsePathPolicy { CHECK, DO_NOT_CHECK };
	
	public void performRequestUntilSuccess(
			final Method method, 
			final EndpointAddress address, 
			final String path, 
			final String content,
			final ResponseHandler handler,
			final ResponsePathPolicy policy
	) {
		new RequestUntilSuccess(
			method, address, path, content, handler, policy
		).run();
	}
	
	/**
	 * Any method other than GET becomes a POST. The path is appended directly to the address, so
	 * it needs its leading slash, as in "/dstat". Returns the random message ID, from 0 to 64999,
	 * or -1 after printing the stack trace of any failure.
	 */
	public int performRequest(
		Method method, EndpointAddress address, String path, 
		String content, ResponseHandler handler
	) {
		try {		
			Request request;
			if (method == Method.GET) {
				request = new GETRequest();
			} else {
				request = new POSTRequest();
			}
			URI uri = new URI("coap://"+address+path);
			request.setURI(uri);		
			request.setType(Message.messageType.CON);
			request.setMID(new Random().nextInt(65000));
			
			request.registerResponseHandler(handler);
			
			if (content != null) {
				// Encoded with the platform default charset.
				request.setPayload(content.getBytes());
			}
			request.execute();
			return request.getMID();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * Sends the request and sends it again while the response code 
	 * is not accepted by CoAPMessageCode.isResponseOK, or once 
	 * if no response has arrived after 5 seconds.
	 */
	class RequestUntilSuccess implements ResponseHandler {
		final Method method;
		final EndpointAddress address;
		final String path;
		final String content;
		final ResponseHandler handler;
		final ResponsePathPolicy policy;
		boolean done;
		
		RequestUntilSuccess(
				final Method method, 
				final EndpointAddress address, 
				final String path, 
				final String content,
				final ResponseHandler handler,
				final ResponsePathPolicy policy
		) {
			this.method = method;
			this.address = address;
			this.path = path;
			this.content = content;
			this.handler = handler;
			this.policy = policy;
			done = false;
		}
		
		void run() {
			send();
			// A daemon timer, so a pending check does not keep the JVM alive; it fires only once,
			// so at most one timeout resend happens.
			Timer t = new Timer(true);
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					if (!done) {
						log("timeout -> resend");
						send();
					}
				}
				
			}, 5000);
		}
		
		private void send() {
			performRequest(method, address, path, content, this);
		}
		
		@Override
		public void handleResponse(Response response) {
			// The caller's handler runs at most once, for the first OK response; a non-OK response
			// is resent immediately, with no delay or retry limit.
			if (!done) {
				boolean isCorrectResponse = CoAPMessageCode.isResponseOK(response.getCode());
				if (isCorrectResponse) {
					done = true;
					handler.handleResponse(response);
					log("OK");
				} else {
					log(
						"incorrect response ("+
						response.getUriPath()+","+
						response.getCode()+") -> resend"
					);
					send();
				}
			} else {
				log("already done");
			}
		}
		
		private void log(String s) {
			System.out.println("["+path+"] "+s);
		}
	}
}
