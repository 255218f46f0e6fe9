/*
 * Stand-in for the projector, a device that can't be had here. Run it as
 *   java stubs/ProjectorStandIn.java <name> <version> <feature bits>
 * On 127.0.0.1 only: it answers the info query (UDP 63630) with its name, version and feature
 * bits and prints every other command it gets; it takes the app's connection on TCP 2425, prints
 * each line the app sends, and sends each line typed on its standard input to the app.
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class ProjectorStandIn {
    private static volatile Socket app;

    public static void main(String[] args) throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        byte[] info = String.join("\0", "0:" + Integer.parseInt(args[2]), args[0], args[1])
                .getBytes(StandardCharsets.UTF_8);
        DatagramSocket udp = new DatagramSocket(63630, loopback);
        ServerSocket tcp = new ServerSocket(2425, 50, loopback);
        new Thread(() -> {
            try {
                for (DatagramPacket p = new DatagramPacket(new byte[2048], 2048); ; p.setLength(2048)) {
                    udp.receive(p);
                    String command = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).split("\0")[0];
                    if (command.equals("0:0")) {
                        udp.send(new DatagramPacket(info, info.length, p.getSocketAddress()));
                    } else {
                        System.out.println("command " + command);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
        new Thread(() -> {
            while (true) {
                try {
                    app = tcp.accept();
                    System.out.println("app connected");
                    for (String line : lines(app.getInputStream())) {
                        System.out.println("app: " + line);
                    }
                } catch (IOException | UncheckedIOException e) {
                    System.out.println(e.getMessage());
                }
                System.out.println("app disconnected");
            }
        }).start();
        System.out.println("projector stand-in on 127.0.0.1: UDP 63630, TCP 2425");
        for (String line : lines(System.in)) {
            try {
                app.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException | NullPointerException e) {
                System.out.println("no app connected");
            }
        }
    }

    private static Iterable<String> lines(InputStream in) {
        return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines()::iterator;
    }
}
