/*
 * Background thread that listens on a TCP port and serves one peer at a time. Each line the peer
 * sends marks the router available for one downgoing message, asks the gateway to publish, and is
 * answered with "OK". The availability flag is shared under this object's lock between the socket
 * thread and callers of the waiting, query and reset methods.
 */
package com.st.greennet.core.gateway;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class EdgeRouter extends Thread {

	final Gateway gateway;
	final int portNumber; 
	
	private boolean isAvailableForDowngoingMessage;
	private ServerSocket serverSocket = null;
	private Socket clientSocket = null;
	 
	public EdgeRouter(Gateway gateway, int portNumber) {
		super();
		this.gateway = gateway;
		this.portNumber = portNumber;
		this.isAvailableForDowngoingMessage = false;
	}
	
	
	
	
	/**
	 * Blocks in wait() while the flag is false, then clears it, so each green light admits exactly
	 * one message; on interrupt it restores the interrupt status and returns without clearing the
	 * flag.
	 */
	public synchronized void waitUntilAvailableForDowngoingMessage() {
		
		try {
			while (!isAvailableForDowngoingMessage) {
				System.out.println("[EdgeRouter] waiting for mport's green light");
				wait();
			}
			System.out.println("[EdgeRouter] ready for ONE downgoing message");
			this.isAvailableForDowngoingMessage = false;

		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}


	@Override
	public void run() {
    
		try {
			this.serverSocket = new ServerSocket(portNumber);
				
			System.out.println("[EdgeRouter] listening on " + portNumber);
			
			
			while(true) {
						
				// Connections are served one after another: the next accept happens only after
				// this peer disconnects or its I/O fails.
				this.clientSocket = serverSocket.accept();
					
				System.out.println("[EdgeRouter] mport has connected");
					
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
	
					PrintWriter out = new PrintWriter(clientSocket.getOutputStream(), true); 
			    
	
				
					String inputLine;
					while ((inputLine = in.readLine()) != null) 
					{
						System.out.println("[EdgeRouter] mport green light received (" + inputLine + ")"); 
				   
						processGreenLight();
	
					     out.println("OK"); 
					}
				   
					System.out.println("[EdgeRouter] mport has disconnected");
	
					out.close();
					in.close();
				} catch (IOException e) {
					System.out.println("[EdgeRouter] mport connection lost (" + e.getMessage() + ")");
					this.clientSocket.close();
				}
			} 
		
		} catch (Exception e) 
		{
			// Closing the server socket from shutdown makes accept throw, so the trace is printed
			// only when the socket was not closed that way.
			if (serverSocket == null || !serverSocket.isClosed()) // else closed by shutdown
				e.printStackTrace();
		} finally
		{
			shutdown();
		}
	}
    

	private synchronized void processGreenLight() {

		this.isAvailableForDowngoingMessage = true;
	
		System.out.println("[EdgeRouter] AVAILABLE");
		
		gateway.publishNextPendingDowngoingMessageIfPossible();
	}




	public synchronized boolean isAvailable() {
		return this.isAvailableForDowngoingMessage;
	}
	
	public synchronized void setUnavailable() {
		this.isAvailableForDowngoingMessage = false;
		System.out.println("[EdgeRouter] NOT available");
	}


	public void shutdown() {
		
		System.out.println("[EdgeRouter] shuting down");
		
		 try {
			if (this.clientSocket != null)
				this.clientSocket.close();
			if (this.serverSocket != null)
				this.serverSocket.close();

			 
		 } catch (IOException e) {}
	}
 
}
