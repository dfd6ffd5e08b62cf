package com.st.greennet.service;

/**
 * Represents the discovery of a new device on the underlying node.
 */
public interface DeviceDiscoveryEvent extends DeviceEvent {

}
