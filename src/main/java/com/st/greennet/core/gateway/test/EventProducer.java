/*
 * Periodic simulator base. Once started, a daemon timer walks all gateway nodes on each tick and
 * asks the subclass for one node event per node. It then asks for a device event for each device,
 * with the given percentage chance. Subclasses supply both generateOneEvent methods, and stop
 * cancels the timer.
 */
package com.st.greennet.core.gateway.test;

import com.st.greennet.core.gateway.Gateway;
import com.st.greennet.service.Device;
import com.st.greennet.service.Node;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public abstract class EventProducer {
    
    final Random randomNumberGenerator;
    final Gateway gateway;
    final long intervalInMilliSeconds;
    /**
     * Percentage compared against nextInt(100), so 30 gives each device about a 30% chance per
     * tick; 0 disables device events and 100 or more fires on every device.
     */
    final int probability;
    final Timer timer;
    
    public EventProducer(Gateway gateway, long intervalInMilliSeconds, int probability) {
        this.gateway = gateway;
        this.randomNumberGenerator = new Random();
        this.intervalInMilliSeconds = intervalInMilliSeconds;
        this.probability = probability;
        // Daemon timer, so it does not keep the JVM alive on its own.
        this.timer = new Timer(true);
    }
    
    public void start() {
        this.timer.schedule(new TimerTask() {
            public void run() {
                for (Node n: gateway.getNodes()) {
                    // Node events run on every tick, with no probability check.
                    generateOneEvent((com.st.greennet.core.gateway.Node) n);
                    for (Device d: n.getDevices()) {
                        if (randomNumberGenerator.nextInt(100) < probability) {
                            generateOneEvent((com.st.greennet.core.gateway.Device) d);
                        }
                    }
                }
            }
        }, 5000, this.intervalInMilliSeconds);
    }
    
    public void stop() {
        // A cancelled Timer cannot be rescheduled, so start cannot be called again after stop.
        this.timer.cancel();
    }
    
    abstract void generateOneEvent(com.st.greennet.core.gateway.Node node);
    abstract void generateOneEvent(com.st.greennet.core.gateway.Device device);
    
}
