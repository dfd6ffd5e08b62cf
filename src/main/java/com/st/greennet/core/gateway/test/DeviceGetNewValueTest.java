/*
 * Empty class that declares no members and no tests.
 */
package com.st.greennet.core.gateway.test;

public class DeviceGetNewValueTest {}
