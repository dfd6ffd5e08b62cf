// Stand-in for a GreenNet mote, a sensor node: a device, which is not rebuilt here. One process plays
// one mote on Eclipse Californium 3, at its own loopback address, with the status and the reading types
// it is given; readings typed on its standard input go to the gateway. It is not part of the bundle.
//   java -cp "target/felix/bundle/*" stubs/mote/com/st/greennet/mote/Mote.java
//        --gateway 127.0.0.1:5683 --address 127.0.0.2 --types temp,acc,switch
//        [--parent 1] [--channel 26] [--power 3] [--vdd 3.0] [--interval 60]
package com.st.greennet.mote;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.CoapServer;
import org.eclipse.californium.core.coap.CoAP.ResponseCode;
import org.eclipse.californium.core.coap.MediaTypeRegistry;
import org.eclipse.californium.core.config.CoapConfig;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.server.resources.CoapExchange;
import org.eclipse.californium.elements.config.Configuration;
import org.eclipse.californium.elements.config.UdpConfig;

public class Mote {

	// reading types by name, as the gateway's device types number them; another name is offered as it is
	static final Map<String, String> READING_TYPES = Map.of(
			"temp", "0", "acc", "2", "co2", "3", "switch", "5", "pressure", "6", "light", "7");

	final String gateway;
	final List<String> types;
	final int parent, channel, power, interval;
	final double vdd;

	private final CoapEndpoint endpoint;
	private final CoapServer server;
	// gateway path of each subscribed reading type
	private final Map<String, String> subscriptions = new HashMap<>();
	private boolean led;

	public Mote(InetSocketAddress gateway, String address, List<String> types,
			int parent, int channel, int power, double vdd, int interval) {
		this.gateway = "coap://" + gateway.getHostString() + ":" + gateway.getPort();
		this.types = types;
		this.parent = parent;
		this.channel = channel;
		this.power = power;
		this.vdd = vdd;
		this.interval = interval;
		CoapConfig.register();
		UdpConfig.register();
		Configuration configuration = Configuration.createStandardWithoutFile();
		endpoint = new CoapEndpoint.Builder().setConfiguration(configuration)
				.setInetSocketAddress(new InetSocketAddress(address, 0)).build();
		server = new CoapServer(configuration);
		server.addEndpoint(endpoint);
		server.add(new Get("dstat") {
			void get(CoapExchange exchange) {
				exchange.respond(ResponseCode.CONTENT, status());
			}
		}, new Get("dcap") {
			void get(CoapExchange exchange) {
				exchange.respond("mote " + address + ": " + String.join(", ", types));
			}
		}, new Get("upt") {
			void get(CoapExchange exchange) {
				exchange.respond("upt/0: " + types.size() + " meter readings");
			}
		}.add(new CoapResource("0").add(new Get("mr") {
			void get(CoapExchange exchange) {
				List<String> lines = new ArrayList<>();
				for (int i = 0; i < types.size(); i++)
					lines.add("/upt/0/mr/" + i + "-rt/" + READING_TYPES.getOrDefault(types.get(i), types.get(i)));
				exchange.respond(String.join("\n", lines));
			}
		})), new CoapResource("edev").add(new CoapResource("0").add(new CoapResource("sub") {
			// content: /upt/0/mr/<reading type>/r /<gateway path>
			@Override
			public void handlePOST(CoapExchange exchange) {
				String[] content = exchange.getRequestText().split(" ");
				String readingType = content[0].split("/")[4];
				synchronized (Mote.this) {
					subscriptions.put(readingType, content[1]);
				}
				log("subscribed: reading type " + readingType + " to " + content[1]);
				exchange.respond(ResponseCode.CHANGED, readingType);
			}
		}, new CoapResource("led") {
			@Override
			public void handlePOST(CoapExchange exchange) {
				String state = exchange.getRequestText();
				if (!state.equals("WON") && !state.equals("WOFF")) {
					exchange.respond(ResponseCode.BAD_REQUEST, state);
					return;
				}
				synchronized (Mote.this) {
					led = state.equals("WON");
				}
				log("LED " + (led ? "ON" : "OFF"));
				exchange.respond(ResponseCode.CHANGED, state);
			}
		})));
	}

	// binds its address and registers with the gateway
	public void start() throws Exception {
		server.start();
		log("at " + endpoint.getAddress() + ", registering with " + gateway);
		CoapResponse response = client("/edev").post("", MediaTypeRegistry.TEXT_PLAIN);
		log("registration " + (response == null ? "unanswered" : response.getCode()));
	}

	public void stop() {
		server.destroy();
	}

	public synchronized boolean isLedOn() {
		return led;
	}

	// a reading such as "temp 21.5", "acc 10 -20 980", "co2 800", "pressure 1013", "light 300", "switch"
	public boolean send(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		String path;
		synchronized (this) {
			path = subscriptions.get(READING_TYPES.getOrDefault(words[0], words[0]));
		}
		if (path == null) {
			log("not subscribed to " + words[0] + ": reading not sent");
			return false;
		}
		byte[] status = status();
		// the value (at most 4 bytes a word), 8 further bytes, the status
		ByteBuffer payload = ByteBuffer.allocate(4 * (words.length - 1) + 8 + status.length);
		switch (words[0]) {
		case "temp":
			payload.putShort((short) Math.round(Double.parseDouble(words[1]) * 10));
			break;
		case "light":
			payload.putInt(Integer.parseInt(words[1]));
			break;
		default:
			for (int i = 1; i < words.length; i++)
				payload.putShort(Short.parseShort(words[i]));
		}
		payload.put(new byte[8]).put(status);
		CoapResponse response = client(path).post(
				Arrays.copyOf(payload.array(), payload.position()), MediaTypeRegistry.APPLICATION_OCTET_STREAM);
		log(line + " -> " + path + ": " + (response == null ? "unanswered" : response.getCode()));
		return true;
	}

	// control byte, then parent (2 bytes), channel, power, VDD (volts x 1000 / 16), interval (3 bytes, least significant first)
	byte[] status() {
		int v = (int) (vdd * 1000 / 16);
		return new byte[] { 0x1F, (byte) (parent >> 8), (byte) parent, (byte) channel, (byte) power, (byte) v,
				(byte) interval, (byte) (interval >> 8), (byte) (interval >> 16) };
	}

	private CoapClient client(String path) {
		CoapClient client = new CoapClient(gateway + path);
		client.setEndpoint(endpoint);
		return client;
	}

	private void log(String s) {
		System.out.println("[Mote " + endpoint.getAddress().getHostString() + "] " + s);
	}

	private abstract static class Get extends CoapResource {
		Get(String name) {
			super(name);
		}

		abstract void get(CoapExchange exchange);

		@Override
		public void handleGET(CoapExchange exchange) {
			get(exchange);
		}
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> settings = new HashMap<>(Map.of("gateway", "127.0.0.1:5683", "address", "127.0.0.2",
				"types", "temp", "parent", "1", "channel", "26", "power", "3", "vdd", "3.0", "interval", "60"));
		for (int i = 0; i + 1 < args.length; i += 2)
			settings.put(args[i].replaceFirst("^--", ""), args[i + 1]);
		String[] gateway = settings.get("gateway").split(":");
		Mote mote = new Mote(new InetSocketAddress(gateway[0], Integer.parseInt(gateway[1])), settings.get("address"),
				List.of(settings.get("types").split(",")), Integer.parseInt(settings.get("parent")),
				Integer.parseInt(settings.get("channel")), Integer.parseInt(settings.get("power")),
				Double.parseDouble(settings.get("vdd")), Integer.parseInt(settings.get("interval")));
		mote.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			if (!line.isBlank()) {
				try {
					mote.send(line);
				} catch (IOException | RuntimeException e) {
					mote.log("reading not sent: " + e);
				}
			}
		}
		mote.stop();
	}

}
