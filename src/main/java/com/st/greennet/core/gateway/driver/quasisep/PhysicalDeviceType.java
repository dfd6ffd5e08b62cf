/*
 * Base for one kind of physical node payload, reached at its own CoAP path. Each POST finds or
 * creates the sending node, makes sure every logical device of the kind exists and gives each a
 * value event decoded by the subclass. It then applies the status fields to the node. When the
 * node's parent attribute is empty, node status is fetched with a GET to /dstat, repeated until a
 * response is OK. Subclasses supply the logical types, device creation, value decoding and payload
 * printing.
 */
package com.st.greennet.core.gateway.driver.quasisep;

import ch.ethz.inf.vs.californium.coap.POSTRequest;
import ch.ethz.inf.vs.californium.coap.Request;
import ch.ethz.inf.vs.californium.coap.Response;
import ch.ethz.inf.vs.californium.coap.ResponseHandler;

import com.st.greennet.core.gateway.Device;
import com.st.greennet.core.gateway.Gateway;
import com.st.greennet.core.gateway.Node;
import com.st.greennet.core.gateway.event.DeviceEvent;
import com.st.greennet.core.gateway.event.ValueChangeEvent;
import com.st.greennet.core.gateway.value.Value;
import com.st.greennet.core.util.GNMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class PhysicalDeviceType {
	public final String path;
	public final String readingType;
	public final Device.State initialState;
	public final int payloadValueLength;
	
	protected PhysicalDeviceType(
		String path, 
		String readingType, 
		Device.State initialState,
		int payloadValueLength
	) {
		this.path = path;
		this.readingType = readingType;
		this.initialState = initialState;
		this.payloadValueLength = payloadValueLength;
	}

	/**
	 * Node identity comes from the peer address via Driver.getId, so the Driver singleton must
	 * already exist.
	 */
	public void processPOSTRequest(POSTRequest request) {
		final Node node = Gateway.singleton().findOrCreateNode(
				Driver.singleton.getId(request.getPeerAddress()), 
				request.getPeerAddress()
			);
		
		createAllLogicalDevicesForNodeAndProduceFirstValueEvent(node, request);
		HashMap<String, String> status = GNMessage.getStatusFromPayload(request, payloadValueLength + 8);
		Driver.singleton.updateNodeAttributes(node.identifier, status);    

		//  /dstat etc...
		if ("".equals(node.getAttributes().get(Node.ATTRIBUTE_NETWORKPARENT))){
			Driver.singleton.coapClient.performRequestUntilSuccess(
					CoAPClient.Method.GET, 
					node.getIpAddress(), 
					"/dstat", 
					null, 
					new ResponseHandler(){
						@Override
						public void handleResponse(Response response) {
							// Parsed from offset 0, unlike the POST payload, which is offset by
							// the value length plus 8.
							final HashMap<String, String> status = GNMessage.getStatusFromPayload(response, 0);	
							System.out.println("status of " + status.size() + ":  ");
							for (String key : status.keySet()) {
								String value = status.get(key);
								System.out.println(key + " : " + value + ",  ");
							}
							System.out.println("");
							Driver.singleton.updateNodeAttributes(node.identifier, status);		
						}
					}, 
					CoAPClient.ResponsePathPolicy.CHECK
				);
		}
		
	}

	/**
	 * With a null request the devices are only made to exist, and no value events are produced.
	 */
	public void createAllLogicalDevicesForNodeAndProduceFirstValueEvent(Node node, Request request) {
		for (com.st.greennet.service.Device.LogicalDeviceType logicalDeviceType : getLogicalDeviceTypes()) {
			Device device = node.findOrCreateDevice(this, logicalDeviceType);
			if (request != null) {	
				printLogicalDeviceTypeSpecificPayload(logicalDeviceType, request);
				Value v = getValue(logicalDeviceType, request);
				DeviceEvent event = new ValueChangeEvent(
					new Date(), 
					device, 
					v
				);
				device.add(event); //TODO also added to gateway?
			}
		}
	}
	
	/**
	 * Creates any missing logical device as a side effect, each with a discovery event.
	 */
	public List<Device> findAllLogicalDevicesForNode(Node node) {
		List<Device> devices = new ArrayList<Device>();
		for (com.st.greennet.service.Device.LogicalDeviceType logicalDeviceType : getLogicalDeviceTypes()) {
			Device device = node.findOrCreateDevice(this, logicalDeviceType);
			devices.add(device);
		}
		return devices;
	}
	
	public String getReadingType(){ return readingType;};
	
	public abstract Value getValue(com.st.greennet.service.Device.LogicalDeviceType type, Request request);
	
	protected abstract com.st.greennet.service.Device.LogicalDeviceType[] getLogicalDeviceTypes();
	
	public abstract Device createLogicalDevice(
		Node node, 
		com.st.greennet.service.Device.LogicalDeviceType logicalDeviceType
	);
	
	protected abstract void printLogicalDeviceTypeSpecificPayload(
		com.st.greennet.service.Device.LogicalDeviceType type, Request request
	);
	
}
