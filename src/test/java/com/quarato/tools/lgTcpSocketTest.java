/*
 * Drives the lgTcpSocket singleton against a local ServerSocket and checks its callbacks: the
 * connection states in order, one receive callback for each byte from the peer, sends arriving in
 * the order made, and the disconnect state when the peer closes.
 */
package com.quarato.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class lgTcpSocketTest {

    /**
     * Received bytes and states go into one queue, so the test can assert their order across both
     * callbacks.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    private Object next() throws InterruptedException {
        // Returns null after ten seconds, so a missing callback fails the next assertion instead
        // of hanging the test.
        return events.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void connectsSendsReceivesAndReportsStates() throws Exception {
        lgTcpSocket socket = lgTcpSocket.getInstance();
        // Port 0 lets the system pick a free port, and binding to loopback keeps the server off
        // other networks.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            socket.Connect("127.0.0.1", server.getLocalPort(), 1000, new lgTcpSocket.CntCbk() {
                @Override
                public void lgTcpSocketRecvCbk(lgTcpSocket s, byte rv) {
                    events.add(rv);
                }

                @Override
                public void lgTcpSocketStateCbk(lgTcpSocket s, lgTcpSocket.CntState state) {
                    events.add(state);
                }
            });
            // Accepting before reading events means the connection is fully set up when the CNTing
            // and CNTed states are checked.
            Socket peer = server.accept();
            assertEquals(lgTcpSocket.CntState.CNTing, next());
            assertEquals(lgTcpSocket.CntState.CNTed, next());
            assertTrue(socket.IsConnect());

            peer.getOutputStream().write(new byte[]{1, -2, 3});
            // Each of the three bytes arrives as its own callback, and -2 comes back as the same
            // signed byte.
            assertEquals((byte) 1, next());
            assertEquals((byte) -2, next());
            assertEquals((byte) 3, next());

            // Sends reach the peer in the order they were made
            byte[] expected = new byte[100];
            for (int i = 0; i < expected.length; i++) {
                expected[i] = (byte) i;
                socket.Send(new byte[]{(byte) i}, null);
            }
            byte[] sent = new byte[expected.length];
            new DataInputStream(peer.getInputStream()).readFully(sent);
            assertArrayEquals(expected, sent);

            // Closing the peer's side has to be noticed by the socket's reader and reported as
            // disCNT.
            peer.close();
            assertEquals(lgTcpSocket.CntState.disCNT, next());
        } finally {
            // Closed in finally because the instance is shared, so a failed assertion does not
            // leave it connected for other tests.
            socket.Close();
        }
        assertFalse(socket.IsConnect());
    }
}
