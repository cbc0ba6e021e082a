package tv.dorvafen.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in stick's TCP setup channel: frames "<UTF-8 byte length>:<JSON>" both ways; each
 * query is answered from the stick's state, each setting, scale and set_usb_mode changes it.
 */
public class SetupChannel extends Thread {
    private final StandInStick stick;
    private final ServerSocket server;

    SetupChannel(StandInStick stick, int port) throws IOException {
        super("stand-in setup channel");
        this.stick = stick;
        this.server = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
        setDaemon(true);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                new Thread(() -> serve(socket), "stand-in setup client").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = in.read(chunk)) != -1) {
                pending.write(chunk, 0, n);
                byte[] data = pending.toByteArray();
                int used = 0;
                while (true) {
                    int colon = used;
                    while (colon < data.length && data[colon] != ':') {
                        colon++;
                    }
                    if (colon >= data.length) {
                        break;
                    }
                    int length = Integer.parseInt(new String(data, used, colon - used, StandardCharsets.US_ASCII));
                    if (data.length - colon - 1 < length) {
                        break;
                    }
                    String payload = new String(data, colon + 1, length, StandardCharsets.UTF_8);
                    used = colon + 1 + length;
                    if (!payload.isEmpty()) {
                        String reply = handle(new JSONObject(payload));
                        if (reply != null) {
                            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                            out.write((body.length + ":" + reply).getBytes(StandardCharsets.UTF_8));
                            out.flush();
                        }
                    }
                }
                pending.reset();
                pending.write(data, used, data.length - used);
            }
        } catch (IOException | JSONException | NumberFormatException e) {
            // the client went away or sent something that is not a frame: drop the connection
        }
    }

    /** Returns the reply frame's JSON, or null when the command has no reply. */
    String handle(JSONObject msg) throws JSONException {
        String command = msg.optString("command");
        String type = msg.optString("type");
        synchronized (stick) {
            if (command.equals("query")) {
                JSONObject reply = new JSONObject().put("command", "~query").put("type", type);
                if (type.equals("device_info")) {
                    reply.put("timezone", stick.timezone).put("macAddress", stick.macAddress)
                            .put("language", stick.language).put("version", stick.version).put("name", stick.name);
                } else if (type.equals("device_scale")) {
                    reply.put("ratio", stick.ratio);
                } else if (type.equals("device_info_2")) {
                    reply.put("ratio", stick.ratio).put("usb", String.valueOf(stick.usbMode));
                } else if (type.equals("key_code")) {
                    reply.put("key_code", stick.keyCode);
                } else {
                    reply.put("error", "unknown query");
                }
                return reply.toString();
            } else if (command.equals("scale")) {
                stick.ratio = msg.getJSONObject("parameters").getInt("ratio");
            } else if (command.equals("set_usb_mode")) {
                stick.usbMode = Integer.parseInt(msg.getJSONObject("parameters").getString("usb"));
            } else if (command.equals("setting")) {
                if (type.equals("change_ssid")) {
                    stick.name = msg.getString("name");
                } else if (type.equals("language")) {
                    stick.language = msg.getString("language");
                } else if (type.equals("time_zone")) {
                    stick.timezone = msg.getString("timezone");
                } else if (type.equals("time_set")) {
                    stick.time = msg.getString("time");
                } else if (type.equals("reboot_cast")) {
                    stick.reboots++;
                } else if (type.equals("reset_cast")) {
                    stick.resets++;
                } else if (msg.has("wifi-name")) {
                    stick.wifiName = msg.getString("wifi-name");
                    stick.wifiPassword = msg.optString("wifi-password");
                    if (msg.has("name")) {
                        stick.name = msg.getString("name");
                    }
                    if (msg.has("timezone")) {
                        stick.timezone = msg.getString("timezone");
                    }
                    stick.onMoved();
                }
            }
        }
        return null;
    }
}
