/*
 * Registers a newly seen node by sending it a fixed chain of CoAP requests: device status, device
 * capabilities, usage point, meter readings, and then one subscription for each reading type
 * found. The chain runs because each response handler records the new state and then issues the
 * next request. start() only sends the first request. Every request goes through
 * runCOAPRequestUntilSuccess to the stored peer address, and its handler is wrapped so that any
 * response arriving after stop() is dropped. The constructor resets the gateway node for that
 * address and binds the node to this process.
 */
package com.st.greennet.core.gateway.driver.quasisep;

import ch.ethz.inf.vs.californium.coap.EndpointAddress;
import ch.ethz.inf.vs.californium.coap.Request;
import ch.ethz.inf.vs.californium.coap.Response;
import ch.ethz.inf.vs.californium.coap.ResponseHandler;

import com.st.greennet.core.gateway.Device;
import com.st.greennet.core.gateway.Gateway;
import com.st.greennet.core.gateway.Node;
import com.st.greennet.core.gateway.driver.quasisep.CoAPClient.Method;
import com.st.greennet.core.gateway.driver.quasisep.CoAPClient.ResponsePathPolicy;
import com.st.greennet.core.util.GNMessage;

import java.util.HashMap;

public class RegistrationProcess {

	/**
	 * The handlers set these values in this order as their responses arrive.
	 */
	public static enum State {
		NODE_DISCOVERED,
		NODE_ATTRIBUTES_OK,
		NODE_CAPABILITIES_OK,
		NODE_USAGE_POINT_DISCOVERED,
		NODE_METER_READING_DISCOVERED,
		NODE_REGISTERED
	}

	//////////////////////////////////////////////////////////////////////
	//
	//		Fields of a RegistrationProcess
	//
	//////////////////////////////////////////////////////////////////////

	public final EndpointAddress address;
	/**
	 * Looked up or created through the Gateway in the constructor and reset with this process, so
	 * later steps change that shared node.
	 */
	public final Node node;

	private State state;
	/**
	 * Checked by ResponseHandlerWrapper each time a response arrives. It is true from
	 * construction, and once stop() clears it nothing in this class sets it back.
	 */
	private boolean isActive;



	//////////////////////////////////////////////////////////////////////
	//
	//		Constructor of a RegistrationProcess
	//
	//////////////////////////////////////////////////////////////////////

	public RegistrationProcess(Request initialIncomingRequest) {
		this.address = initialIncomingRequest.getPeerAddress();

		// The node key is the driver's id for the peer address of the first incoming request, and
		// that same address is used for every later request.
		this.node = Gateway.singleton().findOrCreateNode(Driver.singleton.getId(address), address);
		this.node.reset(this);
		state = State.NODE_DISCOVERED;

		isActive = true;
	}



	//////////////////////////////////////////////////////////////////////
	//
	//		Getting started
	//
	//////////////////////////////////////////////////////////////////////

	public void start() {
		// Sends only the "/dstat" request; every later step is started from the previous step's
		// response handler.
		getNodeAttributes();
	}

	public void stop() {
		// Requests already sent are not withdrawn here; their responses are dropped by
		// ResponseHandlerWrapper because this flag is now false.
		isActive = false;
	}

	public RegistrationProcess.State getState() {
		return state;
	}



	//////////////////////////////////////////////////////////////////////
	//
	//		Registration steps
	//
	//////////////////////////////////////////////////////////////////////


	public void getNodeAttributes() {
		// The "/dstat" reply is parsed as status entries starting at payload offset 0 and stored
		// as the node's attributes.
		runCOAPGetRequestUntilSuccess("/dstat", new ResponseHandler() {
			public void handleResponse(Response response) {
				
				//saving status and parse
				HashMap<String, String> status = GNMessage.getStatusFromPayload(response, 0);
				
				System.out.println("status of " + status.size() + ":  ");
				for (String key : status.keySet()) {
					String value = status.get(key);
					System.out.println(key + " : " + value + ",  ");

				}
				System.out.println("");
				// Saving node identifier
				String nodeIdentifier = Driver.singleton.getId(response.getPeerAddress());
				
				Driver.singleton.updateNodeAttributes(nodeIdentifier, status);
				
				state = State.NODE_ATTRIBUTES_OK;
				// The capabilities request is sent only after the attributes have been saved.
				getDeviceCapacities();
			}
		}, ResponsePathPolicy.CHECK);
	}
	public void getDeviceCapacities() {
		
		// The "/dcap" payload is only printed and not parsed; this response just moves the chain
		// on to the usage point.
		runCOAPGetRequestUntilSuccess("/dcap", new ResponseHandler() {
			public void handleResponse(Response response) {
				
				state = State.NODE_CAPABILITIES_OK;
				System.out.print("capacity of " + response.getPayloadString());
				
				getUsagePoint();
			}
		}, ResponsePathPolicy.CHECK);
	}


	public void getUsagePoint() {
		// Only the arrival of a "/upt" response matters here; its payload is not read before the
		// meter readings are requested.
		runCOAPGetRequestUntilSuccess("/upt", new ResponseHandler() {
			public void handleResponse(Response response) {
				
				state = State.NODE_USAGE_POINT_DISCOVERED;
				getMeterReadings();
			}
		}, ResponsePathPolicy.CHECK);
	}
	public void getMeterReadings() {
		runCOAPGetRequestUntilSuccess("/upt/0/mr", new ResponseHandler() {
			public void handleResponse(Response response) {		
				state = State.NODE_METER_READING_DISCOVERED;
				// The payload holds one meter reading per line. The reading type is the segment
				// after the first "/" in the text after the first "-": for the line "a-b/5/c",
				// split("-")[1] is "b/5/c" and split("/")[1] is "5". These splits run outside the
				// try, so a line without those separators throws out of the handler.
				for (String mr :  response.getPayloadString().split("\n")) {
					String rt = mr.split("-")[1].split("/")[1];
					System.out.println("[getMeterReading] rt -> " + rt);
					try {
						// Any exception in the lookup, in device creation, in the state change or
						// in subscribe marks the node DOWN. Because of the check just below, a
						// later line that succeeds does not set it back to REGISTERED.
						PhysicalDeviceType physicalDeviceType = Driver.singleton.findPhysicalDeviceType(rt);
						physicalDeviceType.createAllLogicalDevicesForNodeAndProduceFirstValueEvent(node, null);
						if (node.getState() != Node.State.DOWN)
							node.setState(Node.State.REGISTERED);
						// One subscription request is sent per reading line that resolves to a
						// known type.
						subscribe(physicalDeviceType);
					}
					catch (Exception e) {
						System.out.println("WARNING: Unknown device type: " + rt);
						node.setState(Node.State.DOWN);
					}
				}
			}
		}, ResponsePathPolicy.CHECK);
	}
	
	public void subscribe(PhysicalDeviceType physicalDeviceType) {
		// Posts to "/edev/0/sub" with content built from the type's reading type and path; for a
		// temperature type that is "/upt/0/mr/0/r /temp". The ack payload is read as a reading
		// type, the logical devices of that type on this node are set ACTIVE, and the state
		// becomes NODE_REGISTERED.
		runCOAPPostRequestUntilSuccess(
				"/edev/0/sub",											// Resource to subscribe to.
				"/upt/0/mr/" + physicalDeviceType.readingType + "/r /" + physicalDeviceType.path,	// Observe Option for response.
				new ResponseHandler() {									// Ack handler.
					public void handleResponse(Response response) {
						try {
							String rt = response.getPayloadString();
							
							// This local variable hides the method parameter: the type is looked
							// up again from the ack payload, not taken from the subscription that
							// was sent.
							PhysicalDeviceType physicalDeviceType = 
									Driver.singleton.findPhysicalDeviceType(rt);
							for (Device device : physicalDeviceType.findAllLogicalDevicesForNode(node)) {
								device.setState(com.st.greennet.core.gateway.Device.State.ACTIVE);
							}
							state = State.NODE_REGISTERED;
						}
						catch (Exception e) {
							System.out.println("ERROR: Node device not coresponding to the reading type!!!");
							e.printStackTrace();
						}
					}
				}, ResponsePathPolicy.DO_NOT_CHECK);
		
	}

	//////////////////////////////////////////////////////////////////////
	//
	//		COAP requests
	//
	//////////////////////////////////////////////////////////////////////

	private void runCOAPGetRequestUntilSuccess(String path, ResponseHandler handler, ResponsePathPolicy responsePathPolicy) {
		runCOAPRequestUntilSuccess(Method.GET, path, null, handler, responsePathPolicy);
	}

	private void runCOAPPostRequestUntilSuccess(String path, String content, ResponseHandler handler, ResponsePathPolicy responsePathPolicy) {
		runCOAPRequestUntilSuccess(Method.POST, path, content, handler, responsePathPolicy);
	}

	private void runCOAPRequestUntilSuccess(Method method, String path, String content, ResponseHandler handler, ResponsePathPolicy responsePathPolicy) {
		// Every request targets the address captured in the constructor, and each handler is
		// wrapped so that isActive is checked when the response is handled.
		Driver.singleton.coapClient.performRequestUntilSuccess(method, address, path, content, new ResponseHandlerWrapper(handler), responsePathPolicy);
	}

	// Drops responses once the registration process has been stopped.
	class ResponseHandlerWrapper implements ResponseHandler {
		ResponseHandler handler;
		ResponseHandlerWrapper(ResponseHandler handler) {
			this.handler = handler;
		}
		public void handleResponse(Response response) {
			// The flag is read when the response comes in, not when the request was sent, so a
			// response arriving after stop() is dropped even if the request was sent earlier.
			if (isActive) {
				handler.handleResponse(response);
			}
		}
	}

}
