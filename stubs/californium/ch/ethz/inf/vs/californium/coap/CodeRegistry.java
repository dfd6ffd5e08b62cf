// Stand-in for the old Californium API (ch.ethz.inf.vs.californium), which no registry serves:
// the registry of CoAP codes, of which the project uses none directly.
package ch.ethz.inf.vs.californium.coap;

public class CodeRegistry {
}
