package com.st.greennet.core.gateway.test;

import com.st.greennet.core.gateway.Actuator;
import com.st.greennet.core.gateway.Arc;
import com.st.greennet.core.gateway.Gateway;
import com.st.greennet.core.gateway.MotionSensor;
import com.st.greennet.core.gateway.Node;
import com.st.greennet.core.gateway.Sensor;
import com.st.greennet.core.gateway.event.ValueChangeEvent;
import com.st.greennet.core.gateway.value.FloatQuantityValue;
import com.st.greennet.core.gateway.value.IntegerQuantityValue;
import com.st.greennet.core.gateway.value.IntegerVectorValue;
import com.st.greennet.core.gateway.value.StringValue;
import com.st.greennet.core.gateway.value.Unit;
import com.st.greennet.service.Device;

import java.util.Date;

/**
 * Fills a gateway with sample nodes and devices. Identifiers are a prefix, then "0", then i, so
 * i=1 gives "T01" but i=10 gives "T010".
 */
public class DummyGatewayGenerator {
    /**
     * Each node gets an acceleration sensor and a motion sensor. Any exception ends the loop and
     * is only printed, so nodes created before it remain.
     */
    static public void addAccelerationSensors(Gateway gateway, int sensorCount) {
        try {
            for (int i=1; i<=sensorCount; ++i) {
                // create the node
                Node n = new Node(gateway, "A0" + i, null);
                // create the acceleration sensor device, linked to the node previously created
                Sensor d1 = new Sensor(n, Device.LogicalDeviceType.ACCELERATION, com.st.greennet.core.gateway.Device.State.INACTIVE);
                // Each sensor is seeded with a value before it is added; the event producers
                // choose what to generate from that value's class. This three-element vector is
                // changed one element at a time.
                d1.add(new ValueChangeEvent(new Date(), d1, new IntegerVectorValue(new int[]{0, 0, 0})));
                n.addDevice(d1);
                // create the motion detection device, linked to the node previously created
                MotionSensor d2 = new MotionSensor(n, com.st.greennet.core.gateway.Device.State.INACTIVE);
                n.addDevice(d2);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    static public void addCarbonDioxydeSensors(Gateway gateway, int sensorCount) {
        for (int i=1; i<=sensorCount; ++i) {
            Node n = new Node(gateway, "C0" + i, null);
            // create the carbon dioxyde sensor device, linked to the node previously created
            Sensor s = new Sensor(n, Device.LogicalDeviceType.CO2, com.st.greennet.core.gateway.Device.State.INACTIVE);
            // Starts at 1000 + i*100 ppm, e.g. 1100 for i=1.
            s.add(new ValueChangeEvent(new Date(), s, new IntegerQuantityValue(1000 + i * 100, Unit.CarbonDioxyde.PPM)));
            n.addDevice(s);
        }
    }
    /**
     * Motion sensors start at OFF; the random producer toggles them between ON and OFF.
     */
    static public void addMotionSensors(Gateway gateway, int sensorCount) {
        try {
            for (int i=1; i<=sensorCount; ++i) {
                // create the node
                Node n = new Node(gateway, "M0" + i, null);
                // create the motion sensor device, linked to the node previously created
                Sensor s = new Sensor(n, Device.LogicalDeviceType.MOTION, com.st.greennet.core.gateway.Device.State.INACTIVE);
                // assuming OFF is default state
                s.add(new ValueChangeEvent(new Date(), s, new StringValue("OFF")));
                n.addDevice(s);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    static public void addTemperatureSensors(Gateway gateway, int sensorCount) {
        for (int i=1; i<=sensorCount; ++i) {
            // create the node
            Node n = new Node(gateway, "T0" + i, null);
            // create the temperature sensor device, linked to the node previously created
            Sensor s = new Sensor(n, Device.LogicalDeviceType.TEMPERATURE, com.st.greennet.core.gateway.Device.State.INACTIVE);
            // Starts at 20 + i degrees, e.g. 21.0 for i=1.
            s.add(new ValueChangeEvent(new Date(), s, new FloatQuantityValue(20.0f + i, Unit.Temperature.DEGREE_CELSIUS)));
            n.addDevice(s);
        }
    }
    static public void addPressureSensors(Gateway gateway, int sensorCount) {
        for (int i=1; i<=sensorCount; ++i) {
            // create the node
            Node n = new Node(gateway, "P0" + i, null);
            // create the pressure sensor device, linked to the node previously created
            Sensor s = new Sensor(n, Device.LogicalDeviceType.PRESSURE, com.st.greennet.core.gateway.Device.State.INACTIVE);
            // Starts at 860 + i*100 mbar, e.g. 960 for i=1. The random producer keeps pressure
            // within 260 to 1260.
            s.add(new ValueChangeEvent(new Date(), s, new IntegerQuantityValue(860 + i * 100, Unit.AtmosphericPressure.MILLIBAR)));
            n.addDevice(s);
        }
    }
    static public void addLightSensors(Gateway gateway, int sensorCount) {
        for (int i=1; i<=sensorCount; ++i) {
            // create the node
            Node n = new Node(gateway, "L0" + i, null);
            // create the light sensor device, linked to the node previously created
            Sensor s = new Sensor(n, Device.LogicalDeviceType.LIGHT, com.st.greennet.core.gateway.Device.State.INACTIVE);
            // Starts at 260 + i*100 lux, e.g. 360 for i=1.
            s.add(new ValueChangeEvent(new Date(), s, new IntegerQuantityValue(260 + i * 100, Unit.Light.LUX)));
            n.addDevice(s);
        }
    } 
    /**
     * Switch actuators are created ACTIVE, unlike the sensors, and seeded with OFF.
     */
    static public void addSwitches(Gateway gateway, int switchCount) {
        for (int i=1; i<=switchCount; ++i) {
            // create the node
            Node n = new Node(gateway, "S0" + i, null);
            // create the switch device, linked to the node previously created
            Actuator a = new Actuator(n, com.st.greennet.core.gateway.Device.State.ACTIVE);
            // assuming OFF is default state
            a.add(new ValueChangeEvent(new Date(), a, new StringValue("OFF")));
            n.addDevice(a);
        }
    }
    /**
     * One node per i with six devices, seeded like the single-type helpers except pressure, which
     * starts at 260 + i*100, e.g. 360 for i=1.
     */
    static public void addMultiSensors(Gateway gateway, int sensorCount) {
        for (int i=1; i<=sensorCount; ++i) {
            // create the node
            Node n = new Node(gateway, "X0" + i, null);
            // create the carbon dioxyde sensor device, linked to the node previously created
            Sensor s = new Sensor(n, Device.LogicalDeviceType.CO2, com.st.greennet.core.gateway.Device.State.INACTIVE);
            s.add(new ValueChangeEvent(new Date(), s, new IntegerQuantityValue(1000 + i * 100, Unit.CarbonDioxyde.PPM)));
            n.addDevice(s);
            // create the motion detection device, linked to the node previously created
            s = new Sensor(n, Device.LogicalDeviceType.MOTION, com.st.greennet.core.gateway.Device.State.INACTIVE);
            s.add(new ValueChangeEvent(new Date(), s, new StringValue("OFF")));
            n.addDevice(s);
            // create the pressure sensor device, linked to the node previously created
            s = new Sensor(n, Device.LogicalDeviceType.PRESSURE, com.st.greennet.core.gateway.Device.State.INACTIVE);
            s.add(new ValueChangeEvent(new Date(), s, new IntegerQuantityValue(260 + i * 100, Unit.AtmosphericPressure.MILLIBAR)));
            n.addDevice(s);
            // create the light sensor device, linked to the node previously created
            s = new Sensor(n, Device.LogicalDeviceType.LIGHT, com.st.greennet.core.gateway.Device.State.INACTIVE);
            s.add(new ValueChangeEvent(new Date(), s, new IntegerQuantityValue(260 + i * 100, Unit.Light.LUX)));
            n.addDevice(s);
            // create the switch device, linked to the node previously created
            Actuator a = new Actuator(n, com.st.greennet.core.gateway.Device.State.ACTIVE);
            a.add(new ValueChangeEvent(new Date(), a, new StringValue("OFF")));
            n.addDevice(a);
            // create the temperature sensor device, linked to the node previously created
            s = new Sensor(n, Device.LogicalDeviceType.TEMPERATURE, com.st.greennet.core.gateway.Device.State.INACTIVE);
            s.add(new ValueChangeEvent(new Date(), s, new FloatQuantityValue(20.0f + i, Unit.Temperature.DEGREE_CELSIUS)));
            n.addDevice(s);
        }
    }
    /**
     * Router nodes are neither kept nor given devices; anything they need must happen inside the
     * Node constructor.
     */
    static public void addRouters(Gateway gateway, int routerCount) {
        // create the router(s). No device is linked to a router node.
        for (int i=1; i<=routerCount; ++i) {
            new Node(gateway, "R0" + i, null);
        }
    }
    /**
     * Makes the central node the parent of every other node present at call time, routers
     * included, so call it after adding nodes. The central id is not checked against the node
     * list.
     */
    static public void addStarNetwork(Gateway gateway, String centralParentId) {
        // connect the other nodes to the central parent node
        for (com.st.greennet.service.Node child: gateway.getNodes()) {
            if (! child.getIdentifier().equals(centralParentId)) {
                gateway.network.add(new Arc(centralParentId, child.getIdentifier()));
            }
        }
    }
}
